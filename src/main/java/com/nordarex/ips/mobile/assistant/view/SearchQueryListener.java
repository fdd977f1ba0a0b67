/*
 * Passes CustomSearchView's query events to every listener in queryListeners, and records each
 * non-empty submitted query with UploadManager under do_search_k.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.text.TextUtils;
import android.widget.SearchView;

import com.nordarex.ips.mobile.assistant.upload.UploadManager;

import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {

	final CustomSearchView searchView;

	SearchQueryListener(CustomSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Every listener is called, but only the last one's return value is kept, so an empty list
		// returns false.
		boolean consume = false;

		for (SearchView.OnQueryTextListener queryTextListener : (List<SearchView.OnQueryTextListener>) searchView.queryListeners) {
			consume = queryTextListener.onQueryTextChange(newText);
		}

		return consume;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Recording happens before any listener runs, whatever the listeners return.
		if (!TextUtils.isEmpty(query)) {
			UploadManager.addRecord(searchView.getContext(), "do_search_k", query);
		}

		boolean consume = false;

		for (SearchView.OnQueryTextListener queryTextListener : (List<SearchView.OnQueryTextListener>) searchView.queryListeners) {
			consume = queryTextListener.onQueryTextSubmit(query);
		}

		return consume;
	}

}
