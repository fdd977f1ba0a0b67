package com.nordarex.ips.mobile.assistant.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a TreeViewAdapter: a tap on a node's row goes to the adapter's handleItemClick
 * with the node's data; taps on header and footer rows are ignored.
 */
public class TreeViewList extends ListView {

	private TreeViewAdapter treeAdapter;

	public TreeViewList(Context context) {
		super(context);
		init();
	}

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int dataPosition = position - getHeaderViewsCount();
				if (treeAdapter != null && dataPosition >= 0 && dataPosition < treeAdapter.getCount()) {
					treeAdapter.handleItemClick(view, treeAdapter.getItem(dataPosition));
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		treeAdapter = adapter instanceof TreeViewAdapter ? (TreeViewAdapter) adapter : null;
		super.setAdapter(adapter);
	}
}
