/*
 * Close-button handler that cancels the share sheet held in ShareHelper.dialog.
 */
package com.nordarex.ips.mobile.assistant.share;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		ShareHelper.dialog.cancel();
	}
}
