/*
 * Relays each query edit to the owning search view as it happens, passing the whole current text;
 * the before and after hooks do nothing.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every change of the query text to CustomSearchView.onQueryChanged.
 */
class QueryTextWatcher implements TextWatcher {

	final CustomSearchView searchView;

	QueryTextWatcher(CustomSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the entire text after this edit, so the changed range in start, before and count is
		// not passed on.
		searchView.onQueryChanged(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
