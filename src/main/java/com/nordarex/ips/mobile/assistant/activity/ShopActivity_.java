/*
 * Subclass of ShopActivity that binds its view fields and click listeners once a layout is set,
 * then calls initAfterViews. onCreate swaps in this instance's own notifier while super.onCreate
 * runs, so the listener registration goes to it, then restores the previous notifier and sets the
 * activity_shop layout. Each setContentView overload fires that notifier, which calls
 * onViewChanged on this activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopActivity_ extends ShopActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after super.onCreate keeps later registrations from
        // other screens away from this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_shop);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the platform does not call onBackPressed, so the first back press
        // calls it here; the key event still goes on to super.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings({
        "unchecked",
        "cast"
    })
    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        couponImage = ((ImageView) hasViews.findViewById(R.id.item_card_image));
        couponLayout = ((View) hasViews.findViewById(R.id.shop_cards));
        couponNameText = ((TextView) hasViews.findViewById(R.id.shop_coupon_text));
        couponScoreText = ((TextView) hasViews.findViewById(R.id.shop_coupon_score));
        mallNameText = ((TextView) hasViews.findViewById(R.id.shop_name));
        // Views absent from the layout stay null and get no listener, so the binding also works
        // with layouts that lack them.
        if (couponLayout!= null) {
            couponLayout.setOnClickListener(new ShopRefreshClickListener(this));
        }
        {
            View view = hasViews.findViewById(R.id.shop_activity);
            if (view!= null) {
                view.setOnClickListener(new ShopActivityClickListener(this));
            }
        }
        // Runs only after every field and listener above has been bound.
        initAfterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set triggers onViewChanged, which binds the fields.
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

}
