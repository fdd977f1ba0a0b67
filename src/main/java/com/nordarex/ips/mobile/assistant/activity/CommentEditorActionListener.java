/*
 * Editor-action handler for MessagePointActivity that shows the message_tip toast when the
 * keyboard's send action fires and ignores every other action.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final MessagePointActivity activity;

    CommentEditorActionListener(MessagePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.showToast(R.string.message_tip);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

}
