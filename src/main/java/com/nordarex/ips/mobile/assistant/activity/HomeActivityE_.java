/*
 * Subclass generated by AndroidAnnotations that does the injection for HomeActivityE. onCreate
 * swaps in its own view notifier, and init_ registers this class and injects extras, which calls
 * onExtrasReady. Setting the layout then fires onViewChanged, which binds every annotated view and
 * calls initMenu. setIntent injects extras again, so onNewIntent runs onExtrasReady once more for
 * the new intent.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivityE_
    extends HomeActivityE
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, so the registration made in init_ goes
        // to this activity's notifier and the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.tab_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // tabViews starts as a fresh list before any layout has been set.
        tabViews = new ArrayList();
        injectExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When the intent has no extras, onExtrasReady is not called at all, so neither the cities
        // check nor the update check runs.
        if (extras_!= null) {
            if (extras_.containsKey("cities")) {
                cities = (List) extras_.getSerializable("cities");
            }
            onExtrasReady();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is cleared first so that a second setContentView does not append the tab views
        // twice.
        tabViews.clear();
        homeTabText = ((TextView) hasViews.findViewById(R.id.id_tab_menu_home_tv));
        sharkView = ((SharkView) hasViews.findViewById(R.id.new_shark_view));
        userTabText = ((TextView) hasViews.findViewById(R.id.id_tab_menu_user_center_tv));
        moreTabText = ((TextView) hasViews.findViewById(R.id.id_tab_menu_more_tv));
        bottomMenu = ((BottomMenu) hasViews.findViewById(R.id.id_bottom_menu));
        findTabIcon = ((ImageView) hasViews.findViewById(R.id.id_tab_menu_find_iv));
        moreTabIcon = ((ImageView) hasViews.findViewById(R.id.id_tab_menu_more_iv));
        findTabText = ((TextView) hasViews.findViewById(R.id.id_tab_menu_find_tv));
        userTabIcon = ((ImageView) hasViews.findViewById(R.id.id_tab_menu_user_center_iv));
        homeTabIcon = ((ImageView) hasViews.findViewById(R.id.id_tab_menu_home_iv));
        addTabViews(hasViews.findViewById(R.id.id_tab_menu_home), hasViews.findViewById(R.id.id_tab_menu_find), hasViews.findViewById(R.id.id_tab_menu_user_center), hasViews.findViewById(R.id.id_tab_menu_more));
        // initMenu runs on every layout change, after all fields have been bound.
        initMenu();
    }

    private void addTabViews(View... views) {
        for (View view: views) {
            // Missing views are skipped, so tabViews can hold fewer than four entries and the
            // indices then shift.
            if (view!= null) {
                tabViews.add(view);
            }
        }
    }

}
