/*
 * Dispatches broadcasts from the push library by comparing the intent action with constants of
 * class d. One branch logs the extras and keeps them in lastExtras. One sets the "msgpoint"
 * preference. One clears that preference and starts WebActivity. The other three branches do
 * nothing.
 */
package com.nordarex.ips.mobile.assistant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.d;

import com.nordarex.ips.mobile.assistant.activity.WebActivity;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;

public class JPushReceiver extends BroadcastReceiver {
	
	/**
	 * The extras of the last custom message received, kept for the log.
	 */
	private static Bundle lastExtras;
	
	/**
	 * Builds one line per key. It reads the value with getInt for key d.y, getBoolean for d.l_2
	 * and getString for every other key, so a bundle holding only "k"="v" gives "\nkey:k,
	 * value:v". The bundle must not be null, since keySet is called on it.
	 */
	private static String formatExtras(Bundle bundle){
		StringBuilder param = new StringBuilder();
		for(String key :bundle.keySet()){
			if(key.equals(d.y)){
				param.append("\nkey:"+key+", value:"+bundle.getInt(key));
			} else if(key.equals(d.l_2)){
				param.append("\nkey:"+key+", value:"+bundle.getBoolean(key));
			} else{
				param.append("\nkey:"+key+", value:"+bundle.getString(key));
			}
		}
		return param.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (d.b.equals(intent.getAction())) {

		} else if (d.f.equals(intent.getAction())) {
			lastExtras = intent.getExtras();
			Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(lastExtras));
			
		} else if (d.g.equals(intent.getAction())) {
			PreferenceUtils.setMessagePoint(context, "msgpoint", true);
			
		} else if (d.h_2.equals(intent.getAction())) {
			PreferenceUtils.setMessagePoint(context, "msgpoint", false);
			
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an activity;
			// CLEAR_TOP reuses an existing WebActivity. The opened notification's own extras go on.
			Intent i = new Intent(context, WebActivity.class);
			i.putExtras(intent.getExtras());
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			
		} else if (d.F.equals(intent.getAction())) {
			
		} else if (d.a.equals(intent.getAction())) {

		}
	}

}
