/*
 * Per-row swipe callback for ShopAdapter. Its only effect is to store the row's position in
 * openedPosition when onOpen fires, for closeOpenedItem to use. The start, update and start-close
 * events are ignored.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import com.nordarex.ips.mobile.assistant.view.swipe.SwipeLayout;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeListener;

class ShopSwipeListener implements SwipeListener {
    final ShopAdapter shopAdapter;
    final int position;

    ShopSwipeListener(ShopAdapter shopAdapter, int position) {
        this.shopAdapter = shopAdapter;
        this.position = position;
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, float leftOffset, float topOffset) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {

        shopAdapter.openedPosition = position;
    }

    @Override
    public void onStartClose(SwipeLayout layout, int move, int swipeEdge) {
    }
}
