/*
 * Decides after each layout pass whether the ShopActivity's description needs its expand controls.
 * If the last line has an ellipsis, the text was cut and both the button and the icon show. More
 * than five lines shows only the button and leaves the icon as it was; otherwise both are hidden.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.text.Layout;
import android.view.ViewTreeObserver;

class ShopGlobalLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    ShopGlobalLayoutListener(ShopActivity shopactivity)
    {
        activity = shopactivity;
    }

    @Override
    public void onGlobalLayout()
    {
        Layout layout = activity.descText.getLayout();
        // Before the TextView is laid out, getLayout returns null, so nothing changes until a
        // later pass.
        if(layout == null)
        {
            return;
        }
        int i = layout.getLineCount();
        if(i <= 0)
            return;
        int j = layout.getEllipsisCount(i - 1);
        if(j > 0)
        {
            activity.moreButton.setVisibility(View.VISIBLE);
            activity.moreIcon.setVisibility(View.VISIBLE);
        } else
        if(i > 5)
        {
            activity.moreButton.setVisibility(View.VISIBLE);
        } else
        {
            activity.moreButton.setVisibility(View.GONE);
            activity.moreIcon.setVisibility(View.GONE);
        }
    }

    final ShopActivity activity;
}
