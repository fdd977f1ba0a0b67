/*
 * Puts a picked search item's text into ChoiceMapActivityOld's searchView and submits it at once,
 * since setQuery is called with submit set to true.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;

class SearchSubmitListener implements OnSearchItemListener
{

    SearchSubmitListener(ChoiceMapActivityOld activity1)
    {
        activity = activity1;
    }

    @Override
    public void onSearchItem(View view, String s)
    {
        activity.searchView.setQuery(s, true);
    }

    final ChoiceMapActivityOld activity;
}
