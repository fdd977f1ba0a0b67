/*
 * Shows a paged list of discount items for one city, with load-more on scroll. initOthers takes
 * the city id from the intent extras and fetches page 1. Each onLoadMore fetches the next page
 * under request code 1, and onResponse passes the reply to parseDiscountList, which appends
 * Products to items and then creates or notifies the adapter. The loading flag gates requests: it
 * is cleared when a request is sent and set again once a page is parsed or rolled back.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.Product;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSelectionActivity extends BaseActivity implements XListViewListener{
    private TitleBackView titleBar;
    private XListView listView;

    /**
     * Grows across pages: page 1's items come first and each later page is appended after them.
     */
    List items = new ArrayList();
    /**
     * Next page to request. It starts at 1 and is incremented only after a page parses fully, so a
     * failed page is requested again on the next load-more.
     */
    private int page = 1;
    private int cityId;
    private boolean loading = true;
    private RecommendListAdapter adapter;

    private void requestDiscountList() {
        JSONObject data = new JSONObject();

        try {
            addUserParams(data);
            data.put("city_id", cityId);
            data.put("page", page);
            data.put("request", "get_discount_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading= false;
        sendRequest("https://api.shopping-assistant.example/index.php/Home/Citys/get_discount_list",data.toString(),1);
    }

    private void parseDiscountList(String result) {
        // The size before this page, used to roll back a partial page. With 20 items held and a
        // failure at the 5th new item, subList(20, 24).clear() returns the list to 20.
        int start = items.size();
        try {
            JSONObject dataObject = new JSONObject(result);

            JSONArray recommends = dataObject.getJSONArray("items");

            listView.stopLoadMore();
            int len = recommends.length();
            // An empty page shows a toast and returns before the adapter update and the page
            // increment.
            if (len == 0) {
                showToast(R.string.toast_empty_data);
                return;
            }
            for(int inx = 0; inx < len; inx++) {
                JSONObject item = recommends.getJSONObject(inx);
                Product product = new Product();
                // Server keys go into Product setters whose names do not match them (mall_id into
                // count, title into link, and so on). Any code reading these Products must use the
                // same mapping.
                product.setCount(item.getInt("mall_id"));
                product.setName(item.getString("mall_name"));
                product.setDescription(item.getString("store_name"));
                product.setImageUrl(item.getString("logo"));
                product.setCategory(item.getString("desc"));
                product.setBrand(item.getString("time"));
                product.setId(item.getInt("id"));
                product.setSortIndex(item.getInt("store_id"));
                product.setLink(item.getString("title"));

                List tags = product.getTags();
                JSONArray types = item.getJSONArray("type");
                for (int i=0; i<types.length(); i++) {
                    tags.add(types.getInt(i));
                }
                items.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            items.subList(start, items.size()).clear();
            listView.stopLoadMore();
            loading = true;
            return;
        }
        // The adapter is created on the first parsed page and only notified after that.
        if (adapter == null) {
            adapter = new RecommendListAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        loading = true;
        page++;
    }

    @Override
    protected void initView() {
        super.initView();
        if (this.getActionBar() !=null) {
            this.getActionBar().hide();
        }
    }

    @Override
    public void onResponse(String result, int requestCode, ApiRequest action) {
        super.onResponse(result, requestCode, action);
        switch (requestCode) {
            case 1:
                parseDiscountList(result);

                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar = (TitleBackView) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(R.id.discount_list);
        // Pull-to-refresh is off, so only load-more reaches this activity and onRefresh stays
        // empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);

    @Override
    public void onLoadMore() {
        if (loading)
            requestDiscountList();
    }

    @Override
    protected void initOthers() {
        super.initOthers();
        Bundle extras = getIntent().getExtras();

        cityId = extras.getInt("city_id", 0);

        titleBar.setTitleTxt(R.string.dm_recommend);
        titleBar.setOnClickListener(new RecommendBackListener(this));

        requestDiscountList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_list);
        init();
    }
}
