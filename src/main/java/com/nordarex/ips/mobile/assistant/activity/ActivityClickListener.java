/*
 * Opens the detail screen for one shop promotion when its view is clicked. On click it passes the
 * promotion id from the JSON, a fixed action of 1, and the ShopActivity's current shop and market
 * ids to ShopActivityActivity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityClickListener
    implements android.view.View.OnClickListener
{

    ActivityClickListener(ShopActivity shopactivity, JSONObject jsonobject)
    {
        activity = shopactivity;
        activityInfo = jsonobject;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, ShopActivityActivity.class);
        try
        {
            // getInt throws if activity_id is missing or not numeric, and then the catch prints
            // the trace and no screen opens.
            intent.putExtra("activity_id", activityInfo.getInt("activity_id"));
            intent.putExtra("action", 1);
            intent.putExtra("shop_id", activity.shopId);
            intent.putExtra("market_id", activity.marketId);
            activity.startActivity(intent);
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final ShopActivity activity;
    final JSONObject activityInfo;
}
