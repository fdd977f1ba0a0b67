/*
 * Dialog button handler for the map-choice screen that shows the update dialog, built from the
 * activity's stored update JSON text.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChoiceMapDialogListener implements android.content.DialogInterface.OnClickListener
{
  final ChoiceMapActivityOld choiceMapActivity;

  ChoiceMapDialogListener(ChoiceMapActivityOld choiceMapActivity)
  {
    this.choiceMapActivity = choiceMapActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // updateJson is parsed at click time, not when the listener is built; if it is not valid JSON
    // the exception is printed and no dialog appears.
    try
    {
      // 显示更新升级对话框
      UpdateDialogUtils.showUpdateDialog(choiceMapActivity, new JSONObject(choiceMapActivity.updateJson)).show();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
