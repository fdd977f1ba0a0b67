/*
 * Mall detail screen. The MallInfo passed as the market extra supplies the id and name. A
 * get_mall_detail request with code 1 fetches the rest, and onResponse copies the reply into that
 * same object before bindMarket shows it. initData finds the views and sets the two title-bar
 * button listeners, and initOthers reads the extra and sends the request only when it is present.
 * Closing slides the screen out with the white_right animation.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketInfoAct extends BaseActivity {
    private TextView nameText;
    private TextView descText;
    private TextView routeText;
    private TextView addressText;
    private TextView hoursText;
    private ImageView coverImage;
    private ImageButton backButton;
    private ImageButton menuButton;
    private RelativeLayout titleBar;
    /**
     * Filled from the intent, then overwritten field by field from the detail reply; bindMarket
     * reads only from this object.
     */
    private MallInfo market;

    private void bindMarket() {
        // Each view shows the field the reply wrote for it: desc reaches descText through
        // openHours, route reaches routeText through phone, address reaches addressText through
        // description, and service_time reaches hoursText through city.
        nameText.setText(market.getMallName());
        descText.setText(market.getOpenHours());
        routeText.setText(market.getPhone());
        addressText.setText(market.getDescription());
        hoursText.setText(market.getCity());

        // The default drawable shows until the image loads, and the same drawable is passed for
        // all three display options.
        coverImage.setBackgroundResource(R.drawable.default_big);
        ViewSizer.setAspectRatio(coverImage, 0.375f);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setPadding(0, 0, 0, 0);
        // The image URL is the cover_url value, which the reply stored in the website field.
        ImageLoader.getInstance().displayImage(market.getWebsite(), coverImage, createDisplayOptions(R.drawable.default_big, R.drawable.default_big, R.drawable.default_big));
    }

    private void loadMarketDetail() {
        JSONObject obj = new JSONObject();
        try {
            addUserParams(obj);
            obj.put("mall_id", market.getMallId());
            obj.put("request", "get_mall_detail");
            obj.put("ver", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest("https://api.example/index.php/Home/Mall/get_mall_detail", obj.toString(), 1);
    }

    @Override
    public void onResponse(String response, int requestCode, ApiRequest request) {
        super.onResponse(response, requestCode, request);
        switch (requestCode) {
        case 1:
            try {
                JSONObject obj = new JSONObject(response);
                // A missing key throws partway through: fields set before it keep their new
                // values, bindMarket is skipped, and the views keep what they showed before.
                market.setDescription(obj.getString("address"));
                market.setOpenHours(obj.getString("desc"));
                market.setPhone(obj.getString("route"));
                market.setWebsite(obj.getString("cover_url"));
                market.setCity(obj.getString("service_time"));
                // logo_url is stored but not shown by bindMarket.
                market.setAddress(obj.getString("logo_url"));
                bindMarket();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        nameText = (TextView) findViewById(R.id.nameText);
        descText = (TextView) findViewById(R.id.descText);
        routeText = (TextView) findViewById(R.id.routeText);
        addressText = (TextView) findViewById(R.id.addressText);
        hoursText = (TextView) findViewById(R.id.hoursText);
        coverImage = (ImageView) findViewById(R.id.coverImage);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        backButton = (ImageButton) findViewById(R.id.backButton);
        menuButton = (ImageButton) findViewById(R.id.menuButton);
        backButton.setOnClickListener(new MarketInfoCloseListener(this));
        menuButton.setOnClickListener(new MarketInfoBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, the order the window requires for features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_mallinfo);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation, and white_right for the screen that is closing.
        overridePendingTransition(0, R.anim.white_right);
    }

    @Override
    protected void initOthers() {
        super.initOthers();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // When the extra is absent, market is null, no request is made and the views stay
        // unfilled.
        market = (MallInfo) extras.get("market");
        if (market != null) {
            loadMarketDetail();
        }
    }
}
