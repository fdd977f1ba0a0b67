/*
 * Countdown that locks the phone-login code button while it runs. Each tick disables getCodeView
 * and shows the whole seconds left. When time runs out, the button is clickable again with its
 * get-code label.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.os.CountDownTimer;

class PhoneCodeCountdownTimer extends CountDownTimer {
    final PhoneLoginActivity activity;

    PhoneCodeCountdownTimer(PhoneLoginActivity phonelogin, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = phonelogin;
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setText(R.string.get_phone_code);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeView.setClickable(false);
        // Integer division drops the fraction, so 59500 ms left shows as "59s".
        activity.getCodeView.setText((new StringBuilder(String.valueOf(millisUntilFinished / 1000L))).append("s").toString());
    }
}
