package cn.vellerio.ehotturbo.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.vellerio.ehotturbo.android.b.GestureMode;
import cn.vellerio.ehotturbo.android.b.MapGestureListener;
import cn.vellerio.ehotturbo.android.b.MapTouchListener;
import cn.vellerio.ehotturbo.android.b.OnMapUpdateListener;
import cn.vellerio.ehotturbo.android.overlay.Overlay;

/**
 * 完成地图widget的创建
 *
 */
public class MapView extends RelativeLayout{
	protected eMyMapWnd mapWnd;

	protected final MapTouchListener touchHandler;

	protected final GestureDetector gestureDetector;
	
	protected Overlay infoWindow;
	
	protected OnMapUpdateListener updateListener;

	
	public MapView(Context context) {
	    this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		//创建地图窗口将其放入当前RelativeLayout中
		mapWnd = new eMyMapWnd(context);
		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT	
		);
		// Added first with MATCH_PARENT so the map fills the layout and lies beneath any child
		// added later.
		addView(mapWnd,lp);
		
		//创建touch事件响应处理
		touchHandler = new MapTouchListener(this);
		
		//创建手势响应处理
		final MapGestureListener gestureListener = new MapGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * dispatch the touch event,returns whether event has been dealed
	 * @param mode
	 * @param event
	 * @return
	 */
	public boolean dispatchTouch(GestureMode mode, MotionEvent event) 
	{
		return touchHandler.setGestureMode(mode, event);
	}
	
	/**
	 * @return infowindow of this {@code MapView}
	 */
	public Overlay getInfoWindow()
	{
		return infoWindow;
	}
	
	/**
	 * get map window object
	 * @return the map window
	 */
	public eMyMapWnd getMapWnd() {
		return mapWnd;
	}
	
	/**
	 * Always returns false, so the map window and other children still receive every event. The
	 * update listener is fetched again before each call because the map window may have replaced
	 * it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) 
	{
		updateListener = mapWnd.getOnUpdateMapEvent();
		if(updateListener != null){
			updateListener.onMapUpdate();
		}
		// The touch handler runs only when the gesture detector did not consume the event. In that
		// case the update listener fires a second time for the same event.
		if (!gestureDetector.onTouchEvent(event))
		{
			touchHandler.onTouch(null, event);
			updateListener = mapWnd.getOnUpdateMapEvent();
			if(updateListener != null){
				updateListener.onMapUpdate();
			}
		}
		return false;
	}
	
	
	/**
	 * set the {@code InfoWindow} structure with resource id of layout
	 * @param layoutResId layout resourceid of InfoWindow's content
	 */
	public void setInfoWindow(int layoutResId)
	{
		// Each call replaces any previous info window.
		infoWindow = new Overlay(layoutResId, this);
	}
	
	/**
	 * set the {@code InfoWindow} structure with layout content
	 * @param view layout containing the content of {@code InfoWindow}
	 */
	public void setInfoWindow(View view)
	{
		infoWindow	= new Overlay(view, this);
	}
}
