/*
 * Sets BottomMenu's pubsShown only when the animation ends, not when it starts.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MenuOpenedListener extends AnimatorListenerAdapter {
	final BottomMenu menu;

	MenuOpenedListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		menu.pubsShown = true;
	}
}
