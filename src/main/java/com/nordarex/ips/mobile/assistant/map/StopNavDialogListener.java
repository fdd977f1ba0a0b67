/*
 * Dialog button handler that closes the confirmation dialog, cancels the request, then stops
 * through the controller, whose current state decides what stopping does.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.request.ApiRequest;

class StopNavDialogListener implements DialogInterface.OnClickListener {

	final DecoderMediator mediator;
	final ApiRequest callback;

	StopNavDialogListener(DecoderMediator mediator, ApiRequest callback) {
		this.mediator = mediator;
		this.callback = callback;
	}

	public void onClick(DialogInterface param, int param2) {
		mediator.confirmDialog.dismiss();
		callback.cancel();
		mediator.controller.stop();
	}
}
