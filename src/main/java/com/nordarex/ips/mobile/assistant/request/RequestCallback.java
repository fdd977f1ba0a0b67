/*
 * Receives the outcome of the asynchronous call for one ApiRequest and context. b() shows the
 * loading dialog, from a resource or from text and cancellable as the owner says, and both
 * overloads of a() end in owner.handleResponse.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.app.Dialog;
import android.content.Context;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

class RequestCallback extends com.c.a.c.a.d {
	final ApiRequest owner;
	final Context context;
	
	RequestCallback(ApiRequest owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.c.a.b.b cause, String message) {
		if(owner.showDialog){
			UpdateDialogUtils.dismissLoadingDialog();
		}
		
		// A failure is passed on as "", which a ResultHandler cannot parse as JSON, so no toast
		// appears, and the listener receives "".
		owner.handleResponse(context, "");
	}

	@Override
	public void a(com.c.a.c.h result) {
		owner.handleResponse(context, (String) result.a);
	}

	@Override
	public void b() {
		super.b();
		if (owner.showDialog) {
			Dialog dialog = null;

			if (owner.useResId) {
				dialog = UpdateDialogUtils.showLoadingDialog(context,
						owner.loadingResId, owner.cancelable);
			} else {
				dialog = UpdateDialogUtils.showDialog(context, owner.errorText,
						owner.cancelable);
			}
			// Cancelling the dialog cancels the call through CancelListener.
			dialog.setOnCancelListener(new CancelListener(this));  
		} 

 	}
}
