/*
 * Click handler that dismisses UserInforActivity's photoDialog; the field is read at click time,
 * so it must be set by then.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserInforDismissListener implements View.OnClickListener
{

    final UserInforActivity userInforActivity;

    UserInforDismissListener(UserInforActivity userinforactivity)
    {
        userInforActivity = userinforactivity;
    }

    public void onClick(View view)
    {
        userInforActivity.photoDialog.dismiss();
    }
}
