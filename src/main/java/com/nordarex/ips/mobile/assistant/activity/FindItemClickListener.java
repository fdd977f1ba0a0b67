/*
 * Routes item clicks from FindActivity's three lists by checking which AdapterView raised them.
 * History suggestions and hot keywords start a new search, and search results open a shop or
 * market screen. The listener reads the activity's historyList, keyList, resultType and
 * searchResult, so these must match what each list currently shows.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.nordarex.ips.mobile.assistant.model.Detail;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Record;

class FindItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    FindItemClickListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(adapterview == activity.suggestList)
        {
            // position 0 is not a history entry
            if(activity.historyList.size() > 0 && i != 0)
            {
                activity.doSearch((String)activity.historyList.get(i - 1));
                return;
            }
        } else
        {
        if(adapterview == activity.hotKeyGrid)
        {
            if(activity.keyList.size() > 0)
            {
                activity.doSearch((String)activity.keyList.get(i));
                return;
            }
        } else
        {
        if(adapterview == activity.resultListView)
        {
            Intent intent;
            // When resultType is 1, the rows are searchResult's shop records, which carry the
            // market id in getTotal and the shop id in getIndex.
            if(activity.resultType == 1)
            {
                intent = new Intent(activity, ShopActivity_.class);
                intent.putExtra("extra_market_id", ((Record)activity.searchResult.getShopList().get(i)).getTotal());
                intent.putExtra("extra_shop_id", ((Record)activity.searchResult.getShopList().get(i)).getIndex());
                activity.startActivity(intent);
                return;
            }
            // Any other resultType treats the row as a market Detail and builds a MallInfo from
            // its getStatus and getTitle to pass to MarketActivity.
            intent = new Intent(activity, MarketActivity.class);
            MallInfo mallinfo = new MallInfo();
            mallinfo.setMallId(((Detail)activity.searchResult.getMarketList().get(i)).getStatus());
            mallinfo.setMallName(((Detail)activity.searchResult.getMarketList().get(i)).getTitle());
            intent.putExtra("market", mallinfo);
            activity.startActivity(intent);
            return;
        }
        }}
    }

    final FindActivity activity;
}
