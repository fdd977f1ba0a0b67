/*
 * Inflates a search panel holding a result list and a search button, and adds it as a child. The
 * list gets a SearchAdapter, and both click handlers are built around this view. Callers register
 * an OnSearchItemListener with setOnSearchListener and call refreshList after the list's data
 * changes.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.PromptHistory;

import java.util.List;

public class SearchWindowView extends LinearLayout {

	private ListView resultList;
	SearchAdapter resultAdapter;
	TextView searchButton;

	OnSearchItemListener searchListener;

	private View contentView;
	/**
	 * Field initializers run before the constructor bodies, so both listeners exist when initViews
	 * attaches them.
	 */
	private View.OnClickListener buttonClickListener = new SearchClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
			this);

	public SearchWindowView(Context context) {
		super(context);
		initViews(context);
	}

	public SearchWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SearchWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	final List loadSearchHistory(Context context) {
		return PromptHistory.getHistory(context);
	}

	public void refreshList() {
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Each constructor calls this once; any further call inflates and adds another panel.
	 */
	public void initViews(Context context) {

		contentView = LayoutInflater.from(context).inflate(
				R.layout.search_panel, null);

		resultList = (ListView) contentView
				.findViewById(R.id.search_result_list);
		searchButton = (TextView) contentView.findViewById(R.id.search_button);

		resultList.setFocusable(true);

		searchButton.setOnClickListener(buttonClickListener);
		resultList.setOnItemClickListener(itemClickListener);

		resultAdapter = new SearchAdapter(this);
		resultList.setAdapter(resultAdapter);

		addView(contentView);
	}

	public void setPanelVisible(boolean visible) {
		// false uses GONE, so the hidden panel takes no layout space.
		if (visible) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}
	
	public void setOnSearchListener(OnSearchItemListener listener)
	{
		searchListener = listener;
	}
}
