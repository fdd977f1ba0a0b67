/*
 * Home screen that finds the user's city, then fills a paged list of recommendations and a banner
 * carousel for that city. Location starts once the views are ready. The first fix is matched
 * against the cities extra: a match goes to selectCity, and no match opens a picker that cannot be
 * cancelled. selectCity sends the recommend and advert requests. Every reply comes back through
 * onResponse, told apart by callback code 0 (recommends), 1 (banners) or 2 (message count). Paging
 * state is held in loadedPage and requestPage, which loadRecommends, onLoadMore and onResponse all
 * share.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.BannerPagerAdapter;
import com.nordarex.ips.mobile.assistant.adapter.ButtonListAdapter;
import com.nordarex.ips.mobile.assistant.adapter.RecommendListAdapter;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.Location;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.ShakeAction;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ItemListHandler;
import com.nordarex.ips.mobile.assistant.request.RecommendHandler;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;
import com.nordarex.ips.mobile.assistant.view.HomeChoiceCityHorizontalView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout binding, view lookups, extra injection and click wiring for the annotated members are
 * carried out by the MainActivityE_ subclass.
 */
@EActivity(R.layout.activity_main)
public class MainActivityE extends TabBaseActivity implements BDLocationListener, XListViewListener {
    @ViewById(R.id.xListView)
    XListView recommendList;
    @ViewById(R.id.cityName)
    TextView cityNameText;
    @ViewById(R.id.cityChooser)
    HomeChoiceCityHorizontalView cityChooser;
    @ViewById(R.id.arrow)
    ImageView arrowImage;
    @ViewById
    ImageView hintImage;
    @ViewById(R.id.banner_pager)
    ViewPager bannerPager;
    ImageView[] pageDots;
    LinearLayout dotsLayout;
    /**
     * Cities the screen is started with; checkCities closes the screen when this is absent, and
     * location matching, the picker dialog and the chooser all read it.
     */
    @Extra("cities")
    List cities;
    @ViewById
    View overlayView;
    LocationClient locationClient;
    CityInfo selectedCity;

    /**
     * Backing list shared by reference with recommendAdapter; a page-1 reply clears it, later
     * pages append to it.
     */
    List recommends = new ArrayList<>();
    private RecommendListAdapter recommendAdapter =  new RecommendListAdapter(recommends);
    /**
     * Banner items; replaced as a whole on each successful advert reply.
     */
    private List banners = new ArrayList<>();

    /**
     * Stay 0 until a located city matches an entry in cities.
     */
    double latitude = 0;
    double longitude = 0;

    /**
     * Highest page that returned items; onLoadMore asks for the one after it. Example: loadedPage
     * is 2, so a pull requests page 3; if page 3 comes back empty, loadedPage stays 2 and the next
     * pull asks for page 3 again.
     */
    private int loadedPage = 1;
    /**
     * Page of the latest request, read in onResponse to decide whether to clear the list and
     * whether to advance loadedPage.
     */
    private int requestPage = loadedPage;

    String currentAddress = "";

