/*
 * Click handler that closes ShopFilmActivity by calling finish, whichever view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ShopFilmCloseListener implements View.OnClickListener
{

    final ShopFilmActivity shopFilmActivity;

    ShopFilmCloseListener(ShopFilmActivity shopfilmactivity)
    {
        shopFilmActivity = shopfilmactivity;
    }

    public void onClick(View view)
    {
        shopFilmActivity.finish();
    }
}
