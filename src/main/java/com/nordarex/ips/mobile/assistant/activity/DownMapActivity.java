/*
 * Empty activity that only inherits BaseActivity's behavior.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.base.BaseActivity;

public class DownMapActivity extends BaseActivity {

}
