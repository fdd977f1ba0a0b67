/*
 * Marker interface with four shared instances naming gesture kinds; code compares them by
 * reference, as setGestureMode does.
 */
package cn.vellerio.ehotturbo.android.b;

public interface GestureMode {
    public final static GestureMode SCALE = new ScaleMode();
    public final static GestureMode ROTATE = new RotateMode();
    public final static GestureMode PAN = new PanMode();
    public final static GestureMode DOUBLE_TAP = new DoubleTapMode();
}
