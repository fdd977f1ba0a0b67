/*
 * Lists a shop's films, read from a JSON array string in the "film_jarray" intent extra and shown
 * through ShopFilmAdapter. onCreate sets the layout before init. The left button of the title bar
 * is wired to ShopFilmCloseListener. When the extra is missing or malformed, setData is never
 * given data from it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.JsonArrayAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.view.TitleView;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopFilmActivity extends BaseActivity {
    /**
     * Starts without data; initData supplies the rows through setData.
     */
    private JsonArrayAdapter adapter = new ShopFilmAdapter(this, null);

    @Override
    protected void initView() {
        super.initView();
        getActionBar().hide();
    }

    @Override
    protected void initData() {
        super.initData();
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setText(this.getString(R.string.shop_film));
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        String filmJArray = getIntent().getStringExtra(
                "film_jarray");

        // An empty or missing extra skips parsing entirely, and a parse failure is only logged.
        if (!TextUtils.isEmpty(filmJArray)) {

            try {
                adapter.setData(new JSONArray(filmJArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        titleView.findViewById(R.id.btn_left).setOnClickListener(
                new ShopFilmCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shop_film);
        this.init();
    }

}
