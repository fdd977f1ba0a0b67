/*
 * Menu listener for ShopActivity: item 0 opens the map through openMap, item 1 shows the
 * function_coming toast, and any other index does nothing.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;

class ShopMenuListener
    implements OnMenuItemClickListener
{

    ShopMenuListener(ShopActivity shopactivity)
        {
            super();
            activity = shopactivity;
        }

        @Override
        public void onMenuItemClick(View view, int i)
        {
            if(i == 0)
                activity.openMap();
            else
            if(i == 1)
                activity.showToast(R.string.function_coming);
        }

    final ShopActivity activity;
}
