package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.view.animation.Animation;

class TabAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    TabAnimationListener(FindActivity findactivity, int i)
    {
        activity = findactivity;
        visibleMode = i;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if(1 == visibleMode)
        {
            activity.cancelView.setVisibility(View.VISIBLE);
    		activity.scanButton.setVisibility(View.VISIBLE);
            activity.searchEdit.setBackgroundResource(0x7f020016);
            activity.searchContainer.setBackgroundColor(0xfffdfdfd);
        } else
        {
            activity.cancelView.setVisibility(View.GONE);
    		activity.scanButton.setVisibility(View.GONE);
            activity.searchEdit.setBackgroundResource(0x7f020017);
            activity.searchContainer.setBackgroundColor(activity.getResources().getColor(0x7f050005));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    final FindActivity activity;
    final int visibleMode;
}
