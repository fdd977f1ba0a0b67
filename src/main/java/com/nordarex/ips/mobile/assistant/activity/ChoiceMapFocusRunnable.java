/*
 * Runnable that requests focus for the FocusAlwaysTextView it was built with; when that view is
 * null, running it does nothing. The ChoiceMapActivity reference is stored but not read in run.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.FocusAlwaysTextView;

class ChoiceMapFocusRunnable
    implements Runnable
{

    ChoiceMapFocusRunnable(ChoiceMapActivity choicemapactivity, FocusAlwaysTextView focusalwaystextview)
    {
        activity = choicemapactivity;
        view = focusalwaystextview;
    }

    @Override
    public void run()
    {
        if(view != null)
            view.requestFocus();
    }

    final ChoiceMapActivity activity;
    final FocusAlwaysTextView view;
}
