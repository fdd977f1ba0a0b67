/*
 * Subclass that carries out the wiring MainActivityE's annotations ask for: it reads the cities
 * extra, looks up the views, attaches the click listeners and then calls initViews. onCreate
 * installs this instance's notifier while init_ registers the listener and injects extras. As a
 * result, cities is set before setContentView fires onViewChanged and initViews reads it. Every
 * setContentView variant repeats the view step, and every new intent repeats the extra step.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.view.HomeChoiceCityHorizontalView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivityE_ extends MainActivityE implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MainActivityIntentBuilder builder(Context context) {
        return new MainActivityIntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just switched to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so registrations from other
        // objects do not land on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which triggers onViewChanged.
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 back presses are not sent to onBackPressed, so a first, non-repeated
        // back key is routed there here.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Going through setIntent re-injects extras, so a new intent replaces cities.
        this.setIntent(intent);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cities")) {
                cities = (List) extras_.getSerializable("cities");
            }
            // checkCities runs only when the intent carries extras at all.
            checkCities();
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cityNameText = (TextView) hasViews.findViewById(R.id.cityName);
        // overlayView is bound to the fullOverlay id.
        overlayView = hasViews.findViewById(R.id.fullOverlay);
        recommendList = (XListView) hasViews.findViewById(R.id.xListView);
        bannerPager = (ViewPager) hasViews.findViewById(R.id.banner_pager);
        arrowImage = (ImageView) hasViews.findViewById(R.id.arrow);
        hintImage = (ImageView) hasViews.findViewById(R.id.hintImage);
        cityChooser = (HomeChoiceCityHorizontalView) hasViews.findViewById(R.id.cityChooser);
        // Each listener is attached only when the layout contains that view.
        if (arrowImage!= null) {
            arrowImage.setOnClickListener(new MainFirstClickListener(this));
        }
        View view_cityName = hasViews.findViewById(R.id.cityNameWrapper);
        if (view_cityName != null) {
            view_cityName.setOnClickListener(new MainSecondClickListener(this));
        }
        if (overlayView!= null) {
            overlayView.setOnClickListener(new MainThirdClickListener(this));
        }
        if (cityChooser!= null) {
            cityChooser.setOnItemClickListener(new MainListItemClickListener(this));
        }
        if (recommendList!= null) {
            recommendList.setOnItemClickListener(new MainListItemSelectListener(this));
        }
        // initViews runs after all lookups, so it can use every field found above.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

}
