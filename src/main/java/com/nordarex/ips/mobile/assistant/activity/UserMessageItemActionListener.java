package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.adapter.ItemClickListener;

/**
 * Handles an item action by asking the activity to delete that message by its id, then storing the
 * row position in selectedPosition.
 */
class UserMessageItemActionListener implements ItemClickListener {
	final UserMessageActivity activity;
	UserMessageItemActionListener(UserMessageActivity act){
		activity = act;
	}

	@Override
	public void onItemClick(View view, int position) {
		// messages.get throws if the position is beyond the list's end.
		activity. deleteMessage(activity. messages.get(position).getId());
		activity. selectedPosition = position;
	}
}
