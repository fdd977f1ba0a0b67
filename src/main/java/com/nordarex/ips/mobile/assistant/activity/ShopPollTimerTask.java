/*
 * Timer task that submits task code 6 for the ShopActivity through MyTaskActivity.submitTask each
 * time its Timer fires it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import java.util.TimerTask;

class ShopPollTimerTask
    extends TimerTask
{

    ShopPollTimerTask(ShopActivity shopactivity)
    {
        super();
        activity = shopactivity;
    }

    @Override
    public void run()
    {
        MyTaskActivity.submitTask(6, activity);
    }

    final ShopActivity activity;
}
