/*
 * Title action handler with three steps. With no items it shows the empty message; outside edit
 * mode it starts editing and sets left mode 1; in edit mode it deletes the selected items, and
 * does nothing if none is selected or the adapter is null.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserCollectClickListener
    implements View.OnClickListener
{

    final UserCollectActivity userCollectActivity;

    UserCollectClickListener(UserCollectActivity usercollectactivity)
    {
        userCollectActivity = usercollectactivity;
    }

    public void onClick(View view)
    {
        if(userCollectActivity.items.size() <= 0)
            userCollectActivity.showEmptyMessage();
        else
        if(userCollectActivity.adapter != null && !userCollectActivity.adapter.isEditMode())
        {
            userCollectActivity.adapter.startEdit();
            userCollectActivity.titleView.setLeftMode(1);
        } else
        if(userCollectActivity.adapter != null && userCollectActivity.adapter.hasSelected())
            userCollectActivity.adapter.deleteSelected();
    }
}
