/*
 * Close handler for FeedBackActivity that hides the keyboard first and then finishes the activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class FeedbackCloseListener implements android.view.View.OnClickListener
{

    FeedbackCloseListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.hideKeyboard();
        activity.finish();
    }

    final FeedBackActivity activity;
}
