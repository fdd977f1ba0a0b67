/*
 * Load-more footer that inflates its layout into itself and exposes three display states plus the
 * bottom margin of its content view. XListView raises that margin while the footer is pulled up
 * and animates it back to zero. hide() and show() change only the content height, so the margin
 * and the height are set independently of each other.
 */
package com.nordarex.ips.mobile.assistant.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Load-more footer of XListView, built from the xlistview_footer layout. Pulling it up raises its
 * bottom margin; hide() folds it to zero height while load-more is off.
 */
class XListViewFooter extends LinearLayout {

	/**
	 * Read by setState; any value other than READY or LOADING shows the normal hint.
	 */
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private View content;
	private View progressBar;
	private TextView hintView;

	XListViewFooter(Context context) {
		super(context);
		// Inflated without a parent, so the layout params are supplied when the view is added.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		content = layout.findViewById(R.id.xlistview_footer_content);
		progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
		hintView.setText("查看更多");
		progressBar.setVisibility(View.INVISIBLE);
	}

	void setState(int state) {
		// Both parts are hidden first so each branch only turns on what it shows; loading shows
		// the progress bar and no hint.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("松开载入更多");
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("查看更多");
		}
	}

	void setBottomMargin(int height) {
		// A negative height leaves the previous margin in place rather than being clamped to zero.
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		lp.bottomMargin = height;
		content.setLayoutParams(lp);
	}

	int getBottomMargin() {
		return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	/**
	 * Only the height is set to zero; the bottom margin is kept.
	 */
	void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
