/*
 * Click listener that hands the click to the ScanActivity's onBackPressed, so the activity's own
 * back handling runs instead of a bare finish.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ScanBackClickListener
    implements android.view.View.OnClickListener
{

    ScanBackClickListener(ScanActivity scanactivity)
    {
        activity = scanactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }

    final ScanActivity activity;
}
