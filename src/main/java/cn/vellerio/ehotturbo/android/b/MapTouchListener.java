/*
 * Turns raw touch events on the map view into pans, flings, rotation and zoom on eMyMapWnd.
 * onTouch routes by action: DOWN cancels the controller's animation and anchors the finger, MOVE
 * goes through handleMove, UP ends in a fling or a double-tap zoom, and a pointer going down or up
 * resets two-finger tracking in beginMultiTouch. One finger pans after passing a slop radius while
 * FlingVelocityTracker samples each step; two fingers compete between tilt, rotate and pinch, each
 * starting past its own threshold and then barring rivals through the allowed flags.
 */
package cn.vellerio.ehotturbo.android.b;

import android.view.MotionEvent;
import android.view.View;

import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.eMyMapWnd;
import cn.vellerio.ehotturbo.android.eMyPoint2D;

public class MapTouchListener implements View.OnTouchListener {
    private MapView mapView;
    private eMyMapWnd mapWnd;
    private FlingVelocityTracker velocityTracker;
    private OnMapUpdateListener updateListener;

    private boolean rotateEnabled = true;
    private boolean tiltEnabled = true;
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;
    /**
     * When true, two-finger gestures and the double-tap zoom use the view center instead of the
     * finger position.
     */
    private boolean fixedCenter = false;
    /**
     * Set by setGestureMode on a double tap; makes the next UP zoom instead of fling.
     */
    private boolean doubleTapZoom;
    private boolean touching;
    private boolean pinching;
    private boolean rotating;
    private boolean tilting;
    /**
     * -1 until a one-finger pan crosses the slop, then the time of that event; used for fling
     * damping.
     */
    private long downTime;
    /**
     * Angle and span between the two pointers at the last rebase; rotation and pinch measure from
     * them.
     */
    private double startAngle;
    private double startDistance;
    private boolean dragging;
    private float lastX;
    private float lastY;
    private float secondX;
    private float secondY;
    /**
     * Per-gesture copies of the enabled flags, cleared as a competing two-finger gesture claims
     * the fingers.
     */
    private boolean zoomAllowed;
    private boolean rotateAllowed;
    private boolean tiltAllowed;
    private final int flingWindow = 200;
    private double rotateRemainder;

    public MapTouchListener(MapView mapView) {
        this.mapView = mapView;
        this.mapWnd = mapView.getMapWnd();
        this.velocityTracker = new FlingVelocityTracker();
    }

