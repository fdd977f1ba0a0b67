/*
 * List listener for the comment list: pull-to-refresh does nothing, and load-more requests
 * comments for the activity's current page.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

class UserMyWordsRefreshListener implements XListViewListener {
	final UserMyWordsAct activity;
	UserMyWordsRefreshListener(UserMyWordsAct act) {
		activity = act;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		activity. requestComments(activity. currentPage);
	}
}
