/*
 * Keeps a tree of data objects in memory, each wrapped in a node and indexed by an identity map,
 * with null standing for an invisible root above the level-0 nodes. The visible list comes from a
 * depth-first walk from the root that descends only into expanded nodes, and it is cached. Every
 * mutating call ends in changed(), which drops that cache and notifies each registered observer in
 * turn. Expanding and collapsing either set one node's flag or recurse through a whole subtree.
 */
package com.nordarex.ips.mobile.assistant.view.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * TreeModel kept in memory. Nodes are found by identity of their data object. New nodes start
 * collapsed.
 */
public class DefaultTreeViewController implements TreeModel {

	/** The invisible root; always expanded. */
	private final Node root = new Node(null, null, -1);
	/**
	 * Keyed by identity, so two equal but distinct objects are separate nodes, and lookups need
	 * the very instance that was added.
	 */
	private final Map<Object, Node> nodes = new IdentityHashMap<Object, Node>();
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	/** Cached result of getVisibleList, dropped on every change. */
	private List visibleCache;

	/**
	 * Children keep insertion order; the root has level -1 so its children get level 0.
	 */
	private static class Node {
		final Object data;
		final Node parent;
		final int level;
		final List<Node> children = new ArrayList<Node>();
		boolean expanded;

		Node(Object data, Node parent, int level) {
			this.data = data;
			this.parent = parent;
			this.level = level;
		}
	}

	/**
	 * Null means the root; an object not in the tree throws instead of being ignored, unlike
	 * getNode, which returns null.
	 */
	private Node getNodeOrRoot(Object data) {
		if (data == null) {
			return root;
		}
		Node node = nodes.get(data);
		if (node == null) {
			throw new IllegalArgumentException("Not in the tree: " + data);
		}
		return node;
	}

	/**
	 * Only ancestors below the root are checked; the node's own expanded flag does not matter, so
	 * a level-2 node is visible exactly when its level-1 and level-0 ancestors are both expanded.
	 */
	private boolean isVisible(Node node) {
		for (Node parent = node.parent; parent != root; parent = parent.parent) {
			if (!parent.expanded) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void addChild(Object parent, Object child) {
		Node parentNode = getNodeOrRoot(parent);
		Node node = new Node(child, parentNode, parentNode.level + 1);
		parentNode.children.add(node);
		nodes.put(child, node);
		changed();
	}

	@Override
	public List getChildren(Object data) {
		List children = new ArrayList();
		for (Node child : getNodeOrRoot(data).children) {
			children.add(child.data);
		}
		return children;
	}

	@Override
	public TreeNode getNode(Object data) {
		// Null gives null here, not the root, so the root never gets a TreeNode.
		Node node = data == null ? null : nodes.get(data);
		if (node == null) {
			return null;
		}
		// The TreeNode is a snapshot; later expands or collapses do not update it.
		return new TreeNode(node.data, node.level, !node.children.isEmpty(), isVisible(node), node.expanded);
	}

	@Override
	public List getVisibleList() {
		// The same list instance is returned until the next change, so callers must not modify it.
		if (visibleCache == null) {
			List list = new ArrayList();
			addVisible(root, list);
			visibleCache = list;
		}
		return visibleCache;
	}

	/**
	 * Pre-order: a row, then its subtree if expanded, then its next sibling; e.g. expanded A with
	 * children B, C, followed by D gives A, B, C, D, while collapsed A gives A, D.
	 */
	private void addVisible(Node node, List list) {
		for (Node child : node.children) {
			list.add(child.data);
			if (child.expanded) {
				addVisible(child, list);
			}
		}
	}

	@Override
	public int getVisibleCount() {
		return getVisibleList().size();
	}

	@Override
	public void expandDirectChildren(Object data) {
		// Only this node changes; its descendants keep their own flags.
		getNodeOrRoot(data).expanded = true;
		changed();
	}

	@Override
	public void expandEverythingBelow(Object data) {
		setExpanded(getNodeOrRoot(data), true);
		changed();
	}

	@Override
	public void expandAll(Object data) {
		expandEverythingBelow(data);
	}

	@Override
	public void collapseChildren(Object data) {
		Node node = getNodeOrRoot(data);
		setExpanded(node, false);
		changed();
	}

	@Override
	public void collapseAll(Object data) {
		collapseChildren(data);
	}

	@Override
	public void collapse(Object data) {
		collapseChildren(data);
	}

	/**
	 * Recursion depth equals the subtree height.
	 */
	private void setExpanded(Node node, boolean expanded) {
		// The root stays expanded so the level-0 nodes always show.
		node.expanded = expanded || node == root;
		for (Node child : node.children) {
			setExpanded(child, expanded);
		}
	}

	@Override
	public void clear() {
		// Observers stay registered and the root keeps its expanded flag.
		root.children.clear();
		nodes.clear();
		changed();
	}

	@Override
	public void refresh() {
		changed();
	}

	private void changed() {
		visibleCache = null;
		// Observers are called synchronously, in registration order.
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).onChanged();
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
