/*
 * Hides the child with id popupView when a touch lands outside its bounds. It then lets
 * RelativeLayout decide interception as usual, so the touch still reaches its target.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordarex.ips.mobile.assistant.R;

public class MapActityRelayout extends RelativeLayout {

    public MapActityRelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapActityRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapActityRelayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getLeft and the other bounds are relative to this layout and match the event coordinates
        // only when popupView is a direct child. The strict comparisons count a touch on an edge
        // as outside.
        if (popupView != null && popupView.isShown()) {
            float x = ev.getX();
            float y = ev.getY();

            if (!((x > popupView.getLeft() && x < popupView.getRight())
                    && (y > popupView.getTop() && y < popupView.getBottom()))) {
                popupView.setVisibility(GONE);
            }
        }
        Log.i("intertouch", "inter");

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("touch", "TOUCH");
        return super.onTouchEvent(event);
    }

    private View popupView;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The lookup runs on every focus change, so before the first one popupView is null and
        // nothing is hidden.
        popupView = findViewById(R.id.popupView);
    }

}
