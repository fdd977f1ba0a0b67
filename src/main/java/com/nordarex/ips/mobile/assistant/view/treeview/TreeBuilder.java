package com.nordarex.ips.mobile.assistant.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a TreeModel from a depth-first walk: each node is given with its level, and becomes the
 * last child of the latest node one level up. The first node must be at level 0, and a node may
 * go at most one level deeper than the one before.
 */
public class TreeBuilder {

	private final TreeModel model;
	/** The latest node added at each level. */
	private final List<Object> lastAtLevel = new ArrayList<Object>();

	public TreeBuilder(TreeModel model) {
		this.model = model;
	}

	public void sequentiallyAddNextNode(Object data, int level) {
		if (level < 0 || level > lastAtLevel.size()) {
			throw new IllegalArgumentException("Level " + level + " cannot follow level " + (lastAtLevel.size() - 1));
		}
		Object parent = level == 0 ? null : lastAtLevel.get(level - 1);
		model.addChild(parent, data);
		while (lastAtLevel.size() > level) {
			lastAtLevel.remove(lastAtLevel.size() - 1);
		}
		lastAtLevel.add(data);
	}

	/**
	 * The same as sequentiallyAddNextNode.
	 */
	public void addNode(Object data, int level) {
		sequentiallyAddNextNode(data, level);
	}
}
