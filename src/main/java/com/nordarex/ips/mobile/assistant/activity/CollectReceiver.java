/*
 * Broadcast receiver that marks a shop as collected when an action named extra_is_collect arrives
 * for the mall MarketActivity is showing, then has the activity apply the change.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordarex.ips.mobile.assistant.adapter.CollectStore;

class CollectReceiver extends BroadcastReceiver {

    final MarketActivity activity;

    CollectReceiver(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("extra_is_collect".equals(intent.getAction())) {
            int shop_id = intent.getIntExtra("extra_shop_id", -1);
            int market_id = intent.getIntExtra("extra_market_id", -1);
            // Both extras default to -1 when absent, so a missing shop or market id is ignored,
            // and so is a market other than the current mall.
            if(shop_id != -1 && market_id != -1 && market_id == activity.market.getMallId()) {
                CollectStore.collectedIds.add(shop_id);
                activity.applyCollectChanges();
            }
        }
    }
}
