package com.nordarex.ips.mobile.assistant.view.treeview;

import android.database.DataSetObserver;

import java.util.List;

/**
 * A tree of data objects (each object at most once) with expanded/collapsed state per node. A
 * null node stands for the invisible root above the level-0 nodes. Every change is reported to
 * the registered observers, so an attached TreeViewAdapter follows it.
 */
public interface TreeModel {

	/**
	 * Adds child as the last child of parent (null: a new level-0 node).
	 */
	void addChild(Object parent, Object child);

	List getChildren(Object data);

	/**
	 * The node of data, or null when data is not in the tree.
	 */
	TreeNode getNode(Object data);

	/**
	 * The data of every node that has a row, in list order.
	 */
	List getVisibleList();

	int getVisibleCount();

	/**
	 * Shows the children of data (their own children keep their state).
	 */
	void expandDirectChildren(Object data);

	/**
	 * Expands data and every node under it (null: the whole tree).
	 */
	void expandEverythingBelow(Object data);

	/**
	 * The same as expandEverythingBelow.
	 */
	void expandAll(Object data);

	/**
	 * Collapses data and every node under it (null: every node of the tree).
	 */
	void collapseChildren(Object data);

	/**
	 * The same as collapseChildren.
	 */
	void collapseAll(Object data);

	/**
	 * The same as collapseChildren: the node and everything under it close.
	 */
	void collapse(Object data);

	void clear();

	/**
	 * Tells the observers to redraw.
	 */
	void refresh();

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
