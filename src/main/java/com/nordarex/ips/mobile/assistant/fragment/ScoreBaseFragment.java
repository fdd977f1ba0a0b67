/*
 * Provides the shared request and parsing code for the score list tabs. Subclasses send score-list
 * requests through buildLoadingRequest, which executes an ApiRequest with this fragment as the
 * response listener. The results come back in the subclass's onResponse override, where
 * parseScoreItems turns the server's items array into ContentItem rows. The listener methods here
 * are empty defaults. onActivityCreated repeats a visible hint so a subclass's
 * visibility-triggered load fires once the activity exists.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import com.nordarex.ips.mobile.assistant.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.ContentItem;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBaseFragment extends Fragment implements ResponseListener, XListViewListener{
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); 
	
	/**
	 * Throws JSONException to the caller; buildScoreListParams catches it and still returns
	 * whatever keys were added before the failure.
	 */
	public static void putUserParams(JSONObject json) throws JSONException  {
		json.put("user_id", App.getInstance().getUserSession().getUserId());
		json.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
		json.put("token", App.getInstance().getUserSession().getToken());
	}
	
	protected ApiRequest buildLoadingRequest(String url, String entity, int callbackCode) {
		return new ApiRequest(url, entity, callbackCode, true, "努力加载中...", this).execute(getActivity());
	}
	
	protected String buildScoreListParams(int type, int page)  {
		JSONObject json = new JSONObject();
		try {
			putUserParams(json);
			json.put("type", type);
			json.put("request", "get_score_list");
			json.put("page", page);
			json.put("city_id", CityInfo.getSavedCityId(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public void showMessage(int resId) {
		UpdateDialogUtils.showToastById(getActivity(), resId);
	}
	

	@Override
	public void onResponse(String response, int callbackCode, ApiRequest base) {

	}
	
	// Returns false when the server sent an empty page or a response that could not be parsed.
	protected boolean parseScoreItems (List items, String response) {
		// Records the list size so a parse failure can remove only the rows added by this call,
		// leaving earlier pages intact.
		int start = items.size();
		try {
			
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			if (jsonArray.length() == 0) {
				showMessage(R.string.no_more_data);
				return false;
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				ContentItem item = new ContentItem();
				item.setBody(jsonArray.getJSONObject(i).getString("name"));
				// The server time is in seconds, and multiplying by 1000 gives milliseconds for
				// the formatter. For example, 86400 becomes 86400000, shown as 1970-01-02 in a UTC
				// time zone.
				item.setSubtitle(dateFormat.format(jsonArray.getJSONObject(i).getLong("time")*1000));
				item.setTitle(jsonArray.getJSONObject(i).getString("score"));
				item.setSortOrder(jsonArray.getJSONObject(i).getInt("status"));
				items.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			items.subList(start, items.size()).clear();
			return false;
		}
		return true;
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/** The pager marks its first page visible before attaching it: that page loads now. */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			// Dispatches to the subclass override, which sends its first request; subclasses call
			// super here before building their list view.
			setUserVisibleHint(true);
		}
	}

}
