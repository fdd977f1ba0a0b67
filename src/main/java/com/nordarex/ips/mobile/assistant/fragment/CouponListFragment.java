/*
 * Shows a paged coupon list. The first page is requested when the tab becomes visible, and later
 * pages when the user pulls up the list. Both requests go to the same endpoint with type 3 and the
 * current page. They differ only in callback code (3 versus 5) and in whether a loading message is
 * shown. Responses are parsed into the items list behind the adapter, and the page counter
 * advances only after a non-empty page.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import com.nordarex.ips.mobile.assistant.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordarex.ips.mobile.assistant.adapter.ActivityAdapter;
import com.nordarex.ips.mobile.assistant.model.Ticket;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListFragment extends BaseFragment implements
		XListViewListener {

	private View rootView;
	private XListView listView;
	private ActivityAdapter adapter;

	/**
	 * Stays true until a non-empty page arrives, so each time the tab becomes visible before that,
	 * the first-page request is sent again.
	 */
	private boolean needsLoad = true;
	ArrayList<Ticket> items = new ArrayList<Ticket>();
	/**
	 * Cleared while a load-more request is outstanding and set back only by a callback-code-5
	 * response, so repeated pull-ups send one request at a time.
	 */
	private boolean canLoadMore = true;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_over_deu, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListView();
		initData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (needsLoad) {
			if (isVisibleToUser) {
				sendRequest("https://api.example/index.php/Home/Lottery/coupon_list",
						buildRequestParams(3, page), 3,
						true, "玩命加载中...");
			}
		}
	}

	private void initListView() {
		listView = (XListView) rootView.findViewById(R.id.overdeu_list);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The adapter wraps items, which parseCouponList appends to in place, so
		// notifyDataSetChanged is enough to show new rows.
		if (adapter == null) {
			adapter = new ActivityAdapter(items);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new CouponListItemClickListener(this ));
	}

	private void initData() {
	}

	protected String buildRequestParams(int type, int page) {
		JSONObject json = new JSONObject();
		try {
			addUserParams(json);
			json.put("type", type);
			json.put("request", "coupon_list");
			json.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void onResponse(String response, int callbackCode, ApiRequest base) {
		super.onResponse(response, callbackCode, base);
		switch (callbackCode) {
		// first page, requested when the tab becomes visible
		case 3:
			parseCouponList(response);
			break;
		// next page, requested by pulling up the list
		case 5:
			canLoadMore = true;
			listView.stopLoadMore();
			parseCouponList(response);
			break;

		default:
			break;
		}
	}

	private void parseCouponList(String response) {
		if (isEmpty(response)) {
			showDefaultToast();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String errCode = jsonObject.getString("err_code");
				if (errCode.equals("0")) {
					List<Ticket> newItems = parseGiftList(response);
					// An empty page leaves page and needsLoad unchanged, so the same page is asked
					// for on the next pull-up or visibility change.
					if (newItems.size() == 0) {
						showToast(R.string.no_more_data);
					} else {
						items.addAll(newItems);
						needsLoad = false;
						adapter.notifyDataSetChanged();
						// Example: page 1 returns items, page becomes 2, and the next onLoadMore
						// requests page 2.
						page++;
					}
				} else {
					showToast("没有查到数据");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (canLoadMore) {
			canLoadMore = false;
			sendRequest("https://api.example/index.php/Home/Lottery/coupon_list", buildRequestParams(3, page),
					5, false, "");
		}
	}

}
