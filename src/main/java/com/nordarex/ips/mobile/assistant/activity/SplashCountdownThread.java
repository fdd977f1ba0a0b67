/*
 * Background loop that, while SplashActivity.firstRun is true, sleeps about a second, increments
 * the activity's retryCount and posts an empty message to its handler, where SplashHandler decides
 * whether to leave the splash screen.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Message;

class SplashCountdownThread extends Thread
{

    final SplashActivity splashActivity;

    SplashCountdownThread(SplashActivity splashactivity)
    {
        splashActivity = splashactivity;
    }

    public void run()
    {
        // Ticks once per second until the splash screen is left
        while(splashActivity.firstRun) 
        {
            try
            {
                sleep(1000L);
            }
            catch(InterruptedException interruptedexception)
            {
                // An interrupt is only printed; the tick is still counted and the loop goes on.
                interruptedexception.printStackTrace();
            }
            splashActivity.retryCount = 1 + splashActivity.retryCount;
            splashActivity.handler.sendMessage(new Message());
        }
    }
}
