package com.nordarex.ips.mobile.assistant.view.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Shows the visible nodes of a TreeModel as list rows. Each row is a tree_list_item_wrapper whose
 * frame holds the subclass's own view; rows are recycled per level. A tap on a node with children
 * expands or collapses it (see TreeViewList).
 */
public abstract class TreeViewAdapter extends BaseAdapter {

	protected final TreeModel treeModel;
	private final Activity activity;
	private final int numberOfLevels;

	public TreeViewAdapter(Activity activity, TreeModel treeModel, int numberOfLevels) {
		this.activity = activity;
		this.treeModel = treeModel;
		this.numberOfLevels = numberOfLevels;
		treeModel.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Makes the view of a node for a new row; wrapper is the row it will be put in.
	 */
	public abstract View getNewChildView(TreeNode node, ViewGroup wrapper);

	/**
	 * Fills a view made by getNewChildView with another node; wrapper is its row.
	 */
	public abstract View updateView(View view, TreeNode node, ViewGroup wrapper);

	/**
	 * Background of the node's row, or null to keep the row's own.
	 */
	public Drawable getBackgroundDrawable(TreeNode node) {
		return null;
	}

	/**
	 * Called after a row is filled, to show the node's expanded state; isNewView tells whether
	 * the row was just made.
	 */
	protected void refreshNodeState(ViewGroup wrapper, View view, TreeNode node, boolean isNewView) {
	}

	/**
	 * A tap on the row of data (a node object); expands or collapses a node with children.
	 */
	public void handleItemClick(View view, Object data) {
		TreeNode node = treeModel.getNode(data);
		if (node != null && node.isWithChildren()) {
			if (node.isExpanded()) {
				treeModel.collapseChildren(data);
			} else {
				treeModel.expandDirectChildren(data);
			}
		}
	}

	public void refresh() {
		treeModel.refresh();
	}

	@Override
	public int getCount() {
		return treeModel.getVisibleCount();
	}

	@Override
	public Object getItem(int position) {
		return treeModel.getVisibleList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return numberOfLevels;
	}

	@Override
	public int getItemViewType(int position) {
		TreeNode node = treeModel.getNode(getItem(position));
		return Math.min(node.getLevel(), numberOfLevels - 1);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object data = getItem(position);
		TreeNode node = treeModel.getNode(data);
		ViewGroup wrapper;
		View child;
		boolean isNewView = convertView == null;
		FrameLayout frame;
		if (isNewView) {
			wrapper = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.tree_list_item_wrapper, parent, false);
			frame = (FrameLayout) wrapper.findViewById(R.id.treeview_list_item_frame);
			child = getNewChildView(node, wrapper);
		} else {
			wrapper = (ViewGroup) convertView;
			frame = (FrameLayout) wrapper.findViewById(R.id.treeview_list_item_frame);
			child = updateView(frame.getChildAt(0), node, wrapper);
		}
		if (frame.getChildAt(0) != child) {
			frame.removeAllViews();
			frame.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		wrapper.setTag(data);
		Drawable background = getBackgroundDrawable(node);
		if (background != null) {
			wrapper.setBackgroundDrawable(background);
		}
		refreshNodeState(wrapper, child, node, isNewView);
		return wrapper;
	}
}
