/*
 * When the search field's focus changes, fades the title bar out or in and slides the list layout
 * by the title bar's height, both over 250 ms. ChoiceMapAnimationEndListener then restyles the
 * search bar when the fade ends.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class ChoiceMapFocusAnimationListener implements View.OnFocusChangeListener {
	final ChoiceMapActivity activity;
	ChoiceMapFocusAnimationListener(ChoiceMapActivity act){
		activity = act;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		com.c.a.e.c.c("has focus: " + hasFocus);
		TranslateAnimation listSlide;
		// The title height is read on each focus change and stored as the slide distance. For
		// example, a 120px title makes the list start 120px lower on focus, or 120px higher on
		// blur, and then move to 0.
		activity. listCount = activity. mTitleBackView.getHeight();
		AnimationSet titleAnimSet = new AnimationSet(true);
		AlphaAnimation titleAnim;
		if (hasFocus) {
			activity. mTitleBackView.setVisibility(View.GONE);
			titleAnim = new AlphaAnimation(1.0F, 0.0F);
			listSlide = new TranslateAnimation(0.0F, 0.0F, activity. listCount, 0.0F);
		} else {
			activity. mTitleBackView.setVisibility(View.VISIBLE);
			titleAnim = new AlphaAnimation( 0.0F, 1.0F);
			listSlide = new TranslateAnimation(0.0F, 0.0F, -activity. listCount, 0.0F);
		}
		titleAnim.setDuration(250L);
		titleAnim.setFillAfter(true);
		// Fill-after keeps the final state, so the faded title and the moved list do not snap back
		// when the animations end.
		listSlide.setFillAfter(true);
		titleAnimSet.addAnimation(titleAnim);
		activity. mTitleBackView.startAnimation(titleAnimSet);
		AnimationSet listOverlaySet = new AnimationSet(true);
		listOverlaySet.addAnimation(listSlide);
		listOverlaySet.setDuration(250L);
		activity. listLayout.startAnimation(listOverlaySet);
		// hasFocus is passed on so the end handler knows which search bar style to apply.
		titleAnim.setAnimationListener(new ChoiceMapAnimationEndListener(this, hasFocus));
	}
}
