/*
 * Focus handler for the nickname field. On focus it tints avatarContainer with nickNameBg, sets
 * the edit icons with code 4 and adds layoutListener to avatarContainer's tree observer. On blur
 * it clears the tint and sets code 3; the listener is not removed here.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

class UserInforFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final UserInforActivity userInforActivity;

    UserInforFocusListener(UserInforActivity userinforactivity)
    {
        userInforActivity = userinforactivity;
    }

    public void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            userInforActivity.avatarContainer.setBackgroundColor(userInforActivity.getResources().getColor(R.color.nickNameBg));
            userInforActivity.updateEditIcons(4);
            userInforActivity.avatarContainer.getViewTreeObserver().addOnGlobalLayoutListener(userInforActivity.layoutListener);
        } else
        {
            userInforActivity.avatarContainer.setBackgroundColor(0);
            userInforActivity.updateEditIcons(3);
        }
    }
}
