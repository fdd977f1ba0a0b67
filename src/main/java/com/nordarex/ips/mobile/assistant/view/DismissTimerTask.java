/*
 * Timer job that closes RewardPopup's current dialog on the Timer's own thread.
 */
package com.nordarex.ips.mobile.assistant.view;

import java.util.TimerTask;

final class DismissTimerTask extends TimerTask {
	@Override
	public void run() {
		RewardPopup.dismissDialog();
	}
}
