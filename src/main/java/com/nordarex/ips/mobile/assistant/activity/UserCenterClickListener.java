/*
 * Click handler that opens UserCenterActivity's avatar dialog through showAvatarDialog, whichever
 * view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserCenterClickListener implements View.OnClickListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterClickListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onClick(View view)
    {
        userCenterActivity.showAvatarDialog();
    }
}
