/*
 * Dialog button handler that cancels the given request; when the request is null, the click does
 * nothing.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.request.ApiRequest;

class SimpleDialogListener implements DialogInterface.OnClickListener {
	final DecoderMediator mediator;
	final ApiRequest callback;

	SimpleDialogListener(DecoderMediator mediator, ApiRequest callback) {
		this.mediator = mediator;
		this.callback = callback;
	}

	public void onClick(DialogInterface param1, int param2) {
		if (callback != null) {
			callback.cancel();
		}
	}
}
