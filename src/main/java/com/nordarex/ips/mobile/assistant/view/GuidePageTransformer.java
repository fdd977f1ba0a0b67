/*
 * Page transformer that swings guide pages like a fan, rotating each page about a pivot at its
 * horizontal centre, topMargin below its bottom edge.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageTransformer implements ViewPager.PageTransformer {

    final GuideView guideView;

    GuidePageTransformer(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void transformPage(View view, float position) {
        // Pages at positions from below zero up to 1 are rotated by rotationAngle times position,
        // so the centred page is upright; with an angle of 20, position -0.5 gives -10 degrees.
        // Pages beyond 1 are left as they are.
        if (position <= 0) {
            com.nineoldandroids.view.ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2);
            com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getMeasuredHeight() + guideView.topMargin);
            com.nineoldandroids.view.ViewHelper.setRotation(view, guideView.rotationAngle * position);
        } else if (position <= 1) {
            com.nineoldandroids.view.ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2);
            com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getMeasuredHeight() + guideView.topMargin);
            com.nineoldandroids.view.ViewHelper.setRotation(view, guideView.rotationAngle * position);
        }
    }
}
