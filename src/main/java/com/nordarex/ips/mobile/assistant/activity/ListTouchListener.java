/*
 * Touch handler that keeps MessagePointActivity's list scrolled to its last row.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final MessagePointActivity activity;

    ListTouchListener(MessagePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every touch event, not only taps; with 10 rows it selects position 9.
        activity.listView.setSelection(activity.listView.getCount() - 1);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

}
