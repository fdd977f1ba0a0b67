/*
 * Click handler that finishes the CouponActivity it was built with, whichever view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class CloseClickListener
    implements android.view.View.OnClickListener
{

    CloseClickListener(CouponActivity couponactivity)
    {
        activity = couponactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final CouponActivity activity;
}
