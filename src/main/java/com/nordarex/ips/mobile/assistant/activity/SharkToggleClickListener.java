/*
 * Click listener that makes the given layout visible when it is not shown, and it never hides it.
 * isShown is also false when an ancestor is hidden, so VISIBLE is set then too.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.widget.LinearLayout;

class SharkToggleClickListener
    implements android.view.View.OnClickListener
{

    SharkToggleClickListener(SharkView sharkview, LinearLayout linearlayout)
    {
        view = sharkview;
        layout = linearlayout;
    }

    @Override
    public void onClick(View clicked)
    {
        if(!layout.isShown())
            layout.setVisibility(View.VISIBLE);
    }

    final LinearLayout layout;
    final SharkView view;
}
