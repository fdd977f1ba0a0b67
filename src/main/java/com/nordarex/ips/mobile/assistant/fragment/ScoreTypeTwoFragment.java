/*
 * Shows score list entries of type 2. A page loads when the tab becomes visible and more pages
 * load on pull-up, each request and response tagged with callback code 2.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.DetailAdapter;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreTypeTwoFragment extends ScoreBaseFragment {

	private View rootView;
	private XListView listView;
	private DetailAdapter adapter;
	/**
	 * Raw list shared by the adapter and parseScoreItems; rows are appended in place, so
	 * notifyDataSetChanged is enough to show them.
	 */
	private List items = new ArrayList();

	private int page = 1;
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hava_used, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initListView() {
		listView = (XListView) rootView.findViewById(R.id.list);
		listView.setPullRefreshEnable(false);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setFooterDividersEnabled(false);
		if (adapter == null) {
			adapter = new DetailAdapter(items, getActivity());
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onResponse(String response, int callbackCode, ApiRequest base) {
		switch (callbackCode) {
		case 2:
			listView.stopLoadMore();
			// Set before parsing, so any callback-code-2 response, successful or not, ends loading
			// on tab visibility.
			hasMore = false;
			boolean isSuccess = parseScoreItems(items, response);
			if (isSuccess) {
				adapter.notifyDataSetChanged();
				// Only a successful page advances the counter. For example, page 1 parses and page
				// becomes 2, while an empty reply keeps it at 1 for the next pull-up.
				page++;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		buildLoadingRequest("https://api.example/index.php/Home/User/get_score_list",
				buildScoreListParams(2, page), 2);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// hasMore starts true, so the first time the tab is shown a request for page 1 is sent.
		if (hasMore && isVisibleToUser) {
			buildLoadingRequest("https://api.example/index.php/Home/User/get_score_list",
					buildScoreListParams(2, page), 2);
		}

	}

}
