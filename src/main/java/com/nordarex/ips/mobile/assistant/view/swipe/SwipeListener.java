package com.nordarex.ips.mobile.assistant.view.swipe;

/**
 * Follows one SwipeLayout. Offsets are in pixels; the surface moves left, so leftOffset is 0 when
 * closed and minus the back view's width when open.
 */
public interface SwipeListener {

	/** A drag or open() starts moving a closed row towards open. */
	void onStartOpen(SwipeLayout layout);

	/** The surface moved; topOffset is always 0 (rows swipe sideways only). */
	void onUpdate(SwipeLayout layout, float leftOffset, float topOffset);

	/** The back view is fully shown. */
	void onOpen(SwipeLayout layout);

	/**
	 * A drag or close() starts moving an open row towards closed; move is how far (px) the row is
	 * open at that moment and swipeEdge the edge holding the back view (SwipeLayout.EDGE_RIGHT).
	 */
	void onStartClose(SwipeLayout layout, int move, int swipeEdge);
}
