/*
 * Pull-to-refresh header whose outer layout holds a container inflated from the header layout. The
 * container's layout height is the visible height that XListView sets while dragging and while
 * animating back. Because the inner content keeps its own height and is aligned to the bottom, it
 * is revealed from the bottom as the container grows. setState moves between three states,
 * swapping the arrow for the progress bar, changing the hint and rotating the arrow between normal
 * and ready. The state field makes repeated calls with the same state do nothing.
 */
package com.nordarex.ips.mobile.assistant.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Pull-to-refresh header of XListView. It wraps the xlistview_header layout in a container whose
 * height follows the finger; the layout's own content keeps its height and stays at the bottom.
 */
class XListViewHeader extends LinearLayout {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	/**
	 * Duration of one arrow flip, in milliseconds.
	 */
	private static final int ROTATE_DURATION = 180;

	private LinearLayout container;
	private View content;
	private ImageView arrowView;
	private View progressBar;
	private TextView hintView;
	private TextView timeView;
	/**
	 * Starts at normal, matching the initial hint text and the hidden progress bar.
	 */
	private int state = STATE_NORMAL;
	private Animation rotateUp;
	private Animation rotateDown;

	XListViewHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// The content keeps its height and is revealed from the bottom as the container grows.
		container.setGravity(Gravity.BOTTOM);
		// The header starts with no visible height.
		addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// The header itself is also bottom-aligned, so the container sits at its bottom edge.
		setGravity(Gravity.BOTTOM);

		content = container.findViewById(R.id.xlistview_header_content);
		arrowView = (ImageView) container.findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
		timeView = (TextView) container.findViewById(R.id.xlistview_header_time);
		progressBar = container.findViewById(R.id.xlistview_header_progressbar);
		hintView.setText("下拉刷新");
		progressBar.setVisibility(View.INVISIBLE);

		// A half-turn about the arrow's center; fill-after keeps the arrow turned once the
		// animation ends, and rotateDown turns it back.
		rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(ROTATE_DURATION);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(ROTATE_DURATION);
		rotateDown.setFillAfter(true);
	}

	/**
	 * The part whose height is the full header height, used as the pull threshold.
	 */
	View getContent() {
		return content;
	}

	void setTime(String time) {
		timeView.setText(time);
	}

	void setState(int newState) {
		// Move events call this repeatedly, so an unchanged state returns early and the arrow
		// animation is not restarted on each call.
		if (newState == state) {
			return;
		}
		// Refreshing hides the arrow and shows progress; any other state brings the arrow back.
		if (newState == STATE_REFRESHING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch (newState) {
		case STATE_NORMAL:
			// From ready the arrow rotates back down; from refreshing the kept rotation is cleared
			// so the arrow shows unrotated.
			if (state == STATE_READY) {
				arrowView.startAnimation(rotateDown);
			}
			if (state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			hintView.setText("下拉刷新");
			break;
		case STATE_READY:
			// Clearing first makes the up-rotation start fresh from any earlier animation.
			arrowView.clearAnimation();
			arrowView.startAnimation(rotateUp);
			hintView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			hintView.setText("正在加载...");
			break;
		default:
			break;
		}
		state = newState;
	}

	void setVisibleHeight(int height) {
		// Clamped, e.g. a visible height of 10 dragged by -30 gives -20, stored as 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	int getVisibleHeight() {
		// Reads the stored layout height, which is 0 at first and then whatever setVisibleHeight
		// last set, not the measured height.
		return container.getLayoutParams().height;
	}
}
