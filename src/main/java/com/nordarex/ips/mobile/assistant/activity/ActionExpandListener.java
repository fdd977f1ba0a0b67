package com.nordarex.ips.mobile.assistant.activity;

import android.view.MenuItem;

/**
 * Lets the search item of ChoiceMapActivityOld's action bar open into its search view and close
 * again.
 */
class ActionExpandListener implements MenuItem.OnActionExpandListener {
    final ChoiceMapActivityOld activity;

    ActionExpandListener(ChoiceMapActivityOld act) {
        activity = act;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }
}
