/*
 * Filters the activity's tree by the typed text when the keyboard's search action is pressed and
 * the search field is not empty.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChoiceMapSearchActionListener implements TextView.OnEditorActionListener {
	final ChoiceMapActivity activity;
	ChoiceMapSearchActionListener(ChoiceMapActivity act){
		activity = act;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
        	if( !TextUtils.isEmpty( activity. search_edit.getText() )){
        		activity. filterTree( activity. search_edit.getText().toString() );
        	}
        }
		// Returns true for every action id, so each editor action counts as consumed, not only
		// search.
		return true;
	}
}