    /**
     * One finger: slop, pan and velocity sampling; two fingers: choose among tilt, rotate and
     * pinch, then apply this event's rotation and zoom.
     */
    private void handleMove(MotionEvent ev) {
        float lastX1 = ev.getX(0);
        float lastY1 = ev.getY(0);
        float diffX = lastX1 - this.lastX;
        float diffY = lastY1 - this.lastY;
        float viewWidth = (float) this.mapWnd.getWidth();
        float viewHeight = (float) this.mapWnd.getHeight();

        if (ev.getPointerCount() < 2) {
            this.lastX = lastX1;
            this.lastY = lastY1;
            // In a double-tap gesture the finger never pans; crossing the slop marks a drag, which
            // makes UP skip the zoom, and downTime -1 skips the fling too.
            if (this.doubleTapZoom) {
                if (!this.touching) {
                    this.touching = true;
                } else if (this.dragging || isBeyondSlop(diffX, diffY)) {
                    this.dragging = true;
                    this.downTime = -1;
                } else {
                    // Undoing the update keeps the anchor at the down point, so slop is measured
                    // from it, not per event: four 5-px moves reach 20 px and pass the 18.9-px
                    // slop at baseSize 240.
                    this.lastX -= diffX;
                    this.lastY -= diffY;
                }
            } else if (this.panEnabled) {
                if (this.downTime < 0) {
                    if (!isBeyondSlop(diffX, diffY)) {
                        this.lastX -= diffX;
                        this.lastY -= diffY;
                    } else {
                        // The move that crosses the slop only starts the pan and the tracker; map
                        // motion begins with the next event, so the slop distance is never
                        // applied.
                        this.downTime = ev.getEventTime();
                        this.velocityTracker.start(lastX1, lastY1, this.downTime);
                    }
                } else {
                    this.mapWnd.pan(-diffX, diffY);
                    this.velocityTracker.addSample(lastX1, lastY1, ev.getEventTime());
                    this.mapWnd.refresh();
                }
            }
        } else {
            // A second finger ends the current one-finger pan; the remaining finger must pass the
            // slop again before panning or a fling can resume.
            this.downTime = -1;
            float lastX2 = ev.getX(1);
            float lastY2 = ev.getY(1);
            float spanX = lastX1 - lastX2;
            float spanY = lastY1 - lastY2;
            // Average movement of both fingers since their anchors; because the anchors move only
            // once a gesture is active, it accumulates until one starts.
            float focusX = (lastX1 + lastX2 - (this.lastX + this.secondX)) / 2.0f;
            float focusY = (lastY1 + lastY2 - (this.lastY + this.secondY)) / 2.0f;
            // Tilt only starts when both fingers are roughly level and move vertically together.
            if (this.tiltAllowed && Math.abs(spanX == 0.0f ? 0.0f : spanY / spanX) < 0.75f) {
                if (this.tilting) {
                } else if (Math.abs(focusY) > DisplayScale.baseSize / 6.35f) {
                    this.zoomAllowed = false;
                    this.rotateAllowed = false;
                    this.tilting = true;
                }
            }
            double distance = Math.sqrt(spanX * spanX + spanY * spanY);
            double distanceDelta = distance - this.startDistance;
            double rotateDelta;
            if (this.rotateAllowed) {
                double rotation = Math.atan2(spanY, spanX);
                double angleDelta = rotation - this.startAngle;
                if (!this.rotating) {
                    double abs = Math.abs(angleDelta);
                    // 0.2 rad is about 11.5°; past it rotation starts and the angle is rebased, so
                    // this event rotates nothing.
                    if (abs > 0.20000000298023224d) {
                        this.rotating = true;
                        this.tiltAllowed = false;
                        this.startAngle = rotation;
                        rotateDelta = 0.0d;
                    } else if (!this.pinching) {
                        // Twisting damps the pinch: an angle change of 0.1 rad halves
                        // distanceDelta, making a pinch harder to start mid-twist.
                        distanceDelta *= 1.0d - (abs / 0.20000000298023224d);
                        rotateDelta = 0.0d;
                    } else {
                        this.startDistance = distance;
                        rotateDelta = 0.0d;
                    }
                } else {
                    rotateDelta = rotation - this.startAngle;
                    // Changes under 1e-4 rad are held back and count toward the next event, since
                    // startAngle is not rebased.
                    if (Math.abs(rotateDelta) > 1.0E-4d) {
                        this.startAngle = rotation;
                        distanceDelta = 0.0d;
                    } else {
                        rotateDelta = 0.0d;
                    }
                }
            } else {
                if (this.pinching && this.rotateEnabled) {
                    double rotation2 = Math.atan2(spanY, spanX);
                    // During a pinch, rotation can still begin once the angle has changed by more
                    // than 0.5 rad since startAngle.
                    if (Math.abs(rotation2 - this.startAngle) > 0.5d) {
                        this.rotating = true;
                        this.rotateAllowed = true;
                        this.startAngle = rotation2;
                    }
                }
                rotateDelta = 0.0d;
            }
            float pinchScale = 1.0f;
            // A rotation also applies the distance ratio, so a twisting gesture zooms as it turns.
            if (this.zoomAllowed || this.rotating) {
                // Pinch starts when the span changes more than baseSize/6.35, 37.8 px at baseSize
                // 240, and bars rotate and tilt; startDistance is rebased first, so that event
                // zooms nothing.
                if (!this.pinching && !this.rotating && Math.abs(distanceDelta) > DisplayScale.baseSize / 6.35f) {
                    if (!this.rotating) {
                        this.startDistance = distance;
                        this.rotateAllowed = false;
                    }
                    this.tiltAllowed = false;
                    this.pinching = true;
                }
                if (this.pinching || this.rotating) {
                    // Per-frame ratio: startDistance is rebased each frame, so successive zoom
                    // calls compound.
                    pinchScale = (float) (distance / this.startDistance);
                    this.startDistance = distance;
                }
            }
            if (this.rotating || this.pinching || this.tilting) {
                float focusX2 = 0.0f;
                float focusY2 = 0.0f;
                if (!this.fixedCenter) {
                    focusX2 = ((lastX1 + lastX2) / 2.0f) - (viewWidth / 2.0f);
                    focusY2 = ((lastY1 + lastY2) / 2.0f) - (viewHeight / 2.0f);
                }
                synchronized (this.mapWnd) {
                    // While tilting, neither rotation nor zoom reaches the map; only the anchor
                    // update and refresh below run.
                    if (!this.tilting) {
                        if (rotateDelta != 0.0d) {
                            rotateMap(rotateDelta, focusX2, focusY2);
                        }
                        if (pinchScale != 1.0f) {
                            // Passes the inverse ratio: fingers moving 10% apart give
                            // zoom(1/1.1).
                            this.mapWnd.zoom(1.0f / pinchScale);
                        }
                    }
                }
                this.lastX = lastX1;
                this.lastY = lastY1;
                this.secondX = lastX2;
                this.secondY = lastY2;
                this.mapWnd.refresh();
            }
        }
    }

