/*
 * Shows a no-network toast on the given Activity; ApiRequest.send posts it to the UI thread when
 * the network is unavailable.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.app.Activity;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

class NoNetworkRunnable implements Runnable {
	final ApiRequest owner;
	final Activity activity;
	
	NoNetworkRunnable(ApiRequest owner, Activity activity) {
 		this.owner = owner;
 		this.activity = activity;
	}

	public void run() {

		UpdateDialogUtils.showToast(activity,  "网络无连接");
	}
}
