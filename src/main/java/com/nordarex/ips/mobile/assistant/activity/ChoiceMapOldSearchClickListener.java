/*
 * Opens the "more" window on click, first clearing the search view's focus if the search window is
 * shown.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ChoiceMapOldSearchClickListener implements View.OnClickListener {
    final ChoiceMapActivityOld activity;
    ChoiceMapOldSearchClickListener(ChoiceMapActivityOld act){
        activity = act;
    }
    @Override
    public void onClick(View v) {
        if (activity. searchWindow.isShown()) {
            activity. searchView.clearFocus();
        }
        activity. moreWindow.setVisibility(View.VISIBLE);
    }
}
