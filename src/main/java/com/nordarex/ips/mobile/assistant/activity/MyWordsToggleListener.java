/*
 * Switches a comment's text between two lines and ten lines on each click, keeping the state in
 * the toggle view's Boolean tag.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.R;

 class MyWordsToggleListener implements View.OnClickListener {
	 
	 final MyWordsTextFoldTask fold;
	 MyWordsToggleListener(MyWordsTextFoldTask f) {
		 fold = f;
	 }
	 
	 @Override
	public void onClick(View view) {
	        Object tag=fold.toggleView.getTag();
	        // The tag must already be a Boolean, since the adapter sets it to true for each row. A
	        // true tag folds the text to 2 lines and sets the tag to false.
	        if (((Boolean)tag).booleanValue()) {
	            fold.toggleView.setText(R.string.expand);
	            fold.toggleView.setTag(false);
	            fold.textView.setMaxLines(2);
	            return;
	        }
	        // A false tag expands the text to at most 10 lines, shows the fold label and sets the
	        // tag to true.
	        fold. textView.setMaxLines(10);
	        this.fold. toggleView.setText(R.string.fold);
	        this.fold. toggleView.setTag(true);
	}

}
