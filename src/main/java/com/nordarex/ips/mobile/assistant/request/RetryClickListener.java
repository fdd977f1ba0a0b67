/*
 * Re-executes the owning request with the stored context when the retry button of
 * ApiRequest.showError is pressed.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.Context;
import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final ApiRequest owner;
	final Context context;
	
	RetryClickListener(ApiRequest owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.execute(context);
	}
}
