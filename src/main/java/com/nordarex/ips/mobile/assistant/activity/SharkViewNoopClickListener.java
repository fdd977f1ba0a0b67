/*
 * Click listener whose onClick does nothing; attaching it still marks the view clickable, so that
 * view takes the clicks.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class SharkViewNoopClickListener
    implements android.view.View.OnClickListener
{

    SharkViewNoopClickListener(SharkView sharkview)
    {
        view = sharkview;
    }

    @Override
    public void onClick(View clicked)
    {
    }

    final SharkView view;
}
