/*
 * Logout confirm handler. When any of the four login-type checks holds, it dismisses logoutDialog,
 * then calls registerVisitor if the network is available or shows the no_internet_access toast if
 * not. When none holds, the click does nothing and the dialog stays open.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

import com.nordarex.ips.mobile.assistant.resource.NetworkUtil;

class UserCenterConfirmListener implements View.OnClickListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterConfirmListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onClick(View view)
    {
        if(userCenterActivity.isLoginTypeTwo() || userCenterActivity.isLoginTypeOne() || userCenterActivity.isLoginTypeZero() || userCenterActivity.isLoginTypeThree())
        {
            userCenterActivity.logoutDialog.dismiss();
            if(NetworkUtil.isNetworkAvailable(userCenterActivity.getApplicationContext()))
                userCenterActivity.registerVisitor();
            else
                userCenterActivity.showToast(R.string.no_internet_access);
        }
    }
}
