/*
 * Shows the points rules page: onCreate sets the rule layout and then calls init(), and initData
 * looks up the rule title and content views in that layout. The activity sends no request of its
 * own, and onResponse only defers to the base class.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;

public class ScoreRuleActivity extends BaseActivity {

    private TextView ruleTitle;
    private TextView ruleContent;

    @Override
    public void onResponse(String result, int requestCode, ApiRequest action) {
        super.onResponse(result, requestCode, action);
    }

    @Override
    protected void initData() {
        super.initData();

        ruleTitle = (TextView) findViewById(R.id.rule_title);
        ruleContent = (TextView) findViewById(R.id.rule_content);
    }

    @Override
    protected void initOthers() {
        super.initOthers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_score_rule);

        init();
    }

}
