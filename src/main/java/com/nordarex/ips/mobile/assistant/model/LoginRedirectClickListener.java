/*
 * Click listener that closes its dialog and then starts PhoneLoginActivity from the context it was
 * given.
 */
package com.nordarex.ips.mobile.assistant.model;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.activity.PhoneLoginActivity;

final class LoginRedirectClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;

	LoginRedirectClickListener(Dialog d, Context c) {
		dialog = d;
		context = c;
	}

	@Override
	public void onClick(View v) {
		// The prompt is dismissed before the login screen is launched, so it does not stay open
		// behind it.
		dialog.dismiss();
		Intent i = new Intent(context, PhoneLoginActivity.class);
		context.startActivity(i);
	}
}
