/*
 * Posted to run after a comment's text is laid out, because getLineCount reports 0 before layout.
 * Text over two lines is cut to two and its toggle is shown in green with a click handler.
 * Otherwise the toggle is made transparent and gets no handler.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

class MyWordsTextFoldTask implements Runnable {
	final TextView textView;
	final TextView toggleView;
	final UserMyWordsAdapter adapter;

	MyWordsTextFoldTask(UserMyWordsAdapter adp, TextView textview,
			TextView toggleview) {
		adapter = adp;
		textView = textview;
		toggleView = toggleview;
	}

	@Override
	public void run() {
		int lineCount = textView.getLineCount();
		if (lineCount > 2) {
			textView.setMaxLines(2);
			toggleView.setTextColor( adapter.activity.getResources().getColor(
					R.color.user_my_words_list_item_green));
			toggleView.setOnClickListener(new MyWordsToggleListener(this));
		}else{
			toggleView.setTextColor( adapter.activity.getResources().getColor(
					R.color.transparent));
		}
	}
}
