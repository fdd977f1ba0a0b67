package com.nordarex.ips.mobile.assistant.view.treeview;

/**
 * What the adapter is told about one node of a TreeModel: its data object, its level (0 at the
 * top) and its state when the snapshot was taken.
 */
public class TreeNode {

	private final Object data;
	private final int level;
	private final boolean withChildren;
	private final boolean visible;
	private final boolean expanded;

	TreeNode(Object data, int level, boolean withChildren, boolean visible, boolean expanded) {
		this.data = data;
		this.level = level;
		this.withChildren = withChildren;
		this.visible = visible;
		this.expanded = expanded;
	}

	public Object getData() {
		return data;
	}

	public int getLevel() {
		return level;
	}

	public boolean isWithChildren() {
		return withChildren;
	}

	/**
	 * true when every node above it is expanded, so the node has a row in the list.
	 */
	public boolean isVisible() {
		return visible;
	}

	public boolean isExpanded() {
		return expanded;
	}
}
