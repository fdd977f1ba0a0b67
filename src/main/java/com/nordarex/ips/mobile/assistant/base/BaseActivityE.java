/*
 * Base activity that creates a ToastHelper bound to itself in onCreate, so subclasses can use
 * toaster once super.onCreate has returned.
 */
package com.nordarex.ips.mobile.assistant.base;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivityE extends Activity {

	protected ToastHelper toaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toaster = new ToastHelper(this);
	}

}
