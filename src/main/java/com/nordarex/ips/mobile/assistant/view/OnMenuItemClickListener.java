/*
 * Called for a bottom menu item click with the view and the item id.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

public interface OnMenuItemClickListener {
	void onMenuItemClick(View view, int id);
}
