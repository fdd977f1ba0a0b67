/*
 * Screen that shows the activity_search_mall layout and then runs BaseActivity's init() once those
 * views exist.
 */
package com.nordarex.ips.mobile.assistant;

import android.os.Bundle;

import com.nordarex.ips.mobile.assistant.base.BaseActivity;

public class SearchMallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mall);
        init();
    }


}
