/*
 * When the search field gains focus while FindActivity's filter panel is showing, this calls
 * toggleFilterPanel(1); losing focus, or a hidden panel, does nothing.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class SearchFocusListener implements android.view.View.OnFocusChangeListener
{

    SearchFocusListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if(flag && activity.filterPanel.isShown())
        {
            activity.toggleFilterPanel(1);
            return;
        } else
        {
            return;
        }
    }

    final FindActivity activity;
}
