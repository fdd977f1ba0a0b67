/*
 * Shows the points mall home: the user's name, consecutive-login count and score, a horizontal
 * strip of exchangeable gifts for the saved city, and entries to tasks, points details, gift
 * exchange and a scratch page. onCreate reads the saved city id before init(). initData sets up
 * the views and, if the network is up, posts the gift list request under code 1, while initOthers
 * posts the user-info request under code 10. onResponse turns code 1 into TipInfo items for a
 * GiftAdapter, and code 10 into a refresh of the header from the user session.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.GiftAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.TipInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.request.UserInfoHandler;
import com.nordarex.ips.mobile.assistant.resource.NetworkUtil;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreMallActivity extends BaseActivity {
    private TitleBackView titleBar;
    private TextView userNameView;
    private TextView loginDaysView;
    private TextView scoreView;
    private LinearLayout taskEntry;
    private LinearLayout exchangeEntry;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private View emptyView;
    private LinearLayout giftEntry;
    private int cityId;
    private ArrayList items = new ArrayList();

    private void initTitleBar() {
        titleBar = (TitleBackView) findViewById(R.id.score_mall_title);
        titleBar.setTitleTxt("积分商城");
        titleBar.findViewById(R.id.title_back_im).setOnClickListener(new ScoreMallBackListener(this));
        titleBar.setRifhtImg(R.drawable.rule);
        titleBar.findViewById(R.id.title_back_im1).setOnClickListener(new ScoreMallRuleClickListener(this));
    }

    /**
     * Unlike sendRequest, this goes through RequestBuilder with a UserInfoHandler over the shared
     * User instance. Callback code 10 routes the reply to the matching branch of onResponse, which
     * checks that handler's success instead of parsing the result itself.
     */
    private void requestUserInfo() {
        JSONObject data = new JSONObject();
        try {
            addUserParams(data);
            data.put("user_id", getUserSession().getId());
            data.put("request", "get_user_info");

            new RequestBuilder(this)
                    .handler(new UserInfoHandler(User.getInstance(this)))
                    .listener(this)
                    .url("https://api.shopping-assistant.example/index.php/Home/User/get_user_info")
                    .requestBody(data.toString())
                    .showDialog(false)
                    .callbackCode(10)
                    .build()
                    .execute((Context) this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only cached session values, so it is called both in onResume and after the user-info
     * reply. The + "" turns the numbers into Strings so that setText takes them as text;
     * setText(int) would treat them as resource ids. With an empty nickname the numeric user id is
     * shown instead, and the level value fills the consecutive-login-days message.
     */
    private void refreshUserInfo() {
        if (isEmpty(getUserSession().getNickName())) {
            userNameView.setText(getUserSession().getId() + "");
        } else {
            userNameView.setText(getUserSession().getNickName());
        }
        scoreView.setText(getUserSession().getScore() + "");
        loginDaysView.setText(String.format("您已经连续登陆%s天", getUserSession().getLevel()));
    }

    private void requestMallList() {
        JSONObject data = new JSONObject();
        try {
            addUserParams(data);
            data.put("request", "get_list");
            data.put("type", 1);
            data.put("city_id", cityId);
            // Only page 1 is ever requested here.
            data.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest("https://api.shopping-assistant.example/index.php/Home/Exchange/get_list", data.toString(), 1,true,"玩命加载中...");
    }

    /**
     * Appends to items without clearing it first. Server keys go into TipInfo setters with
     * different names: id to code, img to url, name to message, score to status and status to
     * type. A JSONException partway through leaves the items read before it in the list.
     */
    private void parseMallList(String result) {
        try {
            JSONObject data = new JSONObject(result);

            JSONArray array = data.getJSONArray("list");

            if (array.length() == 0) {
                showToast("暂无数据");
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    TipInfo tipInfo = new TipInfo();
                    tipInfo.setCode(jsonObject.getInt("id"));
                    tipInfo.setUrl(jsonObject.getString("img"));
                    tipInfo.setMessage(jsonObject.getString("name"));
                    tipInfo.setStatus(jsonObject.getInt("score"));
                    tipInfo.setType(jsonObject.getInt("status"));
                    items.add(tipInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onResponse(String result, int requestCode, ApiRequest action) {
        super.onResponse(result, requestCode, action);
        switch (requestCode) {
            case 1:
                // isSuccess is the base class's check on the raw reply. On failure, a server-busy
                // toast is shown and items stays as it was.
                if (isSuccess(result)) {
                    parseMallList(result);
                    // The adapter is set only when at least one gift was parsed. The empty_ll view
                    // is then made visible and the empty_tv image hidden.
                    if (items.size() > 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setAdapter(new GiftAdapter(this, items));
                    }
                }else
                {
                    showToast("服务器繁忙");
                }
                break;
            case 10:
                if (action.getHandler().isSuccess()) {
                    refreshUserInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar();
        userNameView = (TextView) findViewById(R.id.user_name);
        loginDaysView = (TextView) findViewById(R.id.login_days);
        scoreView = (TextView) findViewById(R.id.total_score);
        taskEntry = (LinearLayout) findViewById(R.id.action_today);
        exchangeEntry = (LinearLayout) findViewById(R.id.action_mall);
        giftEntry = (LinearLayout) findViewById(R.id.action_game);
        findViewById(R.id.btnALL).setOnClickListener(this);
        emptyImage = (ImageView) findViewById(R.id.empty_tv);
        emptyView = findViewById(R.id.empty_ll);
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_shopping);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(this);
         mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mlayoutManager);
        // Without a network, the list is never requested and the recycler is hidden; nothing in
        // this class requests it again later.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestMallList();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        taskEntry.setOnClickListener(this);
        exchangeEntry.setOnClickListener(this);
        giftEntry.setOnClickListener(this);
    }

    @Override
    protected void initOthers() {
        super.initOthers();
        requestUserInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.action_today:
                openTaskPage();
                break;
            case R.id.action_mall:
                openActivity(ScoreListActivity.class);
                break;
            case R.id.action_game:
                // A city id of 0 is treated as no saved city and blocks the gift exchange page
                // with a toast.
                if (cityId != 0) {
                    Intent intent = new Intent(this, GiftExchangeActivity.class);
                    intent.putExtra("city_id", cityId);
                    startActivity(intent);
                } else {
                    showToast("没有cityid");
                }
                break;
            case R.id.btnALL:
                openActivity(ScratchActivity.class);
                break;
        }
    }

    private void openTaskPage() {
        Intent intent = new Intent(this, MyTaskActivity.class);
        // This extra uses the key cityId, while the gift exchange intent uses city_id, so each
        // target must read the key it is given.
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_score_mall);
        // Read before init() so that the list request and the click handlers see the saved city.
        cityId = CityInfo.getSavedCityId(this);
        init();
    }
}
