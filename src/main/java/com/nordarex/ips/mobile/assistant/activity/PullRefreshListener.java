/*
 * Load-more handler for FindActivity's list that repeats the search with the activity's current
 * cityId and lastKeyword; onRefresh does nothing.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

class PullRefreshListener
    implements XListViewListener
{

    PullRefreshListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public void onLoadMore()
    {
        activity.requestSearch(activity.cityId, activity.lastKeyword);
    }

    @Override
    public void onRefresh()
    {
       
    }

    final FindActivity activity;
}
