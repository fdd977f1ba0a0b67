/*
 * Lists the user's collected shops in a paged XListView, with pull-to-load-more on and refresh
 * off. The first page (flag 0) clears the list and builds a new CollectStore. Later pages (flag 1)
 * are appended to the same list and the adapter is notified. canLoadMore allows only one page
 * request at a time, and currentPage steps back when a page fails. A receiver for the
 * "extra_is_collect" action is registered in onCreate and unregistered in onDestroy.
 * removeCollectedItems drops the items whose shop id is in CollectStore's shared selectedIds.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.CollectStore;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCollectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListViewListener {
    private XListView listView;
    TitleBackView titleView;
    CollectStore adapter;
    private int currentPage = 1;
    /**
     * Backing list that every CollectStore built here shares, so appending to it and notifying the
     * adapter is enough to show a new page.
     */
    ArrayList<DisplayItem> items = new ArrayList<DisplayItem>();
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        init();
        registerCollectReceiver();
    }

    @Override
    protected void initView() {
        super.initView();
        getActionBar().hide();
    }

    private void initTitleBar() {
        titleView = (TitleBackView) findViewById(R.id.user_collect_titlebar_root);
        titleView.setTitleTxt(R.string.mycollect);
        titleView.setRifhtImg(R.drawable.ic_collect_manage);
        titleView.setLeftContainer(R.drawable.ic_collect_delete);
        // The edit control and the back control in the title bar have their own listener classes
        // holding this activity.
        titleView.findViewById(R.id.contant_titlebar_edit).setOnClickListener(new UserCollectClickListener(this));
        titleView.findViewById(R.id.contant_titlebar_back_index).setOnClickListener(new UserCollectBackListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar();
        listView = (XListView) findViewById(R.id.collect_list_view);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void initOthers() {
        super.initOthers();
        requestCollectList();
    }

    private void requestCollectList() {
        // Always loads page 1 with flag 0 and a progress dialog. Later pages go through
        // onLoadMore.
        sendRequest("https://api.example/index.php/Home/Mall/collection_list",
                buildCollectListJson(1), 0, true,
                getString(R.string.progress_dialog_loading));
    }

    private String buildCollectListJson(int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
            params.put("user_id", getUserSession().getId());
            params.put("page", page);
            params.put("request", "collection_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    private void openShop(int mallId, int shopId) {
        // Both ids must be positive. A zero or missing id shows a toast instead of opening the
        // shop screen.
        if (mallId > 0 && shopId > 0) {
            Intent intent = new Intent(UserCollectActivity.this,
                    ShopActivity_.class);
            intent.putExtra("extra_market_id", mallId);
            intent.putExtra("extra_shop_id", shopId);
            startActivity(intent);
        } else {
            showToast(R.string.shop_detail_empty);
        }

    }

    /**
     * Maps each JSON entry onto a DisplayItem: item_shop_id goes to duration, mall_id to priority,
     * item_floor_id to level, item_content to url, mall_name to name, and the item_extras ints to
     * the visibility flags. Each item is added to the list before its fields are read. On an empty
     * array only the toast is shown.
     */
    private void parseCollectItems(String result) {
        try {
            JSONArray items = new JSONObject(result).getJSONArray("items");
            System.out.println(items.length());
            if (items.length() == 0) {
                showEmptyMessage();
            } else {
                for (int index = 0; index < items.length(); ++index) {
                    JSONObject object = items.getJSONObject(index);

                    DisplayItem item = new DisplayItem();
                    this.items.add(item);
                    item.setCaption(object.getString("item_logo_url"));
                    item.setText(object.getString("item_name"));

                    item.setDuration(object.getInt("item_shop_id"));
                    item.setLevel(object.getInt("item_floor_id"));
                    JSONArray flagArray = object.getJSONArray("item_extras");

                    item.setUrl(object.getString("item_content"));

                    item.setPriority(object.getInt("mall_id"));
                    for (int index2 = 0; index2 < flagArray.length(); index2++) {
                        item.getVisibilityFlags().add(flagArray.getInt(index2));
                    }
                    item.setName(object.getString("mall_name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Steps the page back, so the next load-more asks for the same page again.
            currentPage--;
        }
    }

    final void showEmptyMessage() {
        showToast(R.string.collect_no_data);
    }

    @Override
    public void onResponse(String result, int flag, ApiRequest request) {
        super.onResponse(result, flag, request);
        switch (flag) {
            case 0:
                // A first-page response replaces the whole list and builds a new adapter around
                // it.
                if (isSuccess(result)) {
                    items.clear();
                    parseCollectItems(result);
                    adapter = new CollectStore(UserCollectActivity.this,
                            items);
                    listView.setAdapter(adapter);
                } else {
                    showToast(R.string.shop_collection_list_fail);
                }
                break;
            case 1:
                // Re-enabled on every page response so the next scroll can ask again.
                canLoadMore = true;
                if (isSuccess(result)) {
                    parseCollectItems(result);

                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    // A failed page undoes the increment from onLoadMore, for example going from 3
                    // back to 2.
                    currentPage--;
                    showToast(R.string.operate_fail);
                }
                listView.stopLoadMore();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent == this.listView) {
            DisplayItem currentItem = (DisplayItem) parent
                    .getItemAtPosition(position);
            DisplayItem result = items.get(position);
            // Passes mall_id and item_shop_id, as stored by parseCollectItems, to openShop.
            openShop(result.getPriority(), result.getDuration());
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // For example, with currentPage at 1 this sends page 2 with flag 1, then ignores further
        // calls until that response arrives.
        if (canLoadMore) {
            canLoadMore = false;
            sendRequest("https://api.example/index.php/Home/Mall/collection_list",
                    buildCollectListJson(++currentPage), 1, false,
                    getString(R.string.progress_dialog_loading));
        }
    }

    /**
     * Uses the iterator's own remove so the list can shrink during the loop. selectedIds is
     * cleared afterwards so the next selection starts empty.
     */
    final void removeCollectedItems() {
        for (Iterator<DisplayItem> iterator = items.iterator(); iterator.hasNext(); ) {
            DisplayItem item = iterator.next();
            if (CollectStore.selectedIds.contains(item.getDuration())) {
                iterator.remove();
                adapter.notifyDataSetChanged();
            }
        }
        CollectStore.selectedIds.clear();
    }

    private BroadcastReceiver collectReceiver = new UserCollectReceiver(this);

    private void registerCollectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("extra_is_collect");
        registerReceiver(collectReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCollectReceiver in onCreate.
        this.unregisterReceiver(collectReceiver);
    }

}
