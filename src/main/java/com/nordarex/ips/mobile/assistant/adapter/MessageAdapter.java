/*
 * Adapter that renders Notice messages into item_message rows through a view holder. Each row
 * shows a type label, the sender, an optional reply target, a date, the title and an avatar.
 * Wherever a Notice id field matches the signed-in user's id from App's session, the alive string
 * replaces the name. getDisplayName applies the same sender rule outside the list.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Notice;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MessageAdapter extends BaseAdapter {
    private ArrayList messages;

    public MessageAdapter(ArrayList messages) {
        this.messages = messages;
    }

    /**
     * Builds a new formatter on each call. The pattern gives a four-digit year and two-digit month
     * and day, separated by dots, in the default time zone. A null time throws on unboxing.
     */
    private String formatDate(Long time) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE);
        return formater.format(new Date(time));
    }

    public String getStatus(int position) {
        return String.valueOf(((Notice) messages.get(position)).getStatus());
    }

    public String getDisplayName(Context context, int position) {
        // String.valueOf turns a null fallback name into "null", so the comparison below never
        // throws on it.
        String fallbackName = String.valueOf(((Notice) messages.get(position)).getFallbackName());

        if (fallbackName.equals(App.getInstance().getUserSession().getId())) {
            return context.getString(R.string.alive);
        } else {
            return ((Notice) messages.get(position)).getName();
        }

    }

    @Override
    public int getCount() {
        if (null == messages)
            return 0;
        else
            return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A fresh row is inflated and its views are looked up once, then cached in the tag for
        // recycled rows.
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = View.inflate(parent.getContext(), R.layout.item_message, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.message_icon);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.message_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.message_content);
            holder.senderView = (TextView) convertView.findViewById(R.id.message_sender);
            holder.replyView = (TextView) convertView.findViewById(R.id.message_reply);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // Cleared first because a recycled row still carries the previous message's texts, and the
        // plain-message branch never sets the reply view.
        holder.senderView.setText("");
        holder.replyView.setText("");
        // An empty fallback nickname means a plain message: the type label is set to send, there
        // is no reply target, and the sender shows alive when fallbackName is the user's id.
        if (ScreenshotUtils.isEmptyString(((Notice) messages.get(position)).getFallbackNickname())) {
            holder.typeLabel.setText(R.string.send);
            if (App.getInstance().getUserSession().getId().equals(((Notice) messages.get(position)).getFallbackName())) {
                holder.senderView.setText(R.string.alive);
            } else {
                holder.senderView.setText(((Notice) messages.get(position)).getName());
            }
        } else {
            // Otherwise the message is a reply. The reply target shows alive when fallbackNickname
            // is the user's id, else the nickname. The sender follows the same rule as above.
            holder.typeLabel.setText("回复");
            if (App.getInstance().getUserSession().getId().equals(((Notice) messages.get(position)).getFallbackNickname())) {
                holder.replyView.setText(R.string.alive);
                if (App.getInstance().getUserSession().getId().equals(((Notice) messages.get(position)).getFallbackName())) {
                    holder.senderView.setText(R.string.alive);
                } else {
                    holder.senderView.setText(((Notice) messages.get(position)).getName());
                }
            } else {
                holder.replyView.setText(((Notice) messages.get(position)).getNickname());
                if (App.getInstance().getUserSession().getId().equals(((Notice) messages.get(position)).getFallbackName())) {
                    holder.senderView.setText(R.string.alive);
                } else {
                    holder.senderView.setText(((Notice) messages.get(position)).getName());
                }
            }

        }
        holder.timeView.setText(formatDate(((Notice) messages.get(position)).getTimeMillis()));
        holder.contentView.setText(((Notice) messages.get(position)).getTitle());
        // getExtra() is passed as the avatar image source, with headpic_default as the default
        // drawable.
        ImageUtil.displayImage(holder.avatar, ((Notice) messages.get(position)).getExtra(), R.drawable.headpic_default);
        return convertView;
    }
}
