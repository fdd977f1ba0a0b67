/*
 * Shows the about screen with the action bar hidden. It clears the embedded title bar's background
 * and sends back-button clicks to AboutBackClickListener.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nordarex.ips.mobile.assistant.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        getActionBar().hide();
        View view = findViewById(R.id.about_title);
        // A color of 0 is fully transparent ARGB, so the layout underneath shows through the title
        // bar.
        view.findViewById(R.id.title_bar).setBackgroundColor(0);
        view.findViewById(R.id.title_back).setOnClickListener(new AboutBackClickListener(this));
    }
}
