/*
 * Male gender button handler. If the button's text differs from getGenderText, it sends a
 * modify_user_sex request built from that text with code 6, flag true and the modifying string. If
 * equal, it shows gender_not_changed.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

class UserInforSexMaleListener
    implements View.OnClickListener
{

    final UserInforActivity userInforActivity;

    UserInforSexMaleListener(UserInforActivity userinforactivity)
    {
        userInforActivity = userinforactivity;
    }

    public void onClick(View view)
    {
        if(!userInforActivity.maleButton.getText().toString().equals(userInforActivity.getGenderText()))
        {
            com.c.a.e.c.c("male");
            userInforActivity.sendRequest("https://api.example/index.php/Home/User/modify_user_sex", userInforActivity.buildGenderJson(userInforActivity.maleButton.getText().toString()), 6, true, userInforActivity.getString(R.string.modifying));
        } else
        {
            userInforActivity.showToast(R.string.gender_not_changed);
        }
    }
}
