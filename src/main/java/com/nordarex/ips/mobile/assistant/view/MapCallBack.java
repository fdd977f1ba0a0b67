/*
 * Notifies a listener through onAction each time this layout's intercept step runs, then leaves
 * the intercept decision to FrameLayout.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapCallBack extends FrameLayout {

	public MapCallBack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapCallBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapCallBack(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Android calls this for a down event, and for later events only while a child is handling
		// the gesture.
		if (touchCallBack != null) {
			touchCallBack.onAction();
		}
		return super.onInterceptTouchEvent(ev);
	}

	private OnActionListener touchCallBack;

	public void setMapTouchCallBackListener(OnActionListener mtcb) {
		this.touchCallBack = mtcb;
	}
}
