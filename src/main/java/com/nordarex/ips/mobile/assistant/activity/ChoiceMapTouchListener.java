/*
 * Touch handler that turns each finger-up into a click on the touched view.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.MotionEvent;
import android.view.View;

class ChoiceMapTouchListener implements View.OnTouchListener
{
  final ChoiceMapActivityOld choiceMapActivity;

  ChoiceMapTouchListener(ChoiceMapActivityOld choiceMapActivity)
  {
    this.choiceMapActivity = choiceMapActivity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_UP:
        v.performClick();
      default:
        break;
    }
    // Returning true consumes every event, so the view's own touch handling never runs and clicks
    // come only from performClick above.
    return true;
  }
}
