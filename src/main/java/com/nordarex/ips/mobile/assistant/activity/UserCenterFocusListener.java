/*
 * Focus handler for the nickname field. On focus it tints headerLayout with nickNameBg, switches
 * the nickname icon to 1 and adds layoutListener to footerView's tree observer. On blur it clears
 * the tint and switches the icon to 0. UserCenterHandler removes that listener.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

class UserCenterFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterFocusListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onFocusChange(View view, boolean flag)
    {
        System.out.println(flag);
        if(flag)
        {
            userCenterActivity.headerLayout.setBackgroundColor(userCenterActivity.getResources().getColor(R.color.nickNameBg));
            userCenterActivity.switchNicknameIcon(1);
            userCenterActivity.footerView.getViewTreeObserver().addOnGlobalLayoutListener(userCenterActivity.layoutListener);
        } else
        {
            userCenterActivity.headerLayout.setBackgroundColor(0);
            userCenterActivity.switchNicknameIcon(0);
        }
    }
}
