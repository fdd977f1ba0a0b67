/*
 * Deferred task that sets the given UISwitchButton to the checked state captured at construction.
 */
package com.nordarex.ips.mobile.assistant.view;

class SwitchCheckRunnable implements Runnable {
	final UISwitchButton button;
	final boolean checked;

	SwitchCheckRunnable(UISwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
}
