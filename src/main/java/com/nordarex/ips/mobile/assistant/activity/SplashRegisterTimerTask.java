/*
 * Timer task, run repeatedly, that waits for push registration before creating a visitor. Each run
 * either sends the create_visitor request and cancels the timer, or, once more than delayMillis
 * has passed since startTime, calls postCheckLogin and cancels. Otherwise it does nothing and
 * waits for the next run.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.base.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class SplashRegisterTimerTask extends TimerTask
{

    final Timer timer;
    final SplashActivity splashActivity;

    SplashRegisterTimerTask(SplashActivity splashactivity, Timer timer1)
    {
        splashActivity = splashactivity;
        timer = timer1;
    }

    public void run()
    {
        if(splashActivity.isPushRegistered())
        {
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("uuid", DeviceInfo.getInstance(splashActivity).getDeviceId());
                jsonobject.put("request", "create_visitor");
                jsonobject.put("jp_registration_id", cn.jpush.android.api.d.b(splashActivity));
                App.getInstance().getDeviceInfo().addDeviceInfo(jsonobject);
                // The request handle is kept in loginRequest; the cancel that follows stops
                // further runs, so the request goes out once.
                splashActivity.loginRequest = splashActivity.sendRequest("https://api.example/index.php/Home/User/create_visitor", jsonobject.toString(), 0, false, "");
                timer.cancel();
                return;
            }
            catch(JSONException jsonexception)
            {
                // If the JSON cannot be built, control falls through to the timeout check, so a
                // failure still ends in postCheckLogin once time runs out.
                jsonexception.printStackTrace();
            }
        }
        // Stop waiting for the push registration once the timeout has passed
        if(System.currentTimeMillis() - splashActivity.startTime > splashActivity.delayMillis)
        {
            splashActivity.postCheckLogin();
            timer.cancel();
        }
    }
}
