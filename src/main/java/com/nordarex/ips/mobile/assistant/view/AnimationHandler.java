package com.nordarex.ips.mobile.assistant.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the animation frame runnable that UISwitchButton.postRunnable wraps in a message (what 1000).
 */
class AnimationHandler extends Handler {

	final UISwitchButton button;

	AnimationHandler(UISwitchButton button) {
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000 && msg.obj != null) {
			((Runnable) msg.obj).run();
		}
	}
}
