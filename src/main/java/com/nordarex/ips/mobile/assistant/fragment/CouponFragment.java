/*
 * Coupon list page: it requests coupon pages of type 1 and shows them through an ActivityAdapter
 * over the coupons list. The first page goes out with callback code 1 and a loading dialog, from
 * onActivityCreated or from setUserVisibleHint once the list exists; load-more requests use code 5
 * without a dialog. Both codes end in handleResponse, which appends a non-empty page, advances
 * page and clears hasMore.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.ActivityAdapter;
import com.nordarex.ips.mobile.assistant.model.Ticket;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends BaseFragment implements XListViewListener {

	private View rootView;
	private XListView listView;
	private ActivityAdapter adapter;
	/**
	 * Cleared after the first non-empty page, after which becoming visible sends no further
	 * requests; load-more is not gated by it.
	 */
	private boolean hasMore = true;
	ArrayList coupons = new ArrayList<Ticket>();
	/**
	 * False while a load-more request is out, so repeated pulls send only one; a reply with code 5
	 * sets it back to true.
	 */
	private boolean canLoad = true;
	/**
	 * Next page to request: 1 at first, 2 after one non-empty reply.
	 */
	private int page=1;

	private void initList() {
		listView = (XListView) rootView.findViewById(R.id.ptrlv_activities);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The adapter is made only once over coupons, which handleResponse appends to before
		// notifying it.
		if (adapter == null) {
			adapter = new ActivityAdapter(coupons);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new CouponItemClickListener(this));
	}


	private void handleResponse(String response) {
		// An empty reply, such as null or the text "null", shows the connection-error toast.
		if (!isEmpty(response)) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				// err_code is compared as a string, so the body is parsed here and again inside
				// parseGiftList.
				if (jsonObj.getString("err_code").equals("0")) {
					List list = parseGiftList(response);
					if (list.size() == 0) {
						showToast(R.string.no_more_coupon);
					} else {
						coupons.addAll(list);
						hasMore = false;
						adapter.notifyDataSetChanged();
						page++;
					}
				} else {
					showToast("没有查到数据");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			showDefaultToast();
	}

	private void initData() {

	}

	protected String buildRequestBody(int type, int page) {
		JSONObject jsonObject = new JSONObject();
		try {
			addUserParams(jsonObject);
			jsonObject.put("type", type);
			jsonObject.put("request", "coupon_list");
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	@Override
	public void onResponse(String result, int callbackCode,
			ApiRequest apiRequest) {
		super.onResponse(result, callbackCode, apiRequest);
		switch (callbackCode) {
		case 1:
			handleResponse(result);
			break;
		case 5:
			canLoad=true;
			listView.stopLoadMore();
			handleResponse(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
		initData();
		// setUserVisibleHint skips the request while adapter is still null, so this call sends the
		// first page for a fragment that is already visible when its views are ready.
		if (hasMore && getUserVisibleHint()) {
			sendRequest(
					"https://api.mallapp.example/index.php/Home/Lottery/coupon_list",
					buildRequestBody(1, page), 1, true, "玩命加载中...");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_list, container, false);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// adapter is non-null only after initList, so this covers pages that become visible after
		// their views exist.
		if (hasMore && isVisibleToUser && adapter != null && getActivity() != null) {
			sendRequest(
					"https://api.mallapp.example/index.php/Home/Lottery/coupon_list",
					buildRequestBody(1, page), 1, true, "玩命加载中...");
		}
	}


	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		if(canLoad){
			canLoad=false;
			
			sendRequest(
					"https://api.mallapp.example/index.php/Home/Lottery/coupon_list",
					buildRequestBody(1, page), 5, false, "");
		}

	}
}
