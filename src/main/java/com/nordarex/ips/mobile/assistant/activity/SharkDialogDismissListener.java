/*
 * Dismiss listener that, whenever the dialog closes by any route, lets the SharkView vibrate again
 * and hides the given layout. INVISIBLE keeps the layout's space, unlike GONE.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.content.DialogInterface;
import android.widget.LinearLayout;

class SharkDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    SharkDialogDismissListener(SharkView sharkview, LinearLayout linearlayout)
    {
        view = sharkview;
        layout = linearlayout;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        view.canVibrate = true;
        layout.setVisibility(View.INVISIBLE);
    }

    final LinearLayout layout;
    final SharkView view;
}
