/*
 * Timeout check for the map-choice screen: when run, it does nothing if the activity has begun
 * locating; otherwise it shows a network-timeout toast and switches the activity to mode 1.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;

class ChoiceMapTimeoutTask implements Runnable
{
  final ChoiceMapActivityOld choiceMapActivity;

  ChoiceMapTimeoutTask(ChoiceMapActivityOld choiceMapActivity)
  {
    this.choiceMapActivity = choiceMapActivity;
  }

  @Override
  public void run()
  {
    if (!choiceMapActivity.locating)
    {
      choiceMapActivity.showToast(R.string.network_timeout);
      choiceMapActivity.setMode(1);
    }
  }
}
