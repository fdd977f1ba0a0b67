/*
 * Click handler that switches FindActivity to mode 3 through switchMode, whichever view was
 * clicked.
 */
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
        activity.switchMode(3);
    }

    final FindActivity activity;
}
