/*
 * Forwards a tapped history row's view and text to SearchWindowView's searchListener, if set. The
 * text is reloaded by position, so the history must not have shrunk since drawing.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchWindowView searchWindow;

	SearchItemClickListener(SearchWindowView searchPromptWindowView) {
		this.searchWindow = searchPromptWindowView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (searchWindow.searchListener != null) {
			searchWindow.searchListener.onSearchItem(view,
					(String) searchWindow.loadSearchHistory(searchWindow.getContext()).get(position));
		}
	}
}
