/*
 * List adapter for the user's comments. It reads rows directly from the activity's comments list,
 * so its count and items always match that list. Each row shows the time, the title, and a name
 * and label that depend on who posted. It then posts a MyWordsTextFoldTask that folds long content
 * once the row is laid out.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Notice;

class UserMyWordsAdapter extends BaseAdapter {
	final UserMyWordsAct activity;
	UserMyWordsAdapter(UserMyWordsAct act){
		activity = act;
	}
    public Notice getItemAt(int position) {
        // No copy is kept, so changes to activity.comments appear only after notifyDataSetChanged.
        return activity. comments.get(position);
    }

    @Override
    public int getCount() {
        return activity. comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the toggle label and tag are reset on each call; otherwise an
        // expanded state could carry over from the row that used this view before.
        if (null == convertView) {
            convertView = activity. getLayoutInflater().inflate(
                    R.layout.user_my_words_item, parent, false);
        }
        /** 已经折叠按钮 */
        TextView toggleView = (TextView) convertView
                .findViewById(R.id.user_my_words_item_fold_btn);
        TextView timeView = (TextView) convertView
                .findViewById(R.id.user_my_words_item_time);
        TextView fallbackNameView = (TextView) convertView
                .findViewById(R.id.user_my_words_item_fallback_name);
        TextView accountView = (TextView) convertView
                .findViewById(R.id.user_my_words_item_name);
        TextView introduceView = (TextView) convertView
                .findViewById(R.id.user_my_words_item_introduce);
        TextView contentView = (TextView) convertView
                .findViewById(R.id.user_my_words_item_di);

        timeView.setText( activity. dateFormat.format(getItemAt(position).getTimeMillis()));
        contentView.setText(getItemAt(position).getTitle());
        // Three cases: with no fallback nickname, the introduce label is shown; when the fallback
        // name equals the logged-in user's name, the publish label and the nickname are shown;
        // otherwise the reply label and the name are shown.
        if (activity.isEmpty(getItemAt(position).getFallbackNickname())) {
            introduceView.setText(R.string.introduce);
        } else {
            if ( activity. getUserSession().getUserName().equals(getItemAt(position).getFallbackName())) {
                introduceView.setText(R.string.publish);
                accountView.setText(getItemAt(position).getNickname());
                fallbackNameView.setText("");
            } else {
                fallbackNameView.setText(getItemAt(position).getName());
                accountView.setText("");
                introduceView.setText(R.string.reply);
            }
        }
        toggleView.setText(R.string.expand);
        toggleView.setTag(true);
        // post defers the fold check until after this row's layout, when getLineCount is
        // meaningful.
        contentView.post(new MyWordsTextFoldTask(this, contentView, toggleView));


        return convertView;
    }
}
