/*
 * Receives each decoded scan text for ScanActivity. JSON whose request field holds the gift value
 * opens GiftActivity with its id as couponid and ends the scanner. Any other text, including
 * invalid JSON, a missing request field or a missing id, is shown in statusText, and scanning
 * pauses briefly.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;

import com.nordarex.ips.zxing.DecodeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ScanResultHandler
    implements DecodeCallback
{

    ScanResultHandler(ScanActivity scanactivity)
    {
        activity = scanactivity;
    }

    @Override
    public void onDecoded(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            String request = jsonobject.getString("request");
            if("eguang".equals(request))
            {
                Intent intent = new Intent(activity, GiftActivity.class);
                intent.putExtra("couponid", jsonobject.getInt("id"));
                activity.finish();
                activity.startActivity(intent);
                return;
            }
        }
        // not a gift code: show the raw text below
        catch(JSONException ignored) { }
        activity.statusText.setText(s);
        // The preview stops here, and ScanRestartRunnable starts it again 500 ms later on the
        // activity's handler.
        activity.cameraManager.stopPreview();
        activity.handler.postDelayed(new ScanRestartRunnable(activity), 500L);
    }

    final ScanActivity activity;
}
