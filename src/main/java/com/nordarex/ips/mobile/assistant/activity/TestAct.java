/*
 * Uses a TestActRippleView, given this activity in both arguments, as its whole content view.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Activity;
import android.os.Bundle;

public class TestAct extends Activity {

	boolean ready = false;
	public static int maxAlpha = 255;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		TestActRippleView view = new TestActRippleView(this, this);
		setContentView(view);
	}

}
