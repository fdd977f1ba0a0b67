/*
 * Clears the stored prompt history, then tells resultAdapter that its data changed so the list
 * redraws.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

import com.nordarex.ips.mobile.assistant.resource.PromptHistory;

class SearchClickListener implements View.OnClickListener {
	final SearchWindowView searchWindow;

	SearchClickListener(SearchWindowView searchPromptWindowView) {
		this.searchWindow = searchPromptWindowView;
	}

	@Override
	public void onClick(View v) {
		PromptHistory.clearHistory(searchWindow.getContext());
		searchWindow.resultAdapter.notifyDataSetChanged();
	}
}
