/*
 * Dialog button handler that finishes SplashActivity, whatever button index is passed.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

class SplashDialogExitListener
    implements android.content.DialogInterface.OnClickListener
{

    final SplashActivity splashActivity;

    SplashDialogExitListener(SplashActivity splashactivity)
    {
        splashActivity = splashactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        splashActivity.finish();
    }
}
