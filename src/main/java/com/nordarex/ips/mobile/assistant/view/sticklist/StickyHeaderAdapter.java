package com.nordarex.ips.mobile.assistant.view.sticklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter whose rows fall into sections: consecutive rows with the same header id share one
 * header, shown above the section's first row and pinned at the top while the section is
 * scrolled through.
 */
public interface StickyHeaderAdapter extends ListAdapter {

	/**
	 * Asked once per section each time the data changes; convertView is always null.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
