/*
 * Touch listener that turns each ACTION_UP into a performClick on the view. Because it returns
 * true for every event, the view's own touch handling never runs.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.MotionEvent;
import android.view.View;

class ChoiceMapTouchListener2 implements View.OnTouchListener {
    final ChoiceMapActivity activity;
    ChoiceMapTouchListener2(ChoiceMapActivity act){
        activity = act;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_UP:

                v.performClick();



        }

        return true;
    }
}
