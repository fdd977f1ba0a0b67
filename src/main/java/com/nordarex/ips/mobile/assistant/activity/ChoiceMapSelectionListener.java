/*
 * Position listener for the map activity that hides the "more" window and clears the search view's
 * focus for any chosen position.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.OnItemPositionListener;

class ChoiceMapSelectionListener implements OnItemPositionListener {
	final ChoiceMapActivity activity;
	
	ChoiceMapSelectionListener(ChoiceMapActivity act){
		activity = act;
	}
	@Override
	public void onItemPosition(int position) {
		activity. hideMoreWindow();
		activity. search_view.clearFocus();
	}
}
