package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

/**
 * A tap on the hint (icon and text) beside the query moves the input focus into the query field.
 */
class HintClickListener implements View.OnClickListener {

	final CustomSearchView searchView;

	HintClickListener(CustomSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		if (searchView.queryEditor != null) {
			searchView.queryEditor.requestFocus();
		}
	}
}
