/*
 * Adapter base over a JSONArray whose entries are read as JSONObjects. setData swaps the array and
 * tells attached views to refresh.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayAdapter extends BaseAdapter {
    protected JSONArray data;

    public JsonArrayAdapter(JSONArray data) {
        this.data = data;
    }

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        return null == data ? 0 : data.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the entry is missing or not an object; the exception is printed, not
        // thrown.
        JSONObject object = null;
        try {
            object = data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
