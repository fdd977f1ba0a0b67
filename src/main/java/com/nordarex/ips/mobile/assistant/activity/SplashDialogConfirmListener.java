/*
 * Dialog button handler that runs the ApiRequest given at construction, passing SplashActivity as
 * its Context. The button index is ignored.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.request.ApiRequest;

class SplashDialogConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ApiRequest dialogCallback;
    final SplashActivity splashActivity;

    SplashDialogConfirmListener(SplashActivity splashactivity, ApiRequest apirequest)
    {
        splashActivity = splashactivity;
        dialogCallback = apirequest;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialogCallback.execute((Context) splashActivity);
    }
}
