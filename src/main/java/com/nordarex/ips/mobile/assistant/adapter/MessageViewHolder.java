/*
 * Per-row cache of the views that MessageAdapter looks up once at inflation and reuses through the
 * row's tag.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.view.CircleImageView;

class MessageViewHolder {
    final MessageAdapter adapter;
    CircleImageView avatar;
    TextView typeLabel;
    TextView timeView;
    TextView contentView;
    TextView senderView;
    TextView replyView;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
