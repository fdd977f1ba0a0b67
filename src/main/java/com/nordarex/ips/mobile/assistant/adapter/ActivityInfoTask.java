/*
 * Parses a server reply describing one activity into the Contact passed to the constructor. The
 * reply's fields go into Contact's address, name, email and phone. ResultHandler supplies the data
 * field and drives parse and getErrorMessage.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;

import com.nordarex.ips.mobile.assistant.model.Contact;
import com.nordarex.ips.mobile.assistant.request.ResultHandler;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfoTask extends ResultHandler {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public ActivityInfoTask(Contact data) {
        super(data);
    }

    @Override
    protected String getErrorMessage(Context context, String str) {
        // The same message is returned whatever str holds.
        return "获取活动信息失败，请稍后重试";
    }

    @Override
    protected boolean parse(String string) {
        boolean success = false;
        try {
            // The JSON mapping is img to address, title to name, desc to phone. The start and end
            // second timestamps become "yyyy.MM.dd - yyyy.MM.dd" in email.
            JSONObject jsonObj = new JSONObject(string);
            ((Contact) this.data).setAddress(jsonObj.getString("img"));
            ((Contact) this.data).setName(jsonObj.getString("title"));
            ((Contact) this.data).setEmail(this.dateFormat.format(new java.util.Date(jsonObj.getLong("start") * 1000)) + " - " + this.dateFormat.format(new java.util.Date(jsonObj.getLong("end") * 1000)));
            ((Contact) this.data).setPhone(jsonObj.getString("desc"));
            // Reached only after all four keys were read. If a key is missing, JSONException
            // leaves success false, but setters that already ran keep their new values.
            success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }
}
