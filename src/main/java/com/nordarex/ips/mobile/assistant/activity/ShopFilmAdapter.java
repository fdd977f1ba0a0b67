/*
 * Builds one list row for each JSON object in the shared array. The row shows the object's
 * activity_title and a grid of show times split from its activity_time string. Rows are recycled,
 * so each call clears the title and grid before filling them.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordarex.ips.mobile.assistant.adapter.JsonArrayAdapter;

class ShopFilmAdapter extends JsonArrayAdapter
{

    final ShopFilmActivity shopFilmActivity;

    ShopFilmAdapter(ShopFilmActivity shopfilmactivity, JSONArray jsonarray)
    {
        super(jsonarray);
        shopFilmActivity = shopfilmactivity;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        GridView gridview;
        int j;
        if(view == null)
            view = View.inflate(shopFilmActivity, R.layout.item_shop_film, null);
        textview = (TextView)view.findViewById(R.id.tv_title);
        gridview = (GridView)view.findViewById(R.id.gv);
        // Reset before parsing so that, if this item fails to parse, a recycled row does not keep
        // the previous item's title or times.
        textview.setText("");
        gridview.setAdapter(null);
        // On a missing key the exception is printed and the row is returned without the
        // missing contents.
        try
        {
            JSONObject jsonobject = data.getJSONObject(i);
            textview.setText(jsonobject.getString("activity_title"));
            // Show times are stored as a comma separated list
            String as[] = jsonobject.getString("activity_time").trim().split(",");
            List times = new ArrayList();
            for(j = 0; j < as.length; j++)
                times.add(as[j]);

            // A new ShopFilmTimeAdapter is built on every bind, with one grid cell for each split
            // entry.
            gridview.setAdapter(new ShopFilmTimeAdapter(times));
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return view;
    }
}