    private boolean isBeyondSlop(float dXScreen, float dYScreen) {
        // Slop radius is baseSize/12.7, 18.9 px at baseSize 240; a move exactly on the radius
        // counts as beyond, since isWithinRadius uses <.
        float touchSlop = DisplayScale.baseSize / 12.7f;
        return !GestureMath.isWithinRadius(dXScreen, dYScreen, touchSlop * touchSlop);
    }

    /**
     * Always re-anchors pointer 0; with exactly two pointers it also resets the two-finger state,
     * copies the enabled flags into the allowed flags and takes the starting angle and span. At
     * POINTER_UP the event still counts the lifting pointer, so going from three fingers to two
     * does not reset, while going from two to one does.
     */
    private void beginMultiTouch(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        this.lastX = ev.getX(0);
        this.lastY = ev.getY(0);
        if (pointerCount == 2) {
            this.pinching = false;
            this.rotating = false;
            this.tilting = false;
            this.zoomAllowed = this.zoomEnabled;
            this.rotateAllowed = this.rotateEnabled;
            this.tiltAllowed = this.tiltEnabled;
            this.secondX = ev.getX(1);
            this.secondY = ev.getY(1);
            double spanX = (double) (this.lastX - this.secondX);
            double spanY = (double) (this.lastY - this.secondY);
            this.startAngle = Math.atan2(spanY, spanX);
            this.startDistance = Math.sqrt((spanX * spanX) + (spanY * spanY));
        }
    }

    /**
     * Doubles the velocity and passes ±2000 as the bounds on each axis; in MapAnimator.fling at
     * baseSize 240, 1500 per second becomes an offset of 3000, clamped to 2000.
     */
    private boolean applyFling(float velocityX, float velocityY) {
        this.mapWnd.getController().fling(velocityX * 2.0f, velocityY * 2.0f, -2000, 2000, -2000, 2000);
        return true;
    }

