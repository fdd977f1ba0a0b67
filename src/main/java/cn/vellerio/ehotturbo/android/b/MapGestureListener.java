/*
 * Adapts GestureDetector callbacks for a MapView: a double tap goes to MapView.dispatchTouch as
 * GestureMode.DOUBLE_TAP, and a confirmed single tap goes to the window's map click listener.
 * Every other callback does nothing and returns false, leaving the event unconsumed.
 */
package cn.vellerio.ehotturbo.android.b;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.eMyMapWnd;
import cn.vellerio.ehotturbo.android.eMyPoint2D;

public class MapGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private eMyMapWnd mapWnd;
    private MapView mapView;

    public MapGestureListener(MapView mapView) {
        this.mapView = mapView;
        mapWnd = mapView.getMapWnd();
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return this.mapView.dispatchTouch(GestureMode.DOUBLE_TAP, event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The listener is read on each tap; with none registered the tap is reported as not
        // handled.
        OnMapClickListener listener = mapWnd.getOnMapClickListener();
        boolean result = false;
        if (listener != null) {
            result = true;
            // Passes the event's view coordinates as they are, without converting them.
            listener.onMapClick(new eMyPoint2D(e.getX(), e.getY()));
        }
        return result;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
