/*
 * Adapter item-click handler that passes each click to ShopCommentActivity.praiseComment, with the
 * arguments swapped so the position comes first and the clicked view second.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.adapter.ItemClickListener;

class ShopCommentItemListener
    implements ItemClickListener
{

    final ShopCommentActivity shopCommentActivity;

    ShopCommentItemListener(ShopCommentActivity shopcommentactivity)
    {
        shopCommentActivity = shopcommentactivity;
    }

    @Override
    public void onItemClick(View view, int i)
    {
        shopCommentActivity.praiseComment(i, view);
    }
}
