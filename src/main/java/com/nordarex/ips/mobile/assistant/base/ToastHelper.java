/*
 * Shows short toasts on the Context it was built with.
 */
package com.nordarex.ips.mobile.assistant.base;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	private Context context;

	public ToastHelper(Context context) {
		this.context = context;
	}

	public void showToast(int resId) {
		// The resource id is resolved to text with that Context before showing.
		String msg = context.getString(resId);
		showToast(msg);
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
