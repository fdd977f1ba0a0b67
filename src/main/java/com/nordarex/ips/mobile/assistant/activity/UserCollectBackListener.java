/*
 * Back handler. It finishes the activity when there is no adapter or the title's right text is
 * hidden; otherwise it leaves edit mode by cancelling the adapter's edit and setting the left mode
 * back to 0.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserCollectBackListener
    implements View.OnClickListener
{

    final UserCollectActivity userCollectActivity;

    UserCollectBackListener(UserCollectActivity usercollectactivity)
    {
        userCollectActivity = usercollectactivity;
    }

    public void onClick(View view)
    {
        if(userCollectActivity.adapter == null || !userCollectActivity.titleView.isRightTextVisible())
        {
            userCollectActivity.finish();
        } else
        {
            userCollectActivity.adapter.cancelEdit();
            userCollectActivity.titleView.setLeftMode(0);
        }
    }
}
