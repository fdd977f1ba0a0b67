/*
 * Animation listener for FindActivity that, when its animation ends, sets the search bar's look
 * for the mode it was built with. Mode 1 shows the cancel and scan buttons, with the
 * bg_edit_eeeeee edit background and a 0xfffdfdfd container. Any other value hides them and
 * restores bg_edit_fdfdfd and the bg_color container.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;
import android.view.animation.Animation;

class TabAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    TabAnimationListener(FindActivity findactivity, int i)
    {
        activity = findactivity;
        // The mode is fixed at construction, so each direction of the animation needs its own
        // listener.
        visibleMode = i;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if(1 == visibleMode)
        {
            activity.cancelView.setVisibility(View.VISIBLE);
    		activity.scanButton.setVisibility(View.VISIBLE);
            activity.searchEdit.setBackgroundResource(R.drawable.bg_edit_eeeeee);
            activity.searchContainer.setBackgroundColor(0xfffdfdfd);
        } else
        {
            activity.cancelView.setVisibility(View.GONE);
    		activity.scanButton.setVisibility(View.GONE);
            activity.searchEdit.setBackgroundResource(R.drawable.bg_edit_fdfdfd);
            activity.searchContainer.setBackgroundColor(activity.getResources().getColor(R.color.bg_color));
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
