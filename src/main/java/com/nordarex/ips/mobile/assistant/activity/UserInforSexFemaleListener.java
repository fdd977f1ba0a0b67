/*
 * Female gender button handler. If the button's text differs from getGenderText, it sends a
 * modify_user_sex request built from that text with code 7, flag true and the modifying string. If
 * the text is equal, it only shows the gender_not_changed toast.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

class UserInforSexFemaleListener
    implements View.OnClickListener
{

    final UserInforActivity userInforActivity;

    UserInforSexFemaleListener(UserInforActivity userinforactivity)
    {
        userInforActivity = userinforactivity;
    }

    public void onClick(View view)
    {
        if(!userInforActivity.femaleButton.getText().toString().equals(userInforActivity.getGenderText()))
        {
            com.c.a.e.c.c("famale" + userInforActivity.getGenderText());
            userInforActivity.sendRequest("https://api.example/index.php/Home/User/modify_user_sex", userInforActivity.buildGenderJson(userInforActivity.femaleButton.getText().toString()), 7, true, userInforActivity.getString(R.string.modifying));
        } else
        {
            userInforActivity.showToast(R.string.gender_not_changed);
        }
    }
}
