/*
 * ImageView that paints a blue background and, after a touch is released, draws a white circle at
 * the last touch point that grows by one pixel per frame. It shares the ready flag and the static
 * maxAlpha with TestAct and redraws itself until the ripple ends.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

class TestActRippleView extends ImageView
{

    int frame;
    int touchX;
    int touchY;

    final TestAct testAct;

    public TestActRippleView(TestAct testact, Context context)
    {
        super(context);
        testAct = testact;
        frame = 0;
    }

    protected void onDraw(Canvas canvas)
    {
        // The shared alpha drops by 3 on every draw, whether a ripple is running or not, but never below 0.
        TestAct.maxAlpha = Math.max(0, TestAct.maxAlpha - 3);
        canvas.drawColor(0xff0000ff);
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setAlpha(TestAct.maxAlpha);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Grow the ripple circle frame by frame after a touch was released
        if(testAct.ready)
        {
            // The radius equals frame. At frame 18 the alpha drops to 100; after frame 26 the
            // ripple resets frame to 0 and alpha to 255.
            frame = 1 + frame;
            if(frame > 26)
            {
                testAct.ready = false;
                frame = 0;
                TestAct.maxAlpha = 255;
            }
            // The paint has already taken its alpha, so these maxAlpha changes show from the next
            // draw on.
            if(frame == 18)
                TestAct.maxAlpha = 100;
            canvas.drawCircle(touchX, touchY, frame, paint);
            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        touchX = (int)motionevent.getX();
        touchY = (int)motionevent.getY();
        // Action 1 is ACTION_UP, so the ripple starts on release; down and move events only move
        // the point and redraw.
        if(1 == motionevent.getAction())
            testAct.ready = true;
        invalidate();
        // Returning true consumes the down event, so this view receives the rest of the gesture.
        return true;
    }
}
