/*
 * A frame layout that hides the child with id gv_share whenever a touch event arrives outside it,
 * then passes the event on as usual.
 */
package com.nordarex.ips.mobile.assistant.view;

import com.nordarex.ips.mobile.assistant.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ShopActivityFrameLayout extends FrameLayout {
	
	private View panelView;

	public ShopActivityFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init()
	{
	
	}
	
    // Hides the panel when a touch lands outside of its bounds
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        // panelView stays null until the first window focus change, so touches before then are not
        // checked.
        if(panelView != null && panelView.isShown())
        {
            float f = motionevent.getX();
            float f1 = motionevent.getY();
            // Compares this layout's touch coordinates with the panel's position in its own
            // parent, which line up when the panel is a direct child. A touch exactly on an edge
            // counts as outside.
            if(!(f > (float)panelView.getLeft() && f < (float)panelView.getRight() && f1 > (float)panelView.getTop() && f1 < (float)panelView.getBottom()))
                panelView.setVisibility(View.GONE);
        }
        return super.onInterceptTouchEvent(motionevent);
    }

    @Override
    public void onWindowFocusChanged(boolean flag)
    {
        super.onWindowFocusChanged(flag);
        panelView = findViewById(R.id.gv_share);
    }
}
