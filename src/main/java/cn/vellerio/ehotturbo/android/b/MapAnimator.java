/*
 * Runs timed pan and zoom animations on a map window. fling and animateZoom fill the start and
 * change snapshots and call startAnimation, which sets the mode bits and the end time. step,
 * called once per frame, derives progress t from eMyMapWnd.frameTime, applies only the change
 * since the previous frame with square-root easing, and stops after the end time. step, fling,
 * animateZoom and cancel synchronize on the animator; step also locks the window while changing
 * it, as MapTouchListener does for pinch and rotate.
 */
package cn.vellerio.ehotturbo.android.b;

import cn.vellerio.ehotturbo.android.eMyMapWnd;
import cn.vellerio.ehotturbo.android.eMyPoint2D;

public class MapAnimator {
    private static final int ANIM_NONE = 0;
    private static final int ANIM_ZOOM = 2;
    private static final int ANIM_PAN = 0x10;

    private final MapState currentState = new MapState();
    private final MapState startState = new MapState();
    /**
     * Only scale is used: the total scale change a zoom animation spreads over its duration.
     */
    private final MapState velocityState = new MapState();

    private final eMyPoint2D panOffset = new eMyPoint2D();
    private final eMyPoint2D targetPoint = new eMyPoint2D();
    private final eMyPoint2D targetOffset = new eMyPoint2D();
    private float duration = 500.0f;
    /**
     * startAnimation sets this to now plus the duration, so step treats it as the end time.
     */
    private long startTime = -1;
    private final eMyMapWnd mapWnd;
    /**
     * Bit flags ANIM_ZOOM and ANIM_PAN; 0 makes step return at once.
     */
    private int animMode = 0;

    public MapAnimator(eMyMapWnd wnd) {
        mapWnd = wnd;
    }

    private double applyZoomFrame(eMyMapWnd wnd, float t) {
        // Square-root easing: scale grows quickly at start and decelerates toward target.
        double newScale = startState.scale + velocityState.scale * Math.sqrt(t);
        // zoom takes a ratio, so divide by the scale left by the previous frame; the updateCameraState
        // in step() keeps currentState current.
        wnd.zoom((float) (newScale / currentState.scale));

        // Returns how far the scale has come toward the end scale, e.g. 1.5 of an end of 2.0 gives
        // 0.75.
        return newScale / (startState.scale + velocityState.scale);
    }

    private void startAnimation(float time, int mode) {
        animMode = mode;
        currentState.copyFrom(startState);

        duration = time;
        startTime = System.currentTimeMillis() + (long) time;
        mapWnd.refresh();
    }

    private void reset() {
        animMode = 0;
        targetPoint.setX(0);
        targetPoint.setY(0);
    }

    public synchronized void step() {
        if (animMode == 0) return;

        long timeRemaining = startTime - eMyMapWnd.frameTime;

        synchronized (mapWnd) {
            // Example: duration 500 with 125 ms left gives t 0.75, so about 0.87 of the target
            // offset; after the end time, t clamps to 1.
            float t = GestureMath.clamp(1f - (float) timeRemaining / duration, 0f, 1f);

            if ((animMode & ANIM_ZOOM) != 0) {
                applyZoomFrame(mapWnd, t);
            }
            if ((animMode & ANIM_PAN) != 0) {
                float sqrtT = (float) Math.sqrt(t);
                double x = targetOffset.getX() * sqrtT;
                double y = targetOffset.getY() * sqrtT;

                // Only the change since the last frame is applied, because pan is relative.
                double xMoved = x - panOffset.getX();
                if (xMoved != 0 || y - panOffset.getY() != 0) {
                    mapWnd.pan(-(float) xMoved, (float) (y - panOffset.getY()));
                    panOffset.setX(x);
                    panOffset.setY(y);
                    mapWnd.uiHandler.sendEmptyMessage(1);
                }
            }
            // reset comes before updateCameraState, so the last frame is still recorded and the
            // next step returns early.
            if (timeRemaining <= 0) {
                reset();
            }
            // Records the window's camera into currentState, so the next zoom frame divides by the
            // scale actually reached.
            mapWnd.updateCameraState(currentState);
        }
        mapWnd.refresh();
    }

    /**
     * Splits the difference between the window center and (centerX, centerY) into 30 equal pan
     * calls 10 ms apart, blocking the caller about 300 ms; an interrupt only prints a stack trace
     * and the remaining steps still run.
     */
    public void panCenterTo(float centerX, float centerY) {
        eMyPoint2D center = mapWnd.getCenter();
        double diffX = center.getX() - centerX;
        double diffY = center.getY() - centerY;
        double stepX = diffX / 30.0;
        double stepY = diffY / 30.0;
        int steps = 0;

        for (; steps < 30; steps++) {
            try {
                mapWnd.pan(-stepX, stepY);
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void fling(float vX, float vY, int minX, int maxX, int minY, int maxY) {
        // A squared speed under 2048, about 45 per second, is ignored and leaves any running
        // animation alone.
        if (vX * vX + vY * vY < 2048.0f) return;

        mapWnd.updateCameraState(startState);
        panOffset.setX(0);
        panOffset.setY(0);

        // Speed scaled by 240/baseSize becomes the target offset: factor 1 at baseSize 240, 0.5 at
        // 480.
        final float denstiy = 240.0f / DisplayScale.baseSize;
        vX *= denstiy;
        vY *= denstiy;
        targetOffset.setX(vX);
        targetOffset.setY(vY);
        targetOffset.setX(GestureMath.clampDouble(targetOffset.getX(), minX, maxX));
        targetOffset.setY(GestureMath.clampDouble(targetOffset.getY(), minY, maxY));

        // clampDouble passes NaN through, so this test is what keeps a NaN offset from starting an
        // animation.
        if (!Double.isNaN(targetOffset.getX()) && !Double.isNaN(targetOffset.getY())) {
            startAnimation(500.0f, ANIM_PAN);
        }
    }

    public synchronized void animateZoom(long timeMs, double scale, float pivotX, float pivotY) {
        mapWnd.updateCameraState(currentState);
        double endScale;
        // A running zoom compounds: its end scale 2.0 times 0.96 targets 1.92, not the scale
        // reached so far.
        if (animMode == ANIM_ZOOM) {
            endScale = startState.scale + velocityState.scale;
            endScale *= scale;
        } else {
            endScale = currentState.scale * scale;
        }
        startState.copyFrom(currentState);
        velocityState.scale = endScale - startState.scale;

        targetPoint.setX(pivotX);
        targetPoint.setY(pivotY);

        startAnimation(timeMs, ANIM_ZOOM);
    }

    /**
     * Clears the mode only; the next step returns early and the map stays where the last frame
     * left it.
     */
    public synchronized void cancel() {
        animMode = ANIM_NONE;
    }
}