    /**
     * Rotates about the map bounds' center by -rotation; fractions of a degree are carried over
     * to later calls, e.g. 0.01 rad (0.57°) adds 0 now and counts toward the next call.
     */
    public synchronized void rotateMap(double rotation, float focusX, float focusY) {

        double sin = Math.sin(rotation);
        double cos = Math.cos(rotation);
        float cx = (float) ((((double) focusX) - (((double) focusX) * cos)) + (((double) focusY) * sin));
        float cy = (float) ((((double) focusY) - (((double) focusX) * sin)) - (((double) focusY) * cos));

        eMyPoint2D center = this.mapWnd.getMap().getGeoBounds().getCenter();
        mapWnd.setRotateAxis(center);
        double degrees = this.rotateRemainder + Math.toDegrees(-rotation);
        // (int) truncates toward zero, so a negative angle keeps a negative remainder: -1.7°
        // applies -1 and carries -0.7.
        int wholeDegrees = (int) degrees;
        this.rotateRemainder = degrees - wholeDegrees;
        mapWnd.setRotateAngle(mapWnd.getRotateAngle()+wholeDegrees);

    }

    /**
     * Only DOUBLE_TAP is acted on, arming the zoom that the next UP performs unless a drag
     * intervenes; a DOWN clears the flag, so this must run after onTouch has handled that DOWN.
     */
    public boolean setGestureMode(GestureMode mode, MotionEvent ev) {
        if (mode == GestureMode.DOUBLE_TAP) {
            this.doubleTapZoom = true;
            return true;
        }
        return false;
    }

    public boolean onTouch(View view, MotionEvent event) {
        float centerY = 0.0f;
        boolean result = false;
        int action = event.getActionMasked();
        // Action codes are the MotionEvent constants: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 5
        // POINTER_DOWN, 6 POINTER_UP; DOWN stops any running animation and starts a fresh gesture.
        if (action == 0) {
            this.mapWnd.getController().cancel();
            this.downTime = -1;
            this.doubleTapZoom = false;
            this.dragging = false;
            this.lastX = event.getX(0);
            this.lastY = event.getY(0);
            this.touching = true;
            result = true;
        } else if (this.touching || this.doubleTapZoom) {
            if (action == 2) {
                // The update listener is re-read and called on every MOVE, before the move is
                // applied.
                this.updateListener = this.mapWnd.getOnUpdateMapEvent();
                if (updateListener != null) {
                    updateListener.onMapUpdate();
                }
                handleMove(event);
                result = true;
            } else if (action == 1) {
                this.touching = false;
                // A plain gesture, or a double tap turned into a drag, may end in a fling; a
                // double tap without a drag zooms.
                if (!this.doubleTapZoom || this.dragging) {
                    float velocityX;
                    float velocityY;
                    // downTime is above 0 only while a one-finger pan that crossed the slop is in
                    // progress, so a tap never flings.
                    if (this.downTime > 0) {
                        this.velocityTracker.addSample(event.getX(), event.getY(), event.getEventTime());
                        velocityX = this.velocityTracker.getVelocityX();
                        velocityY = this.velocityTracker.getVelocityY();
                        float flingY = velocityY;
                        float dt = (float) (event.getEventTime() - this.downTime);
                        // Short pans are damped by (dt/100)^2: a 50 ms pan keeps a quarter of its
                        // velocity.
                        if (dt < 100.0f) {
                            float f = dt / 100.0f;
                            velocityX *= f * f;
                            velocityY = flingY * f * f;
                        } else {
                            velocityY = flingY;
                        }
                        applyFling(velocityX, velocityY);
                    }
                } else {
                    float centerX;
                    if (!this.fixedCenter) {
                        // The zoom pivot is the last finger position relative to the view center;
                        // with fixedCenter both stay 0.
                        centerX = this.lastX - (this.mapWnd.getWidth() / 2);
                        centerY = this.lastY - (this.mapWnd.getHeight() / 2);
                    } else {
                        centerX = 0.0f;
                    }
                    // Zoom factor 0.96 over 300 ms; a second double tap during the animation
                    // compounds on its end scale.
                    this.mapWnd.getController().animateZoom(300, 0.96, centerX, centerY);
                    this.mapWnd.refresh();
                }
                result = true;
            } else if (action != 3) {
                if (action == 5) {
                    this.downTime = -1;
                    beginMultiTouch(event);
                    result = true;
                } else if (action == 6) {
                    beginMultiTouch(event);
                    result = true;
                }
            }
        }
        return result;
    }
}
