/*
 * Hides the child with id popup_onclick_view when a touch lands outside its bounds, and passes the
 * event on to FrameLayout's normal interception. Only the constructor taking a context and
 * attributes exists, the one used when inflating from XML.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nordarex.ips.mobile.assistant.R;

public class MoreWindowAutoHideRelativeLayout extends FrameLayout {
    private View popupView;

    public MoreWindowAutoHideRelativeLayout(Context context,
                                            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The popup is looked up on each window focus change, so it stays null until then. Bounds
        // are in this layout's coordinates, and edges count as outside.
        if (popupView != null && popupView.isShown()) {
            float x = ev.getX();
            float y = ev.getY();
            if (!((x > popupView.getLeft() && x < popupView.getRight()) && (y > popupView
                    .getTop() && y < popupView.getBottom()))) {
                popupView.setVisibility(GONE);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        popupView = findViewById(R.id.popup_onclick_view);
    }
}
