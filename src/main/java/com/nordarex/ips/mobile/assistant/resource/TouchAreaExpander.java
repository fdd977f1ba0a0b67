/*
 * Grows a view's hit rectangle by the given offsets and sets the result as a TouchDelegate on the
 * view's parent.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    final View view;
    final int top, bottom, left, right;

    TouchAreaExpander(View view, int top, int bottom, int left, int right) {
        this.view = view;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        view.setEnabled(true);
        view.getHitRect(rect);
        // Offsets are added as given, so widening needs negative top and left and positive bottom
        // and right; e.g. top -20 with bottom 20 adds 40 px of height.
        rect.top += top;
        rect.bottom += bottom;
        rect.left += left;
        rect.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
        // A parent holds one delegate, so a later expander on another child of the same parent
        // replaces this one.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
