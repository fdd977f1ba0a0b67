/*
 * Subclass of FindActivity that binds its annotated view and click. onCreate swaps in its own
 * notifier, registers this activity as listener, runs the parent onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView override fires the notifier, whose
 * onViewChanged assigns filterPanel, attaches the scan click listener and runs initAfterViews.
 * Registration must come before setContentView, or the views are not bound.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordarex.ips.mobile.assistant.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindActivity_ extends FindActivity implements HasViews, OnViewChangedListener {
	
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_find);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK level 5 the back key (code 4) is not routed to onBackPressed, so a first press
		// without repeat calls it here.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		filterPanel = hasViews.findViewById(R.id.filterPanel);
		View view_ = hasViews.findViewById(R.id.iv_scan);
		// The scan icon may be absent from the layout, so the listener is set only when it is
		// found.
		if (view_!= null) {
			view_.setOnClickListener(new FindClickListener(this));
		}
		initAfterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

}
