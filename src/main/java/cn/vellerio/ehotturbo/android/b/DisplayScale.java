/*
 * Shared static screen values; baseSize scales the gesture thresholds and the fling speed.
 */
package cn.vellerio.ehotturbo.android.b;

public abstract class DisplayScale {
    public static float baseSize = 240;
    public static float density = 1.0f;
}
