/*
 * Abstract base for expandable-list adapters that holds a back-reference to its
 * AnimatedExpandableListView, set through setListView, and a sparse per-position state map.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;

public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
    private AnimatedExpandableListView listView;
    private SparseArray positionStates = new SparseArray<>();

    final void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
    }
}