    private void loadRecommends(int id, int page) {
        JSONObject obj = new JSONObject();
        // A JSON failure is only printed; the request is still sent with whatever fields were put
        // before it.
        try {
            addUserParams(obj);
            obj.put("city_id", id);
            obj.put("page", page);
            obj.put("request", "get_recommond_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Recorded before sending, so the reply handler knows which page the result belongs to.
        requestPage = page;
        new RequestBuilder(this).url("https://api.example/index.php/Home/Citys/get_recommond_list")
                .handler(new ItemListHandler(new ArrayList<Location>()))
                .requestBody(obj.toString()).listener(this).callbackCode(0).showDialog(true).build().execute((Context) this);
    }

    void openMarket(int mallId, String mallName) {
        Intent intent = new Intent(this, MarketActivity.class);
        MallInfo market = new MallInfo();
        market.setMallId(mallId);
        market.setMallName(mallName);

        intent.putExtra("market", market);
        startActivity(intent);
    }

    void selectCity(CityInfo city) {
        // Compared by reference: picking the same object again skips the reloads, while
        // selectedCity is assigned either way.
        if (selectedCity != city) {
            loadRecommends(city.getCode(), 1);
            loadCityAdver(city.getCode());
            cityNameText.setText(city.getName());

            CityInfo.saveCityId(this, city.getCode());
        }
        selectedCity = city;
    }

    private void updateArrow(boolean hasNew) {
        // The null check covers a layout without the arrow view; the highlighted icon means the
        // count was above zero.
        if (arrowImage!=null) {
            arrowImage.setImageResource(hasNew ? R.drawable.icon_arrow_on : R.drawable.icon_arrow);
        }
    }

    private void loadCityAdver(int id) {
        JSONObject obj = new JSONObject();
        try {
            addUserParams(obj);
            obj.put("city_id", id);
            obj.put("request", "get_city_adver");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RequestBuilder(this).url("https://api.example/index.php/Home/Citys/get_city_adver")
                .handler(new RecommendHandler(new ArrayList<>()))
                .requestBody(obj.toString()).listener(this).callbackCode(1).showDialog(false).build().execute((Context) this);
    }

    private void startLocation() {
        // Cancelling the wait dialog goes to LocationCancelListener; the dialog is dismissed again
        // in onReceiveLocation and in onResume.
        UpdateDialogUtils.showDialog(this, "请稍等，正在定位中\n返回将取消定位", false).setOnCancelListener(new LocationCancelListener(this));

        // A new client is created on each call; onReceiveLocation stops it after the first
        // callback.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式 高精度
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Address data is needed because onReceiveLocation treats a fix without an address the
        // same as no fix.
        option.setIsNeedAddress(true);
        // Repeat interval in milliseconds; only the first result is used, since the client is
        // stopped when it arrives.
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void loadMsgCount() {
        JSONObject obj = new JSONObject();
        try {
            addUserParams(obj);
            obj.put("request", "get_msg_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RequestBuilder(this).url("https://api.example/index.php/Home/User/get_msg_num")
                .requestBody(obj.toString()).listener(this).callbackCode(2).showDialog(false).build().execute((Context) this);
    }

    @AfterExtras
    void checkCities() {
        // Without cities, location matching and both pickers have nothing to offer, so the screen
        // shows a toast and closes.
        if (cities == null) {
            com.c.a.e.c.c("cities is null");
            showToast("没有获取到用户数据，请重试。");
            finish();
        }
    }

    private void showCityPicker() {
        final Dialog choiceDialog = new Dialog(this, R.style.custom_dialog);
        // Not cancelable, so the dialog stays open until a city is picked through
        // SelectionDialogListener.
        choiceDialog.setCancelable(false);

        View contentView = View.inflate(this, R.layout.select_cities_dialog, null);
        GridView cityGridView = (GridView) contentView.findViewById(R.id.selectCities);
        cityGridView.setAdapter(new ButtonListAdapter(cities, new SelectionDialogListener(this, choiceDialog)));
        choiceDialog.setContentView(contentView);

        Window window = choiceDialog.getWindow();
        LayoutParams params = window.getAttributes();

        params.width = (int) (DeviceUtils.getScreenSize()[0] * 0.8);

        choiceDialog.show();
    }

    final boolean hasSelectedCity() {
        return selectedCity != null;
    }

    @Click
    void toggleCityChooser() {
        // isShown is also false when an ancestor is hidden, and in that case this call makes the
        // chooser visible.
        cityChooser.setVisibility(cityChooser.isShown() ? View.INVISIBLE : View.VISIBLE);
    }

    @Click
    void openUserMessage() {
        Intent intent = new Intent(this, UserMessageActivity.class);

        startActivity(intent);
    }

    @ItemClick
    void onCityItemClick(int position) {
        // This local shadows the field; selectCity compares it with the field before reassigning.
        CityInfo selectedCity = (CityInfo) cities.get(position);
        selectCity(selectedCity);
        cityChooser.setVisibility(View.INVISIBLE);
    }

    @AfterViews
    void initViews() {
        recommendList.setPullLoadEnable(true);
        recommendList.setPullRefreshEnable(false);
        recommendList.setXListViewListener(this);
        cityChooser.setCitys(cities);

        // The banner header comes from its own layout, and bannerPager is repointed to the pager
        // inside it, so every later banner update targets the header's pager.
        View topView = getLayoutInflater().inflate(R.layout.home_first_layout, recommendList, false);
        bannerPager = (ViewPager) topView.findViewById(R.id.banner_pager);
        dotsLayout = (LinearLayout) topView.findViewById(R.id.ll_default_dot);
        // Height is kept at 0.375 of the width.
        ViewSizer.setAspectRatio(bannerPager, 0.375f);
        bannerPager.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        bannerPager.setAdapter(new BannerPagerAdapter(banners));

        bannerPager.setOnPageChangeListener(new MainPageChangeListener(this));

        LinearLayout menuContainer = (LinearLayout) topView.findViewById(R.id.menu_container);
        // Each menu child gets a listener carrying its index, so one listener class serves every
        // entry.
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            menuContainer.getChildAt(i).setOnClickListener(new MainMenuClickListener(this, i));
        }
        recommendList.addHeaderView(topView);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setItemClickListener(new MainItemClickListener(this));
        // Location is skipped when cities is null, because matching iterates it; checkCities has
        // already called finish in that case.
        if (cities != null) {
            startLocation();
        }
        loadMsgCount();
    }

    @ItemClick
    void onRecommendClick(int position) {
        Intent intent = new Intent(this, Details.class);
        Location recommend = (Location) recommends.get(position);
        // The recommend's floor is sent as activity_id and its zone id as market_id, and its
        // street becomes the mall name passed under mark.
        intent.putExtra("activity_id", recommend.getFloor());
        intent.putExtra("type", 2);
        intent.putExtra("market_id", recommend.getZoneId());

        MallInfo info = new MallInfo();
        info.setMallId(recommend.getZoneId());
        info.setMallName(recommend.getStreet());
        intent.putExtra("mark", info);

        startActivity(intent);
    }

    @Click
    void hideGuide() {
        overlayView.setVisibility(View.GONE);
    }

    private void showGuide() {
        overlayView.setVisibility(View.VISIBLE);
        // The hint is placed at the banner's bottom edge, which only holds a real position once
        // layout has run; onWindowFocusChanged calls this after the window is shown.
        hintImage.setY(bannerPager.getBottom());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SharedPreferences common = getSharedPreferences("common", Context.MODE_PRIVATE);
        // first_main defaults to true, so the guide appears on the first focus gain; once false is
        // committed, it is not shown again while the preference data is kept.
        if (hasFocus && common.getBoolean("first_main", true)) {
            showGuide();
            common.edit().putBoolean("first_main", false).commit();
        }
    }

    @Override
    public void onBackPressed() {
        com.c.a.e.c.c("onBackPressed");
        // While shaking is active, back hides the shake view through EventBus instead of leaving
        // the screen.
        if (HomeActivityE.isShaking) {
            EventBus.getDefault().post(ShakeAction.SHAKE_HIDE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResponse(String response, int requestCode, ApiRequest request) {
        super.onResponse(response, requestCode, request);
        switch (requestCode) {
        case 0:
            if (request.getHandler().isSuccess()) {
                // A page-1 reply replaces the list, so switching city does not mix items from two
                // cities.
                if (requestPage == 1) {
                    recommends.clear();
                }
                List<Location> result = (List<Location>) request.getHandler().getData();
                // An empty page only shows a toast and keeps loadedPage, so the next load-more
                // retries the same page.
                if (result.size() ==  0) {
                    showToast("没有更多推荐信息了");
                } else {
                    loadedPage = requestPage;
                }
                recommends.addAll(result);
                recommendAdapter.setData(recommends);
            } else {
                ApiRequest.showError(this, request, "获取推荐信息失败，请重试");
            }
            // The load-more spinner stops on success and on failure alike.
            recommendList.stopLoadMore();
            break;

        case 1:
            if (request.getHandler().isSuccess()) {
                // On failure the previous banners and dots are left in place.
                banners.clear();
                banners.addAll((Collection) request.getHandler().getData());
                // A new adapter is set instead of notifying the old one, so the pager rebuilds its
                // pages from the start.
                BannerPagerAdapter adapter = new BannerPagerAdapter(banners);

                bannerPager.setAdapter(adapter);
                if (dotsLayout.getChildCount() > 0) {
                    dotsLayout.removeAllViews();
                }
                // One dot per banner, each 10dp square with a 7dp left gap; the first dot gets
                // dot_normal and the rest get dot_selected.
                pageDots = new ImageView[banners.size()];
                for (int i = 0; i < banners.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams ipLayoutParams = new LinearLayout.LayoutParams((int) DeviceUtils.dpToPx(this, 10), (int) DeviceUtils.dpToPx(this, 10));
                    ipLayoutParams.setMargins((int) DeviceUtils.dpToPx(this, 7f), 0, 0, 0);
                    imageView.setLayoutParams(ipLayoutParams);
                    pageDots[i] = imageView;
                    if (i == 0) {
                        imageView.setBackgroundResource(R.drawable.dot_normal);
                    } else {
                        imageView.setBackgroundResource(R.drawable.dot_selected);
                    }
                    dotsLayout.addView(imageView);
                }
                com.c.a.e.c.c("size: " + banners.size());
            }
            break;
        case 2:
            try {
                // Reads the raw body rather than the handler; a missing num key or text that is
                // not JSON sets the plain arrow.
                JSONObject json = new JSONObject(response);
                int num = json.getInt("num");
                updateArrow(num > 0);
            } catch (JSONException e) {
                e.printStackTrace();
                updateArrow(false);
            }
        }
    }

    /**
     * Pull-to-refresh is turned off in initViews, so nothing is needed here.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Nothing is sent before a city is chosen, because the request needs that city's code.
        if (selectedCity != null) {
            loadRecommends(selectedCity.getCode(), loadedPage + 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any wait dialog left over, including the locating one, when the screen comes
        // back; shake state follows the screen through SHAKE_RESUME and SHAKE_PAUSE.
        UpdateDialogUtils.dismissLoadingDialog();
        EventBus.getDefault().post(ShakeAction.SHAKE_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(ShakeAction.SHAKE_PAUSE);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        UpdateDialogUtils.dismissLoadingDialog();
        // Stopped on the first callback, so the 1000 ms scan does not repeat.
        locationClient.stop();

        // No fix, or a fix without an address, falls back to manual choice.
        if (location == null || !location.hasAddr()) {
            showCityPicker();
            return;
        }

        currentAddress = location.getAddrStr();
        com.c.a.e.c.c("city: " + location.getCity() + ", addrStr: " + location.getAddrStr());
        location.getCity();

        // the last city whose name occurs in the located city is taken
        CityInfo current = null;
        for (Object obj: cities) {
            CityInfo city = (CityInfo) obj;
            // Substring match: a located city of Hangzhou City matches an entry named Hangzhou;
            // coordinates are stored only when an entry matches.
            if (location.getCity().contains(city.getName())) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                current = city;
            }
        }
        // When no entry matches, the user is left to choose.
        if (current != null) {
            selectCity(current);
        } else {
            showCityPicker();
        }
    }

}
