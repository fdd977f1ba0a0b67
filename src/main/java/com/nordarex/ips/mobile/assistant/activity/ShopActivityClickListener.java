/*
 * Click handler that sends any click on its view to ShopActivity_.onCommentsClick, whichever view
 * was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ShopActivityClickListener implements View.OnClickListener
{

    final ShopActivity_ shopActivity;

    ShopActivityClickListener(ShopActivity_ shopactivity_)
    {
        shopActivity = shopactivity_;
    }

    public void onClick(View view)
    {
        shopActivity.onCommentsClick();
    }
}
