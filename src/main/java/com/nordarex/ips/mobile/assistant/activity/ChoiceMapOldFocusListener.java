/*
 * Ties the search panel's visibility to the search field's focus in the old map activity. When the
 * field gains focus, it also hides the "more" window if that window is showing.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ChoiceMapOldFocusListener implements View.OnFocusChangeListener {
    final ChoiceMapActivityOld activity;
    ChoiceMapOldFocusListener(ChoiceMapActivityOld act){
        activity = act;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity. searchWindow.setPanelVisible(hasFocus);
        if (hasFocus) {
            if (activity. moreWindow.isShown()) {
                activity. hideMoreWindow();
            }
        }
    }
}
