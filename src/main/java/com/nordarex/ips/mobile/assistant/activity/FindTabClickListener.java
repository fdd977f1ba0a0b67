package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class FindTabClickListener implements android.view.View.OnClickListener
{

    FindTabClickListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public void onClick(View view)
    {
        FindActivity.access$1300(activity, 3);
    }

    final FindActivity activity;
}
