/*
 * Click listener that dismisses the SharkView's dialog; any dismiss listener registered on that
 * dialog then runs.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class SharkDismissClickListener
    implements android.view.View.OnClickListener
{

    SharkDismissClickListener(SharkView sharkview)
    {
        view = sharkview;
    }

    @Override
    public void onClick(View clicked)
    {
        view.dialog.dismiss();
    }

    final SharkView view;
}
