/*
 * Mirrors focus changes into the cursor visibility of MessagePointActivity.commentInput.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

/**
 * Shows the comment input's cursor only while it has focus.
 */
class CommentFocusListener implements View.OnFocusChangeListener {

    final MessagePointActivity activity;

    CommentFocusListener(MessagePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The view argument is not read: commentInput is changed whichever view this listener is
        // attached to, so attach it only to that input.
        if (hasFocus) {
            activity.commentInput.setCursorVisible(true);
        } else {
            activity.commentInput.setCursorVisible(false);
        }
    }

}
