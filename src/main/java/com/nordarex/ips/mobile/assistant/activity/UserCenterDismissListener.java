/*
 * Click handler that dismisses UserCenterActivity's avatarDialog; the field is read at click time,
 * so it must be set by then.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserCenterDismissListener implements View.OnClickListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterDismissListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onClick(View view)
    {
        userCenterActivity.avatarDialog.dismiss();
    }
}
