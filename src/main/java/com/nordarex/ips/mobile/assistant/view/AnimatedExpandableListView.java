/*
 * Expandable list that only accepts an AnimatedExpandableListAdapter. When the adapter is set, the
 * list hands the adapter a reference to itself, so the two stay linked for the list's lifetime.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getAnimationDuration() {
        return 300;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The superclass installs the adapter before the type check. An adapter of the wrong type
        // is therefore already set on the list when the exception is thrown.
        super.setAdapter(adapter);

        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }

        this.adapter = (AnimatedExpandableListAdapter) adapter;
        // Gives the adapter a back-reference to this list. It is repeated on every setAdapter
        // call.
        this.adapter.setListView(this);
    }
}
