/*
 * Timer task that, each time its Timer fires it, submits task code 6 for the ShopActivityActivity
 * through MyTaskActivity.submitTask.
 */
package com.nordarex.ips.mobile.assistant.activity;

import java.util.TimerTask;

class ActivityPollTimerTask
    extends TimerTask
{

    ActivityPollTimerTask(ShopActivityActivity shopactivityactivity)
    {
        super();
        activity = shopactivityactivity;
    }

    @Override
    public void run()
    {
        MyTaskActivity.submitTask(6, activity);
    }

    final ShopActivityActivity activity;
}
