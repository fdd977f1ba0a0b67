/*
 * Passes a tapped pubs row's position and text to BottomMenu's pubClickListener, if one is set.
 * The adapter item must be a String.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final BottomMenu menu;

	MenuItemClickListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (menu.pubClickListener != null) {
			menu.pubClickListener.onTextItemClick(position,
					(String) parent.getItemAtPosition(position));
		}
	}
}
