package com.nordarex.ips.mobile.assistant.view.xlistview;

/**
 * Callbacks of XListView: onRefresh when the header is pulled past its height and released (only
 * with pull-refresh enabled), onLoadMore when the footer is pulled up or tapped (only with
 * pull-load enabled). The list stays in its refreshing or loading state until stopRefresh or
 * stopLoadMore is called.
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
