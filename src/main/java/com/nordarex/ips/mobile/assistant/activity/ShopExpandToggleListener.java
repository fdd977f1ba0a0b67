/*
 * Toggles the ShopActivity's description between collapsed and expanded on each click. canComment
 * acts as the collapsed flag. When it is true, the text gets up to 1000 lines and the button shows
 * fold; when it is false, the text returns to 5 lines and the button shows expand. The 5 matches
 * the line limit ShopGlobalLayoutListener checks.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

class ShopExpandToggleListener
    implements android.view.View.OnClickListener
{

    ShopExpandToggleListener(ShopActivity shopactivity)
    {
        activity = shopactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.canComment)
        {
            activity.descText.setMaxLines(1000);
            activity.canComment = false;
            activity.moreButton.setText(R.string.fold);
            activity.moreIcon.setImageResource(R.drawable.shangla);
            return;
        } else
        {
            activity.descText.setMaxLines(5);
            activity.canComment = true;
            activity.moreButton.setText(R.string.expand);
            activity.moreIcon.setImageResource(R.drawable.xiala);
            return;
        }
    }

    final ShopActivity activity;
}
