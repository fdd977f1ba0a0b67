package com.nordarex.ips.mobile.assistant.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the code input: the login button is enabled only while a code is typed.
 */
class PhoneTextWatcher
    implements TextWatcher
{

    PhoneTextWatcher(PhoneLoginActivity phonelogin)
    {
        activity = phonelogin;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        activity.loginButton.setEnabled(editable.toString().trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final PhoneLoginActivity activity;
}
