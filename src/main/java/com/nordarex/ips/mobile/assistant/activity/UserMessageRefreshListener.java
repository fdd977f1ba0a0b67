package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

class UserMessageRefreshListener implements XListViewListener {
	final UserMessageActivity activity;
	UserMessageRefreshListener(UserMessageActivity act){
		activity = act;
	}
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the activity's current page, which is counted up after each loaded page.
		activity. requestMessages(activity. currentPage);
	}
}
