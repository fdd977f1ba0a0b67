/*
 * Click handler that only dismisses UserCenterActivity's logoutDialog and, unlike
 * UserCenterConfirmListener, triggers no request.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserCenterDialogDismissListener
    implements View.OnClickListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterDialogDismissListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onClick(View view)
    {
        userCenterActivity.logoutDialog.dismiss();
    }
}
