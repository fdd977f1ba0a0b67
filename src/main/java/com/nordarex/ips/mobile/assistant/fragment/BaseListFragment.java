/*
 * Paged list fragment whose subclasses pick a list type through getType; it requests pages of that
 * type for the city id given in its arguments and appends each page to an ExchangeAdapter. The
 * first page loads when the fragment becomes visible while attached, later pages when the list
 * view asks for more. loadPage sends the request and onResponse appends the parsed items and
 * advances page, which counts the pages that came back non-empty.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.activity.GiftActivity;
import com.nordarex.ips.mobile.assistant.adapter.ExchangeAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.TipInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ListHandler;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListFragment extends Fragment implements
		AdapterView.OnItemClickListener, ResponseListener ,XListViewListener {

	private ExchangeAdapter adapter;
	/**
	 * Shared with the adapter, which is handed this same list on each update.
	 */
	private List items = new ArrayList();
	private XListView listView;
	private int page = 0;
	/**
	 * Becomes true after the first non-empty page, so later visibility changes do not reload.
	 */
	private boolean loaded = false;
	/**
	 * Stays 0 when the fragment has no arguments or no city_id in them.
	 */
	private int cityId;

	private void loadPage(int page) {
		// Only types 1 and 2 are requested; any other type shows an error toast and closes the
		// host activity.
		if (getType() == 1 || getType() == 2) {
			JSONObject jsonObject = new JSONObject();
			try {
				BaseActivity.addUserParams(jsonObject);
				// addUserParams already put the saved city; this put replaces it with the id from
				// the arguments.
				jsonObject.put("city_id", cityId);
				jsonObject.put("type", getType());
				jsonObject.put("page", page);
				jsonObject.put("request", "get_list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The ListHandler holds the parsed outcome that onResponse reads back through
			// getHandler.
			ApiRequest apiRequest = new RequestBuilder(getActivity())
					.showDialog(true).listener(this)
					.requestBody(jsonObject.toString())
					.handler(new ListHandler(new ArrayList()))
					.url("https://api.mallapp.example/index.php/Home/Exchange/get_list").build();
			apiRequest.execute(getActivity());
		} else {
			UpdateDialogUtils.showToast(getActivity(), "类型错误，请稍后重试");
			getActivity().finish();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pager marks its first page visible before attaching it: that page loads now.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			cityId = bundle.getInt("city_id");
		}
		super.onCreate(savedInstanceState);
	}

	protected abstract int getType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		adapter = new ExchangeAdapter(items);
		listView = (XListView) view.findViewById(R.id.ptrlv_activities);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResponse(String result, int callbackCode,
			ApiRequest apiRequest) {
		// The load-more footer is reset before any check, so it stops on failures and empty pages
		// too.
		listView.stopLoadMore();
		if (apiRequest.getHandler().isSuccess()) {
			List newItems = (List) apiRequest.getHandler().getData();
			// An empty page leaves page and loaded unchanged, so the next load-more asks for the
			// same page again.
			if (newItems.size() == 0) {
				UpdateDialogUtils.showToast(getActivity(), "没有更多数据了");
				return;
			}
			items.addAll(newItems);
			adapter.setData(items);
			com.c.a.e.c.c("size: " + items.size());
			// Example: after the first page, page is 1, so onLoadMore asks for page 2, and a
			// non-empty reply makes page 2.
			page++;
			loaded = true;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Requires an attached activity, which loadPage uses for its request and dialog.
		if (isVisibleToUser && getActivity() != null) {
			if (!loaded) {
				loadPage(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), GiftActivity.class);
		intent.putExtra("couponid", ((TipInfo) items.get(position)).getCode());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadPage(page + 1);
	}
}
