/*
 * Broadcast receiver for collect changes. When the shop and market ids both differ from the -1
 * default, it adds the shop id to the shared CollectStore.selectedIds and asks the activity to
 * remove collected items. The market id is only checked, never stored.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordarex.ips.mobile.assistant.adapter.CollectStore;

class UserCollectReceiver extends BroadcastReceiver
{

    final UserCollectActivity userCollectActivity;

    UserCollectReceiver(UserCollectActivity usercollectactivity)
    {
        userCollectActivity = usercollectactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction() == "extra_is_collect")
        {
            int i = intent.getIntExtra("extra_shop_id", -1);
            int j = intent.getIntExtra("extra_market_id", -1);
            if(i != -1 && j != -1)
            {
                CollectStore.selectedIds.add(Integer.valueOf(i));
                userCollectActivity.removeCollectedItems();
            }
        }
    }
}
