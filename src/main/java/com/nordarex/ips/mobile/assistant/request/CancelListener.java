/*
 * Cancels the owning request's HTTP call when the user cancels the loading dialog that
 * RequestCallback shows.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final RequestCallback callback;
	
	CancelListener(RequestCallback callback) {
 		this.callback = callback;
	}

	public void onCancel(DialogInterface dialog) {
		callback.owner.cancel();
	}
}
