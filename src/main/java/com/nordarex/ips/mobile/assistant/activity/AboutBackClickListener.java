/*
 * Routes a click on the about screen's back control into the activity's own onBackPressed, so it
 * acts like the system back key.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

/**
 * 关于页面的返回键点击监听器
 */
class AboutBackClickListener implements View.OnClickListener
{
  final AboutActivity aboutActivity;

  AboutBackClickListener(AboutActivity aboutActivity)
  {
    this.aboutActivity = aboutActivity;
  }

  @Override
  public void onClick(View v)
  {
    aboutActivity.onBackPressed();
  }
}
