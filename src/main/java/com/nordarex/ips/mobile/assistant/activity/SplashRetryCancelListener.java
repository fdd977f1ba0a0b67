/*
 * Cancel-button handler for the alert of SplashPushRetryRunnable; it reaches the activity through
 * that runnable and finishes it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

class SplashRetryCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final SplashPushRetryRunnable owner;

    SplashRetryCancelListener(SplashPushRetryRunnable splashpushretryrunnable)
    {
        owner = splashpushretryrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.splashActivity.finish();
    }
}
