/*
 * Handles a click on one bottom menu item. The item whose stored text equals the bottom_menu_pubs
 * string toggles the pubs panel according to pubsShown. Every click, including that one, is then
 * forwarded to menuClickListener.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.util.Log;
import android.view.View;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;

class MenuItemOnClickListener implements View.OnClickListener {
	final BottomMenu menu;
	final BottomMenuItem item;

	MenuItemOnClickListener(BottomMenu menu, BottomMenuItem item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.getText().equals(menu.getContext().getString(R.string.bottom_menu_pubs))) {
			if (App.releaseMode) {
				Log.i("appdebug", "BottomMenu.addMenuItems(...).new OnClickListener() {...}\uff0donClick : pubic facilities");
			}

			if (!menu.pubsShown) {
				menu.showPubs();
			} else {
				menu.hideItems();
			}

		}

		// menu item view ids are offset by 300000
		if (menu.menuClickListener != null) {
			// For example, a view id of 300002 reaches the listener as item id 2.
			menu.menuClickListener.onMenuItemClick(v, v.getId() - 300000);
		}
	}
}
