/*
 * Dialog button handler that closes the mediator's confirmation dialog and then executes the given
 * request with the mediator's context.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.request.ApiRequest;

class RouteRetryDialogListener implements DialogInterface.OnClickListener {
	final DecoderMediator mediator;
	final ApiRequest callback;

	RouteRetryDialogListener(DecoderMediator mediator, ApiRequest callback) {
		this.mediator = mediator;
		this.callback = callback;
	}

	public void onClick(DialogInterface param1, int param2) {
		mediator.confirmDialog.dismiss();
		callback.execute(mediator.context);
	}
}
