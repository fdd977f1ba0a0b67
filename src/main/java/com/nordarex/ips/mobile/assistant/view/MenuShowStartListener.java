/*
 * When the show animation starts, resets the fab to zero rotation at fabBaseY with full
 * transparency, makes it visible, and keeps it unclickable until another listener re-enables it.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MenuShowStartListener extends AnimatorListenerAdapter {
	final BottomMenu menu;

	MenuShowStartListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);

		menu.fab.setRotation(0);
		menu.fab.setY(menu.fabBaseY);
		menu.fab.setAlpha(0f);
		menu.fab.setVisibility(View.VISIBLE);
		menu.fab.setClickable(false);
	}
}
