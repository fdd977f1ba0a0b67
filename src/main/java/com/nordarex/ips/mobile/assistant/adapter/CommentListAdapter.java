package com.nordarex.ips.mobile.assistant.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Comment rows of a shop (ShopCommentActivity). Each Notice is one comment: title the text,
 * timeMillis the time in seconds, type the praise count, name / fallbackName the writer's
 * nickname / user id, nickname / fallbackNickname the same for the user replied to, remark the
 * shop's reply. A tap on a row's praise button goes to the listener with the row view (which holds
 * the count in comment_praise) and the position.
 */
public class CommentListAdapter extends BaseAdapter {

	private final List comments;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private ItemClickListener listener;

	public CommentListAdapter(List comments) {
		this.comments = comments;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The nickname, or the user id when there is none.
	 */
	private static String displayName(String nickname, String userId) {
		return TextUtils.isEmpty(nickname) ? userId : nickname;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_comment, null);
			// This screen keeps the count in comment_praise, which ShopCommentActivity counts up
			// after a praise; item_comment's own praise_count stays hidden here.
			convertView.findViewById(R.id.praise_count).setVisibility(View.GONE);
			convertView.findViewById(R.id.comment_praise).setVisibility(View.VISIBLE);
		}
		final View row = convertView;
		Notice comment = (Notice) comments.get(position);
		TextView nameView = (TextView) row.findViewById(R.id.nickname);
		TextView timeView = (TextView) row.findViewById(R.id.comment_time);
		TextView contentView = (TextView) row.findViewById(R.id.content);
		TextView praiseCount = (TextView) row.findViewById(R.id.comment_praise);
		View praiseButton = row.findViewById(R.id.praise);
		View replyLayout = row.findViewById(R.id.shop_reply_layout);
		TextView replyView = (TextView) row.findViewById(R.id.shop_reply);

		String name = displayName(comment.getName(), comment.getFallbackName());
		// A reply names the user it answers.
		if (!TextUtils.isEmpty(comment.getFallbackNickname())) {
			name = name + " 回复 " + displayName(comment.getNickname(), comment.getFallbackNickname());
		}
		nameView.setText(name);
		timeView.setText(dateFormat.format(new Date(comment.getTimeMillis() * 1000)));
		contentView.setText(comment.getTitle());
		praiseCount.setText(String.valueOf(comment.getType()));
		if (TextUtils.isEmpty(comment.getRemark())) {
			replyLayout.setVisibility(View.GONE);
		} else {
			replyLayout.setVisibility(View.VISIBLE);
			replyView.setText(comment.getRemark());
		}
		praiseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(row, position);
				}
			}
		});
		return row;
	}
}
