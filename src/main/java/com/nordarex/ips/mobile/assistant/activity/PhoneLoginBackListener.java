/*
 * Click listener that closes the PhoneLoginActivity it holds by calling finish on it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class PhoneLoginBackListener
    implements android.view.View.OnClickListener
{

    PhoneLoginBackListener(PhoneLoginActivity phonelogin)
    {
        activity = phonelogin;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final PhoneLoginActivity activity;
}
