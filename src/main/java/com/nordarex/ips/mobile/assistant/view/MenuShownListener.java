/*
 * Marks BottomMenu as expanded only when the animation ends; the start callback does nothing and
 * does not call super.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MenuShownListener extends AnimatorListenerAdapter {
	final BottomMenu menu;

	MenuShownListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		menu.expanded = true;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
