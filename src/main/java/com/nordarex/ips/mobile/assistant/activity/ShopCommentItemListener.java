package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.adapter.OnItemViewClickListener;

class ShopCommentItemListener
    implements OnItemViewClickListener
{

    final ShopCommentActivity shopCommentActivity;

    ShopCommentItemListener(ShopCommentActivity shopcommentactivity)
    {
        shopCommentActivity = shopcommentactivity;
    }

    /**
     * Passes the clicked item position and its view so the activity can praise that comment.
     */
    @Override
    public void onItemViewClick(int i, View view)
    {
        shopCommentActivity.praiseComment(i, view);
    }
}
