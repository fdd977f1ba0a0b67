/*
 * Editor-action handler for FindActivity's search field that searches for the trimmed text or
 * shows the search_keyword_empty toast.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    SearchEditorActionListener(FindActivity findactivity)
    {
        activity = findactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Only action id 0 is handled. Text of only spaces counts as empty, while "  shoes "
        // searches "shoes". Returning false in every case leaves the event unconsumed.
        if(i == 0)
        {
            if(activity.searchEdit.getText().toString().trim().length() > 0)
            {
                activity.doSearch(activity.searchEdit.getText().toString().trim());
            } else
            {
                activity.showToast(R.string.search_keyword_empty);
            }
        }
        return false;
    }

    final FindActivity activity;
}
