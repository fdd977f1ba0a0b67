/*
 * Empty marker type whose single shared instance is GestureMode.DOUBLE_TAP, compared by reference.
 */
package cn.vellerio.ehotturbo.android.b;

public final class DoubleTapMode implements GestureMode {
}
