/*
 * Renders BottomMenu's pubs list as centred white text rows, building a fresh TextView on every
 * call instead of reusing convertView. A null list counts as empty.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

class MenuItemAdapter extends BaseAdapter {

	final BottomMenu menu;

	MenuItemAdapter(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public int getCount() {
		return menu.pubs == null ? 0 : menu.pubs.size();
	}

	@Override
	public Object getItem(int position) {
		return menu.pubs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(menu.getContext());
		textView.setGravity(Gravity.CENTER);
		// Each pubs entry must be a CharSequence, or this cast throws.
		textView.setText((CharSequence) menu.pubs.get(position));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xffffffff);
		// Adds 8 dp of padding above and below, converted to pixels for the device.
		textView.setPadding(0, (int) DeviceUtils.dpToPx(menu.getContext(), 8), 0, (int) DeviceUtils.dpToPx(menu.getContext(), 8));
		return textView;
	}
}
