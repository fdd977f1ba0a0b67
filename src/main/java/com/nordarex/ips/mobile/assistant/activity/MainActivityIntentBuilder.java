/*
 * Builds intents that start MainActivityE_ and chooses who starts them for a result.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class MainActivityIntentBuilder extends ActivityIntentBuilder {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public MainActivityIntentBuilder(Context context) {
        super(context, MainActivityE_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        // The support fragment is tried first, then the platform fragment; starting through a
        // fragment sends the result to that fragment's onActivityResult, and with neither set the
        // base builder starts from its context.
        if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
        } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode);
        } else {
            super.startForResult(requestCode);
        }
    }
}
