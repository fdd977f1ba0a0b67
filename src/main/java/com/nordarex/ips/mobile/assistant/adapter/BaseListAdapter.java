package com.nordarex.ips.mobile.assistant.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list held by reference: subclasses read items in getView, and changes made to
 * the list show after notifyDataSetChanged. A null list counts as empty.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected List items;

	public BaseListAdapter(List items) {
		this.items = items;
	}

	/**
	 * Replaces the list and redraws.
	 */
	public void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
