package com.nordarex.ips.mobile.assistant.view.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter for rows holding a SwipeLayout. Subclasses make a row in newView, fill it in bindView
 * and name the SwipeLayout's id in getSwipeViewId. At most one row is open at a time; the open
 * position survives recycling, so a reused row shows the state of the item it now holds.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

	/** -1: no row open. */
	private int openPosition = -1;
	/** The adapter's own listener on every SwipeLayout it has bound, by layout. */
	private final Map<SwipeLayout, PositionTracker> trackers = new WeakHashMap<SwipeLayout, PositionTracker>();

	public abstract int getSwipeViewId(int position);

	public abstract View newView(int position, ViewGroup parent);

	public abstract void bindView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView == null ? newView(position, parent) : convertView;
		SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeViewId(position));
		if (layout != null) {
			PositionTracker tracker = trackers.get(layout);
			if (tracker == null) {
				tracker = new PositionTracker();
				trackers.put(layout, tracker);
				layout.addSwipeListener(tracker);
			}
			tracker.position = position;
			if (position == openPosition) {
				layout.open(false);
			} else {
				layout.close(false);
			}
		}
		bindView(position, view);
		return view;
	}

	/**
	 * Opens the row at position, closing any other.
	 */
	public void openItem(int position) {
		openPosition = position;
		Iterator<Map.Entry<SwipeLayout, PositionTracker>> iterator = trackers.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<SwipeLayout, PositionTracker> entry = iterator.next();
			if (entry.getValue().position == position) {
				entry.getKey().open(true);
			} else if (entry.getKey().isOpen()) {
				entry.getKey().close(true);
			}
		}
	}

	public void closeItem(int position) {
		if (openPosition == position) {
			openPosition = -1;
		}
		Iterator<Map.Entry<SwipeLayout, PositionTracker>> iterator = trackers.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<SwipeLayout, PositionTracker> entry = iterator.next();
			if (entry.getValue().position == position && entry.getKey().isOpen()) {
				entry.getKey().close(true);
			}
		}
	}

	/**
	 * Call when the item at position has left the data, before notifyDataSetChanged: the open
	 * position moves with the items after it.
	 */
	public void removeItem(int position) {
		if (openPosition == position) {
			openPosition = -1;
		} else if (openPosition > position) {
			openPosition--;
		}
	}

	/**
	 * Keeps openPosition in step with the rows the user swipes.
	 */
	private class PositionTracker implements SwipeListener {
		int position;

		@Override
		public void onStartOpen(SwipeLayout layout) {
		}

		@Override
		public void onUpdate(SwipeLayout layout, float leftOffset, float topOffset) {
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			if (openPosition != position) {
				// Opening one row closes the one open before.
				openItem(position);
			}
		}

		@Override
		public void onStartClose(SwipeLayout layout, int move, int swipeEdge) {
			if (openPosition == position) {
				openPosition = -1;
			}
		}
	}
}
