package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

class UserMessageRefreshListener implements XListViewListener {
	final UserMessageActivity activity;
	UserMessageRefreshListener(UserMessageActivity act){
		activity = act;
	}
	@Override
	public void onScrollStart() {
		
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the activity's current page, not always the first.
		activity. requestMessages(activity. currentPage);
	}
}
