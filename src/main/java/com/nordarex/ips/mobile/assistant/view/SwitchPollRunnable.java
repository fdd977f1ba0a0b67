package com.nordarex.ips.mobile.assistant.view;

/**
 * Advances the switch animation one step per run and stops once animating is false.
 */
final class SwitchPollRunnable implements Runnable {
	final UISwitchButton button;

	SwitchPollRunnable(UISwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		// keeps re-posting itself while the switch is animating
		if (button.animating) {
			button.stepAnimation();
			button.postRunnable(this);
		}
	}
}
