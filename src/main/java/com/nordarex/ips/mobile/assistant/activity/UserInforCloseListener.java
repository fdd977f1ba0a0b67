/*
 * Click handler that closes UserInforActivity by calling finish, whichever view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserInforCloseListener implements View.OnClickListener
{

    final UserInforActivity userInforActivity;

    UserInforCloseListener(UserInforActivity userinforactivity)
    {
        userInforActivity = userinforactivity;
    }

    public void onClick(View view)
    {
        userInforActivity.finish();
    }
}
