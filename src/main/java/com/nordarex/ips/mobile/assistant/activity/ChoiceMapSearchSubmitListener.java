/*
 * When a suggested search item is picked, puts its text into the activity's search view and
 * submits it at once, because setQuery's second argument is true.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ChoiceMapSearchSubmitListener implements com.nordarex.ips.mobile.assistant.view.OnSearchItemListener {
final ChoiceMapActivity activity;
	ChoiceMapSearchSubmitListener(ChoiceMapActivity act){
		activity = act;
	}
	@Override
	public void onSearchItem(View view, String text) {
           activity. search_view.setQuery(text, true);
	}
}
