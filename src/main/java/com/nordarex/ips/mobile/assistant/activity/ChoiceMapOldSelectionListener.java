/*
 * When an item position is chosen in the old map activity, hides the "more" window and clears the
 * search view's focus, whatever the position.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.OnItemPositionListener;

class ChoiceMapOldSelectionListener implements OnItemPositionListener {

	final ChoiceMapActivityOld activity;
	
	ChoiceMapOldSelectionListener(ChoiceMapActivityOld act) {
		activity = act;
	}

    @Override
    public void onItemPosition(int position) {
        activity. hideMoreWindow();
        activity. searchView.clearFocus();
    }
}
