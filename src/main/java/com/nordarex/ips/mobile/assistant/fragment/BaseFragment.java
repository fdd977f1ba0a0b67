/*
 * Base fragment that mirrors BaseActivity's request and toast helpers and parses coupon lists into
 * Ticket objects. The Context used for requests and toasts is the activity field, which
 * setUserVisibleHint refreshes from getActivity, so these helpers need that call to have run while
 * attached. onResponse is empty here for subclasses to override.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Ticket;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements ResponseListener {

	/**
	 * Null until setUserVisibleHint runs while the fragment is attached; toasts and requests use
	 * it as their Context.
	 */
	Context activity;

	@Override
	public void onResponse(String result, int callbackCode,
			ApiRequest apiRequest) {
	}

	protected boolean isEmpty(String string) {
		if (string == null || string.trim().length() == 0
				|| "null".equals(string)) {
			return true;
		}
		return false;
	}

	public static void addUserParams(JSONObject jsonObject) throws JSONException {
		// Unlike BaseActivity.addUserParams, no city_id is added here.
		jsonObject.put("user_id", App.getInstance().getUserSession().getId());
		jsonObject.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
		jsonObject.put("token", App.getInstance().getUserSession().getToken());
	}

	protected ApiRequest sendRequest(String url, String requestBody,
			int callbackCode, boolean needDialog, String dialogMsg) {
		ApiRequest apiRequest = new ApiRequest(url, requestBody, callbackCode,
				needDialog, dialogMsg, this);
		return apiRequest.execute(activity);
	}

	public void showToast(int id) {
		UpdateDialogUtils.showToastById(activity, id);
	}

	public void showToast(String msg) {
		UpdateDialogUtils.showToast(activity, msg);
	}

	protected ArrayList parseGiftList(String response) {
		// Each list entry's fields go into Ticket setters: logo to code, id to count, name to
		// date, insert_time to place, expire_time to price, from to time, code to seatNo and
		// qrcode to title. A JSONException, such as a missing key, shows a busy toast and returns
		// the tickets parsed before it.
		ArrayList list = new ArrayList<Ticket>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			String jsonList = jsonObj.getJSONArray("list").toString();
			JSONArray array = new JSONArray(jsonList);
			for (int counter = 0; counter < array.length(); counter++) {
				Ticket shopInfo = new Ticket();
				JSONObject object = array.getJSONObject(counter);
				shopInfo.setCode(object.getString("logo"));
				// count is set only when id is not empty by isEmpty; a non-numeric id throws
				// NumberFormatException out of this method, since only JSONException is caught.
				if (!isEmpty(object.getString("id")))
					shopInfo.setCount(Integer.parseInt(object.getString("id")));
				shopInfo.setDate(object.getString("name"));
				shopInfo.setPlace(object.getString("insert_time"));
				shopInfo.setPrice(object.getString("expire_time"));
				shopInfo.setTime(object.getString("from"));
				shopInfo.setSeatNo(object.getString("code"));
				shopInfo.setTitle(object.getString("qrcode"));
				list.add(shopInfo);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			showToast("服务器繁忙");
		}
		return list;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshing the field here is what gives the helpers above a Context; before attachment
		// getActivity returns null.
		activity = getActivity();
	}

	/** The pager marks its first page visible before attaching it: that page loads now. */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}
	
	/**
	 * 显示一个网络异常的提示
	 */
	public void showDefaultToast(){
		showToast(R.string.dialog_msg_connectionerror);
	}
}
