/*
 * Fade-out callbacks. At the start the content_view child of the given view is hidden but keeps
 * its space; at the end BottomMenu's fab is set to GONE.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.nordarex.ips.mobile.assistant.R;

class MenuFadeOutListener extends AnimatorListenerAdapter {

	final BottomMenu menu;
	final View view;

	MenuFadeOutListener(BottomMenu menu, View view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		menu.fab.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		view.findViewById(R.id.content_view).setVisibility(View.INVISIBLE);
	}
}
