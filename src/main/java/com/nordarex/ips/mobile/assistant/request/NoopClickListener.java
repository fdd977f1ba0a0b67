/*
 * Click listener with no action, used for the cancel button of ApiRequest.showError so that the
 * dialog simply closes.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
