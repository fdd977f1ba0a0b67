package com.nordarex.ips.mobile.assistant.resource;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views by a height-to-width ratio, e.g. 0.375 makes a 1080 px wide banner 405 px high.
 */
public class ViewSizer {

	/**
	 * Makes the view ratio times as high as the screen is wide; its width is left as it is.
	 */
	public static void setAspectRatio(View view, float ratio) {
		int width = view.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (width * ratio));
		} else {
			params.height = (int) (width * ratio);
		}
		view.setLayoutParams(params);
	}

	/**
	 * Makes the view width pixels wide and ratio times as high.
	 */
	public static void setViewSize(View view, float ratio, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, (int) (width * ratio));
		} else {
			params.width = width;
			params.height = (int) (width * ratio);
		}
		view.setLayoutParams(params);
	}
}
