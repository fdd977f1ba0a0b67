/*
 * Retry-button handler for the alert of SplashPushRetryRunnable; it reaches the activity through
 * that runnable and calls checkLogin.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

class SplashRetryPositiveListener
    implements android.content.DialogInterface.OnClickListener
{

    final SplashPushRetryRunnable owner;

    SplashRetryPositiveListener(SplashPushRetryRunnable splashpushretryrunnable)
    {
        owner = splashpushretryrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.splashActivity.checkLogin();
    }
}
