/*
 * Deferred task that performs a click on the given UISwitchButton.
 */
package com.nordarex.ips.mobile.assistant.view;

class SwitchClickRunnable implements Runnable {
	final UISwitchButton button;

	SwitchClickRunnable(UISwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}
}
