/*
 * Submit handler for FeedBackActivity that stores the edited text in the activity's content field,
 * then either shows a toast or posts the feedback.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class FeedbackSubmitListener implements android.view.View.OnClickListener
{

    FeedbackSubmitListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.content = activity.contentEdit.getText().toString();
        // Empty content stops here with a toast, and nothing is sent.
        if(activity.isEmpty(activity.content))
        {
            activity.showToast("\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A");
            return;
        } else
        {
            // Non-empty content is sent as the JSON built by buildFeedbackJson, with request code
            // 0.
            activity.sendRequest("https://api.example/index.php/Home/User/suggestion", activity.buildFeedbackJson(activity.content), 0, true, "");
            return;
        }
    }

    final FeedBackActivity activity;
}
