/*
 * Click handler that clears FindActivity's stored search history through PromptHistory, then has
 * the activity reload its history list.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import com.nordarex.ips.mobile.assistant.resource.PromptHistory;

class SearchClickListener
    implements android.view.View.OnClickListener
{

    SearchClickListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public void onClick(View view)
    {
        PromptHistory.clearHistory(activity);
        activity.refreshHistory();
    }

    final FindActivity activity;
}
