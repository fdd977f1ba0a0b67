/*
 * Main-thread handler for the splash ticks that opens home once cities are loaded and at least two
 * ticks have passed; the WeakReference lets a finished activity be collected.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler
{

    private WeakReference activityRef;

    public SplashHandler(SplashActivity splashactivity)
    {
        activityRef = new WeakReference(splashactivity);
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        SplashActivity splashactivity = (SplashActivity)activityRef.get();
        if(splashactivity != null && splashactivity.citiesLoaded && splashactivity.retryCount >= 2)
        {
            // Clearing firstRun after the first openHome also ends SplashCountdownThread's loop,
            // so later messages open nothing.
            if(splashactivity.firstRun)
                splashactivity.openHome();
            splashactivity.firstRun = false;
        }
    }
}
