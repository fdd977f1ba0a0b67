/*
 * Shows a non-cancelable alert whose retry button calls checkLogin through
 * SplashRetryPositiveListener and whose cancel button finishes the activity through
 * SplashRetryCancelListener.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.app.AlertDialog;

class SplashPushRetryRunnable
    implements Runnable
{

    final SplashActivity splashActivity;

    SplashPushRetryRunnable(SplashActivity splashactivity)
    {
        splashActivity = splashactivity;
    }

    public void run()
    {
        (new AlertDialog.Builder(splashActivity)).setMessage("JPUSH\u6CE8\u518C\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5").setTitle(R.string.prompt).setNegativeButton(android.R.string.cancel, new SplashRetryCancelListener(this)).setCancelable(false).setPositiveButton(R.string.retry, new SplashRetryPositiveListener(this)).show();
    }
}
