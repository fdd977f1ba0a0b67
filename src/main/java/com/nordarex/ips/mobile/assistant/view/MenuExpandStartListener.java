/*
 * When the expand animation starts, makes BottomMenu's pubGrid visible and passes its current
 * height to ensureBgHeight.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MenuExpandStartListener extends AnimatorListenerAdapter {
	final BottomMenu menu;

	MenuExpandStartListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		menu.pubGrid.setVisibility(View.VISIBLE);
		menu.ensureBgHeight(menu.pubGrid.getHeight());
	}
}
