/*
 * Click handler that finishes the Details activity it was created with, regardless of the clicked
 * view.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class DetailsCloseListener
    implements android.view.View.OnClickListener
{

    DetailsCloseListener(Details detailsactivity)
    {
        activity = detailsactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final Details activity;
}
