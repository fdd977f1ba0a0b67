// Stand-in for the Baidu map SDK's MapView (not rebuilt): a FrameLayout that holds a BaiduMap, shows its info
// window view at the window's point and turns taps on marker icons into marker clicks; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		MapStatus status = options != null && options.mapStatus != null ? options.mapStatus
				: new MapStatus.Builder().build();
		map = new BaiduMap(this, status);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onDestroy() {
		map.destroy();
	}

	public void onPause() {
		// Nothing is drawn, so there is no rendering to pause.
	}

	public void onResume() {
		// Nothing is drawn, so there is no rendering to resume.
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.getInfoWindow();
		if (window != null && window.position != null) {
			View view = window.view;
			Point p = map.getProjection().toScreenLocation(window.position);
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			int bottomEdge = p.y + window.yOffset;
			view.layout(p.x - w / 2, bottomEdge - h, p.x - w / 2 + w, bottomEdge);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			map.dispatchTap((int) event.getX(), (int) event.getY());
		}
		return true;
	}
}
