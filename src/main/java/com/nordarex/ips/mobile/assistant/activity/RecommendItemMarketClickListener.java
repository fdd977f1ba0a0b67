/*
 * Opens MarketActivity for the market of one recommended product when its name is clicked. The row
 * position is fixed when RecommendListAdapter builds the listener, and at click time it indexes
 * the activity's current items list.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Product;

class RecommendItemMarketClickListener
    implements android.view.View.OnClickListener
{

    RecommendItemMarketClickListener(RecommendListAdapter recommendlistadapter, int i)
    {
        adapter = recommendlistadapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.activity, MarketActivity.class);
        MallInfo mallinfo = new MallInfo();
        // The mall id is read from the Product's getCount and the mall name from its getName.
        mallinfo.setMallId(((Product)adapter.activity.items.get(position)).getCount());
        mallinfo.setMallName(((Product)adapter.activity.items.get(position)).getName());
        intent.putExtra("market", mallinfo);
        adapter.activity.startActivity(intent);
    }

    final RecommendListAdapter adapter;
    final int position;
}
