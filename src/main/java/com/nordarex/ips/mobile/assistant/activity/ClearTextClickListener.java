/*
 * Click handler that replaces the text of FindActivity's searchEdit with an empty string.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ClearTextClickListener
    implements android.view.View.OnClickListener
{

    ClearTextClickListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.searchEdit.setText("");
        
    }

    final FindActivity activity;
}
