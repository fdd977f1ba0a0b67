/*
 * TimerTask that, each time the timer fires, submits task 6 through MyTaskActivity for the Details
 * activity, running on the Timer's thread.
 */
package com.nordarex.ips.mobile.assistant.activity;

import java.util.TimerTask;

class DetailsTimerTask extends TimerTask
{
    DetailsTimerTask(Details activity1)
    {
        activity = activity1;
    }

    @Override
    public void run()
    {
        MyTaskActivity.submitTask(6, activity);
    }

    final Details activity;
}
