/*
 * Search view text listener for the old map activity. Submitting passes the query to
 * onSearchSubmit, and in mode 1, clearing the text while a search is active restores all markets.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.text.TextUtils;
import android.widget.SearchView;

class ChoiceMapOldQueryListener implements SearchView.OnQueryTextListener {

    final ChoiceMapActivityOld activity;
    ChoiceMapOldQueryListener(ChoiceMapActivityOld act){
        activity = act;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        if (activity.mode == 1) {

            if (TextUtils.isEmpty(newText)) {
                if (activity. searchActive) {
                    activity. showAllMarkets();
                }
            }
        } else if (activity.mode == 2) {
        }
        // Both callbacks return true, marking the event as handled so the SearchView takes no
        // default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity. onSearchSubmit(query);
        return true;
    }
}
