/*
 * Lists search history from loadSearchHistory as text rows. The history is reloaded for every
 * count, item and row request rather than cached. getCount also hides searchButton when the
 * history is empty and shows it otherwise.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class SearchAdapter extends BaseAdapter {

	final SearchWindowView searchWindow;

	SearchAdapter(SearchWindowView searchPromptWindowView) {
		this.searchWindow = searchPromptWindowView;
	}

	public String getItemText(int position) {
		return (String) searchWindow.loadSearchHistory(searchWindow.getContext()).get(position);
	}

	@Override
	public int getCount() {

		if (searchWindow.loadSearchHistory(searchWindow.getContext()).size() == 0) {
			searchWindow.searchButton.setVisibility(View.GONE);
		} else {
			searchWindow.searchButton.setVisibility(View.VISIBLE);
		}

		return searchWindow.loadSearchHistory(searchWindow.getContext()).size();
	}

	@Override
	public Object getItem(int position) {

		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Only fresh labels are styled here; recycled views keep their styling and only get new
		// text.
		if (v == null) {
			TextView label = new TextView(searchWindow.getContext());
			label.setTextColor(0xffffdede);
			label.setPadding(10, 10, 10, 10);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			v = label;
		}

		((TextView) v).setText(getItemText(position));

		return v;
	}

}
