package com.nordarex.ips.mobile.assistant.activity;

import android.view.MenuItem;
import android.widget.SearchView;

import com.nordarex.ips.mobile.assistant.resource.PromptHistory;

/**
 * The action bar's search item: while it is open the search window shows the history; a submitted
 * keyword is kept in the history and searched.
 */
class MarketSearchListener implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    final MarketActivity activity;

    MarketSearchListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        activity.searchWindow.refreshList();
        activity.searchWindow.setPanelVisible(true);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.searchWindow.setPanelVisible(false);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        PromptHistory.addPrompt(activity, query);
        activity.searchListener.onSearchItem(null, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
