/*
 * Mutable camera snapshot; copyFrom copies all five fields, so MapAnimator can hold independent
 * start, current and change snapshots.
 */
package cn.vellerio.ehotturbo.android.b;

public class MapState {
    public double scale = 1;
    public double centerX = 0;
    public double centerY = 0;
    public float rotation = 0;
    public float tilt;

    public void copyFrom(MapState state) {
        centerX = state.centerX;
        centerY = state.centerY;
        rotation = state.rotation;
        scale = state.scale;
        tilt = state.tilt;
    }
}
