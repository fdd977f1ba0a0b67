/*
 * Opens a tapped message in WebActivity, packed in the Bundle keys a JPush notification uses. The
 * message name goes in as the alert, and a JSON extra holds code2 as the message, plus img and
 * time.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class UserMessageItemClickListener implements AdapterView.OnItemClickListener {
	final UserMessageActivity activity;
	UserMessageItemClickListener(UserMessageActivity act){
		activity = act;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        Bundle bundle =new Bundle();
        bundle.putString("cn.jpush.android.ALERT",activity. messages.get(position).getName());
        JSONObject object=new JSONObject();
        // A JSONException only drops the remaining keys; the extra is still sent with whatever was
        // put before it.
        try {
            object.put("cn.jpush.android.MESSAGE", activity.messages.get(position).getCode2());
            object.put("img", activity.messages.get(position).getValue());
            object.put("time", activity.messages.get(position).getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra is a JSON string rather than a nested Bundle, so the receiving activity has to
        // parse it.
        bundle.putString("cn.jpush.android.EXTRA", object.toString());
        Intent in = new Intent(activity, WebActivity.class);
        in.putExtras(bundle);
        activity.startActivity(in);
    }
}
