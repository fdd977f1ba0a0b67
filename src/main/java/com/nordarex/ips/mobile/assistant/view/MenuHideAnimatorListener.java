/*
 * Hide-animation callbacks. While the animation runs the given view is made non-clickable. At the
 * end the first two menu items and the view are hidden, clicks are re-enabled, and pubsShown and
 * expanded are cleared. menuItems must therefore hold at least two entries.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MenuHideAnimatorListener extends AnimatorListenerAdapter {

	final BottomMenu menu;
	final View view;

	MenuHideAnimatorListener(BottomMenu menu, View view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		((BottomMenuItem) menu.menuItems.get(0)).getItemView().setVisibility(View.GONE);
		((BottomMenuItem) menu.menuItems.get(1)).getItemView().setVisibility(View.GONE);
		view.setClickable(true);
		menu.fab.setClickable(true);
		view.setVisibility(View.GONE);
		menu.pubsShown = false;
		menu.expanded = false;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		view.setClickable(false);
	}
}
