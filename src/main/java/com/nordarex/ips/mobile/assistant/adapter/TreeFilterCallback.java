package com.nordarex.ips.mobile.assistant.adapter;

/**
 * Asked by MallTreeAdapter to rebuild the tree for a keyword ("" for all malls).
 */
public interface TreeFilterCallback {

	void filter(String content);
}
