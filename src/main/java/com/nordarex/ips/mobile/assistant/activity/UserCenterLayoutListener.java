/*
 * Counts global layout passes in retryCount and posts message 32 only on the third pass; later
 * passes go above 3 and send nothing until UserCenterHandler resets the count.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.ViewTreeObserver;

class UserCenterLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterLayoutListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onGlobalLayout()
    {
        userCenterActivity.retryCount = 1 + userCenterActivity.retryCount;
        if(userCenterActivity.retryCount == 3)
            userCenterActivity.messageHandler.sendEmptyMessage(32);
    }
}
