/*
 * Item-click handler that makes the tapped comment the reply target: it stores the commenter's
 * display name, shows it as the reply hint and stores that row's status as replyTargetId.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

class PointItemClickListener implements AdapterView.OnItemClickListener {

    final MessagePointActivity activity;

    PointItemClickListener(MessagePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.pointUserId = activity.commentAdapter.getDisplayName(parent.getContext(),
                position);
        activity.setReplyHint(activity.commentAdapter.getDisplayName(parent.getContext(),
                position));
        activity.replyTargetId = activity.commentAdapter.getStatus(position);
        // Debug print of the chosen reply target to standard output.
        System.out.println(activity.replyTargetId + "...comma");
    }

}
