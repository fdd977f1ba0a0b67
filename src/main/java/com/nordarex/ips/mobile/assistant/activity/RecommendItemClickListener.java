/*
 * Opens ShopActivityActivity for a tapped row of the recommendation list. The row position indexes
 * the activity's items list, which must still match the list shown, and the Product there supplies
 * the ids. Action 1 and go_mall true are always sent.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.model.Product;

class RecommendItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    RecommendItemClickListener(RecommendSelectionActivity recommendselectionactivity) {
        activity = recommendselectionactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, ShopActivityActivity.class);
        intent.putExtra("activity_id", ((Product)activity.items.get(i)).getActivityId());
        intent.putExtra("action", 1);
        // shop_id comes from getSortIndex and market_id from getCount of the same Product.
        intent.putExtra("shop_id", ((Product)activity.items.get(i)).getSortIndex());
        intent.putExtra("market_id", ((Product)activity.items.get(i)).getCount());
        intent.putExtra("go_mall", true);
        activity.startActivity(intent);
    }

    final RecommendSelectionActivity activity;
}
