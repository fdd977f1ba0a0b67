/*
 * Toggle callback for the city-loading result. On true it writes isFirst to the login
 * SharedPreferences before calling openHome; on false it shows a short load_cities toast.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.widget.Toast;

import com.nordarex.ips.mobile.assistant.view.OnToggleListener;

class SplashResultCallback
    implements OnToggleListener
{

    final SplashActivity splashActivity;

    SplashResultCallback(SplashActivity splashactivity)
    {
        splashActivity = splashactivity;
    }

    public void onToggle(boolean flag)
    {
        if(flag)
        {
            splashActivity.getSharedPreferences("login", 0).edit().putString("isFirst", "isFirst").apply();
            splashActivity.openHome();
        } else
        {
            Toast.makeText(splashActivity, R.string.load_cities, 0).show();
        }
    }
}
