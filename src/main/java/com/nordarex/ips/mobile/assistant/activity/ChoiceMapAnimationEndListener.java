/*
 * Restyles the map search bar once the title fade ends, choosing the focused or unfocused look
 * from a flag fixed when ChoiceMapFocusAnimationListener created this listener.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.view.animation.Animation;

import com.nordarex.ips.mobile.assistant.R;

class ChoiceMapAnimationEndListener implements Animation.AnimationListener {
	final ChoiceMapFocusAnimationListener parent;
	/**
	 * True when the search field has just gained focus; it picks which of the two styles
	 * onAnimationEnd applies.
	 */
	final boolean visible;
	ChoiceMapAnimationEndListener(ChoiceMapFocusAnimationListener p, boolean vis){
		parent = p;
		visible = vis;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if (visible) {
			parent.activity. clear_key.setVisibility(View.VISIBLE);
			parent.activity. search_edit
					.setBackgroundResource(R.drawable.choice_map_search_bg_focused);
			parent.activity. searchRelativeLayout
					.setBackgroundColor(-131587);
		} else {
			parent.activity. clear_key.setVisibility(View.GONE);
			parent.activity. search_edit
					.setBackgroundResource(R.drawable.choice_map_search_bg);
			parent.activity. searchRelativeLayout
					.setBackgroundColor(parent.activity.getResources().getColor(
							R.color.choice_map_search_bar_bg));
		}		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
