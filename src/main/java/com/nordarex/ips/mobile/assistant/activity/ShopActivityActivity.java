/*
 * Shows a shop's promotional activities, either as a paged list or as the detail of one activity,
 * depending on the "action" intent extra. With action 1 it opens the detail of "activity_id"; any
 * other value lists activities taken from the "activitys" extra and then fetched page by page from
 * the server. Server replies come back through onResponse, where the request code picks the
 * branch: 0 replaces the list, 1 appends a page and 2 fills the detail view. Each activity is held
 * in a Contact whose name, email, phone and address carry the title, time, content and image URL.
 * The detail view has a share icon, and a button opens the shop screen.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.ActivityInfoTask;
import com.nordarex.ips.mobile.assistant.adapter.ChoiceAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.share.ShareHelper;
import com.nordarex.ips.mobile.assistant.model.Contact;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivityActivity extends BaseActivity implements XListViewListener {

    /**
     * Shop and market ids from the intent, -1 when the extra is absent; both must be non-negative
     * before the shop screen can be opened.
     */
    private int shopId;
    private int marketId;

    /**
     * Mode taken from the "action" extra: 1 means a single activity detail with no list, and any
     * other value, including the -1 default, means list mode.
     */
    private int action = 0;

    TitleBackView titleBar;

    private XListView listView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same list.
     */
    List activities = new ArrayList();

    /**
     * Next page to request on load-more; set to 2 after a first-page reply and increased by one
     * after each appended page.
     */
    private int page = 1;

    private ChoiceAdapter adapter = new ChoiceAdapter(activities);

    /**
     * One-shot task started in initView when the intent has "extra_task"; it is cancelled in
     * onDestroy so it does not fire after the screen is gone.
     */
    private Timer timer;

    private View detailView;

    private TextView activityTitle;

    private TextView activityTime;

    private ImageView activityImage;

    private TextView activityContent;

    /**
     * Activity whose detail was last requested; it stays null in list mode, and the share handler
     * then uses an empty title.
     */
    private Contact currentActivity;

    /**
     * Requests one activity by id with request code 2, so the reply reaches the detail branch of
     * onResponse. A fresh Contact is stored in currentActivity and handed to ActivityInfoTask, and
     * the share title is later read from this field. A JSONException while building the params is
     * only logged, and the request is still sent with the fields added so far.
     */
    private void loadActivity(int id) {
        JSONObject params = new JSONObject();
        try {
            addUserParams(params);
            params.put("request", "get_activity");
            params.put("aid", id);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        new RequestBuilder(this)
                .requestBody(params.toString())
                .callbackCode(2)
                .url("https://api.shopping.example/index.php/Home/Mall/get_activity")
                .handler(new ActivityInfoTask(currentActivity = new Contact())).listener(this)
                .showDialog(true).build().execute((Context) this);

    }

    /**
     * Fills the detail view using the same field mapping as the list parser: name is the title,
     * email the time, address the image URL and phone the body text.
     */
    void showActivity(Contact item) {
        activityTitle.setText(item.getName());
        activityTime.setText("活动时间：" + item.getEmail());
        activityImage.setPadding(0, 0, 0, 0);
        ImageUtil.displayImage(activityImage, item.getAddress());
        activityContent.setText(item.getPhone());
    }

    /**
     * Appends every entry of the reply's "activitys" array, so callers that want a replacement
     * must clear the list first. An empty array shows the no-more-data toast and adds nothing, and
     * a malformed reply shows the default error toast.
     */
    private void parseActivityList(String obj) {

        try {
            JSONArray activitiesJson = new JSONObject(obj).getJSONArray("activitys");

            if (activitiesJson.length() == 0) {
                this.showToast(R.string.no_more_data);
            }
            for (int i = 0; i < activitiesJson.length(); i++) {
                JSONObject item = activitiesJson.getJSONObject(i);
                Contact contact = new Contact();
                contact.setName(item.getString("activity_title"));
                contact.setEmail(item.getString("activity_time"));
                contact.setPhone(item.getString("activity_content"));
                contact.setAddress(item.getString("activity_img_url"));
                activities.add(contact);

            }
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            showDefaultToast();
            e.printStackTrace();
        }

    }

    /**
     * Requests the shop's on-sale activity list, using type as the request code so the reply lands
     * in the matching onResponse branch. Type 0 asks for page 1 and its reply replaces the list;
     * other types send the current page and their reply is appended. For example, with page at 3,
     * type 1 asks for page 3 and a successful reply moves page to 4.
     */
    private void loadOnsaleList(int type) {
        JSONObject params = new JSONObject();
        try {
            addUserParams(params);
            params.put("shop_id", shopId);
            params.put("request", "get_onsale_list");

            params.put("page", this.page);

            // Overwrites the page put above, so a first load asks for page 1 whatever the counter
            // holds.
            if (type == 0) {

                params.put("page", 1);

            }
            sendRequest("https://api.shopping.example/index.php/Home/Mall/get_onsale_list", params.toString(), type);

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * @param index 0 shows the list, 1 shows the activity detail
     */
    void showView(int index) {

        // Both views are hidden first, so an index other than 0 or 1 leaves neither visible. The
        // share icon on the right of the title bar is shown only with the detail view.
        listView.setVisibility(View.INVISIBLE);
        detailView.setVisibility(View.INVISIBLE);

        if (index == 0) {
            listView.setVisibility(View.VISIBLE);
            titleBar.getRightImg().setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            detailView.setVisibility(View.VISIBLE);
            titleBar.getRightImg().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the list from a JSON array string in the "activitys" extra, so content shows before
     * the server replies. Each item is parsed in its own try block, so one bad item does not stop
     * the rest. A malformed array throws before clear() runs and leaves the list as it was.
     */
    private void loadActivitiesFromIntent() {
        String activitiesString = getIntent().getStringExtra("activitys");
        if (!TextUtils.isEmpty(activitiesString)) {
            try {
                JSONArray activitiesJson = new JSONArray(activitiesString);
                activities.clear();
                for (int i = 0; i < activitiesJson.length(); i++) {
                    try {
                        JSONObject item = activitiesJson.getJSONObject(i);
                        Contact contact = new Contact();
                        activities.add(contact);
                        contact.setName(item.getString("activity_title"));
                        contact.setPhone(item
                                .getString("activity_content"));
                        contact.setEmail(item.getString("activity_time"));
                        contact.setAddress(item.getString("activity_img_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideActionBar();
        // A missing extra defaults to -1, which the check below treats as invalid outside detail
        // mode.
        shopId = getIntent().getIntExtra("shop_id", -1);
        marketId = getIntent().getIntExtra("market_id", -1);
        action = getIntent().getIntExtra("action", -1);

        // In list mode both shop_id and market_id must be present and non-negative, or the screen
        // fails to start; with action 1 they may be missing. Example: action absent (-1) with
        // market_id absent (-1) throws.
        if (action != 1 && (marketId < 0 || shopId < 0)) {
            throw new IllegalArgumentException("shopId must > 0");
        }

        // Any earlier timer is cancelled before a new one is created, so at most one
        // ActivityPollTimerTask is pending; it runs once, 5000 ms later.
        if (getIntent().hasExtra("extra_task")) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new ActivityPollTimerTask(this), 5000);

        }
    }

    @Override
    public void onResponse(String response, int status, ApiRequest request) {
        super.onResponse(response, status, request);
        // The status is the request code the request was sent with.
        switch (status) {
            case 0:
                if (isSuccess(response)) {
                    activities.clear();
                    parseActivityList(response);
                    // The first page has just been loaded, so the next load-more asks for page 2.
                    page = 2;
                } else {
                    showDefaultToast();
                }
                break;
            case 1:
                if (isSuccess(response)) {

                    parseActivityList(response);
                    page++;
                    // The load-more footer is stopped on both success and failure so the list does
                    // not stay in its loading state.
                    listView.stopLoadMore();
                } else {
                    showDefaultToast();
                    listView.stopLoadMore();
                }
                break;
            case 2:
                // Success is judged by the request's handler rather than by the raw response; on
                // failure the detail view is left unchanged.
                if (request.getHandler().isSuccess()) {
                    showActivity((Contact) request.getHandler().getData());
                }

                break;

        }

    }

    @Override
    public void onRefresh() {

        loadOnsaleList(1);

    }

    @Override
    protected void initData() {
        super.initData();

        titleBar = (TitleBackView) findViewById(R.id.title);
        listView = (XListView) findViewById(R.id.xlistview);
        detailView = findViewById(R.id.activity_view);

        titleBar.setTitleTxt(R.string.activity_latest);

        // Load-more is enabled and pull-to-refresh disabled, so paging is driven by onLoadMore.
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        activityTitle = (TextView) detailView
                .findViewById(R.id.item_activity_title);

        activityTime = (TextView) detailView
                .findViewById(R.id.item_activity_time);

        activityImage = (ImageView) detailView
                .findViewById(R.id.item_activity_image);

        activityContent = (TextView) detailView
                .findViewById(R.id.item_activity_content);

        titleBar.findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.shop_activity_toshop).setOnClickListener(this);

        // The right image becomes the share icon; showView later shows or hides it according to
        // the mode.
        titleBar.setRifhtImg(R.drawable.share_tone_icon);

        titleBar.getRightImg().setOnClickListener(this);
        titleBar.setRightVis();

    }

    @Override
    public void onLoadMore() {
        // Sends the current page with code 1, so the reply is appended to the list.
        loadOnsaleList(1);

    }

    @Override
    protected void initOthers() {
        super.initOthers();

        // Detail mode shows the detail view and fetches the one activity. List mode shows the
        // intent data first and then asks for page 1, whose successful reply replaces it.
        if (action == 1) {
            titleBar.setRightIsVis();
            showView(1);
            // -1 is sent when activity_id is missing.
            int id = getIntent().getIntExtra("activity_id", -1);
            loadActivity(id);
        } else {
            loadActivitiesFromIntent();
            loadOnsaleList(0);
            adapter.setListener(new ShopActivityItemSelectListener(this));
        }
    }

    @Override
    public void onBackPressed() {

        // from the detail view go back to the list unless only one activity is shown
        if (detailView.getVisibility() == View.VISIBLE && action != 1) {
            showView(0);
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_activity_toshop:
                // The ids are -1 when their extras were absent, which detail mode allows; in that
                // case a toast is shown instead of opening the shop.
                if (shopId >= 0 && marketId >= 0) {
                    Intent shopIntent = new Intent(this, ShopActivity_.class);
                    shopIntent.putExtra("extra_shop_id", shopId);
                    shopIntent
                            .putExtra("extra_market_id", marketId);
                    startActivity(shopIntent);
                } else {
                    showToast("没有查到次商铺");
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.btn_right:
                // An empty result from the screenshot call means it failed, and the share is
                // abandoned. The share title is the current activity's name, or empty in list
                // mode.
                String currentScreenshpt = ScreenshotUtils.saveScreenshot(titleBar);
                if (TextUtils.isEmpty(currentScreenshpt)) {
                    this.showToast("分享失败，请重试！");
                    return;
                }
                ShareHelper.showShareDialog(this, "这个优惠很给力哦，快来看看吧", currentActivity == null ? "" : currentActivity.getName(), currentScreenshpt);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Log.i("devlog", "here");
        // The layout must be in place before any findViewById call, such as those in initData.
        setContentView(R.layout.activity_shop_activity);
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending poll task so it does not run against a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still open when the screen returns to the front.
        UpdateDialogUtils.dismissLoadingDialog();
    }

}
