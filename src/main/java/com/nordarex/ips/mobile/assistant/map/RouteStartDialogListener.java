/*
 * Dialog button handler that turns on the request's dialog flag before executing it with the
 * mediator's context; it does not dismiss confirmDialog itself.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.request.ApiRequest;

class RouteStartDialogListener implements DialogInterface.OnClickListener {

	final DecoderMediator mediator;
	final ApiRequest callback;

	RouteStartDialogListener(DecoderMediator mediator, ApiRequest callback) {
		this.mediator = mediator;
		this.callback = callback;
	}

	public void onClick(DialogInterface param1, int param2) {
		callback.setShowDialog(true);
		callback.execute(mediator.context);
	}
}
