/*
 * Click listener that forwards every click to onCouponClick on the ShopActivity_ passed to its
 * constructor, ignoring the clicked view.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ShopRefreshClickListener
    implements android.view.View.OnClickListener
{

    ShopRefreshClickListener(ShopActivity_ shopactivity_)
    {
        activity = shopactivity_;
    }

    @Override
    public void onClick(View view)
    {
        // The coupon box: opens the coupon.
        activity.onCouponClick();
    }

    final ShopActivity_ activity;
}
