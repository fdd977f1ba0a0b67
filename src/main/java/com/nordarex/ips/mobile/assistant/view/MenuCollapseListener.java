package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears expanded at the end of the collapse and leaves pubsShown unchanged.
 */
class MenuCollapseListener extends AnimatorListenerAdapter {
	final BottomMenu menu;

	MenuCollapseListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		menu.expanded = false;
	}
}
