/*
 * Receives the tapped search-history row's view and its text.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

public interface OnSearchItemListener {
	void onSearchItem(View v, String text);
}
