/*
 * A dialog that, when ownerAttached is true and the context is an Activity, finishes that Activity
 * after the back key closes the dialog.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class OwnerActivityDialog extends Dialog {
	private boolean ownerAttached;

	public OwnerActivityDialog(Context context, int theme, boolean ownerAttached) {
		super(context, theme);
		// When ownerAttached is false, the field stays false and no owner is set, so the back key
		// only closes the dialog.
		if (ownerAttached) {
			this.ownerAttached = ownerAttached;
			if (ownerAttached) {
				if (context instanceof Activity) {
					setOwnerActivity((Activity) context);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (ownerAttached) {
			Activity activity = getOwnerActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
