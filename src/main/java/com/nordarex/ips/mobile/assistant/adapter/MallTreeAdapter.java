package com.nordarex.ips.mobile.assistant.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.activity.ChoiceMapActivity;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeModel;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeNode;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeViewAdapter;

/**
 * The malls of a city as a two-level tree: districts (Section, level 0) with their malls
 * (MallInfo, level 1). A district row shows its name and how many malls it holds in the tree; a
 * tap opens or closes it. A tap on a mall goes to the OnMarketSelectedListener.
 */
public class MallTreeAdapter extends TreeViewAdapter {

	private final ChoiceMapActivity activity;
	/** Keyword the tree is filtered by, "" when it shows every mall. */
	private String filter = "";
	/** Kept for the host's rebuild-by-keyword; nothing in the tree asks for one yet. */
	private TreeFilterCallback filterCallback;
	private OnMarketSelectedListener marketSelectedListener;

	public MallTreeAdapter(ChoiceMapActivity activity, TreeModel treeModel, int numberOfLevels) {
		super(activity, treeModel, numberOfLevels);
		this.activity = activity;
	}

	public void setFilterCallback(TreeFilterCallback filterCallback) {
		this.filterCallback = filterCallback;
	}

	public void setOnMarketSelectedListener(OnMarketSelectedListener listener) {
		this.marketSelectedListener = listener;
	}

	/**
	 * Marks the tree as filtered by keyword: district rows then show the number of matching malls
	 * in the highlight colour.
	 */
	public void setFilter(String keyword) {
		filter = keyword == null ? "" : keyword.trim();
	}

	public void clearFilter() {
		filter = "";
	}

	@Override
	public View getNewChildView(TreeNode node, ViewGroup wrapper) {
		return updateView(View.inflate(activity, R.layout.item_choice_market, null), node, wrapper);
	}

	@Override
	public View updateView(View view, TreeNode node, ViewGroup wrapper) {
		TextView nameView = (TextView) view.findViewById(R.id.tv);
		TextView countView = (TextView) view.findViewById(R.id.tv_num);
		View indicator = wrapper.findViewById(R.id.v_indicate_left);
		if (indicator != null) {
			indicator.setVisibility(View.GONE);
		}
		Object data = node.getData();
		if (data instanceof Section) {
			wrapper.setBackgroundColor(activity.getResources().getColor(R.color.white));
			nameView.setText(((Section) data).getName());
			countView.setVisibility(View.VISIBLE);
			countView.setText(String.valueOf(treeModel.getChildren(data).size()));
			countView.setTextColor(activity.getResources().getColor(
					TextUtils.isEmpty(filter) ? R.color.text_content : R.color.choice_market));
		} else if (data instanceof MallInfo) {
			wrapper.setBackgroundColor(0xffeaeaea);
			nameView.setText(((MallInfo) data).getMallName());
			countView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	protected void refreshNodeState(ViewGroup wrapper, View view, TreeNode node, boolean isNewView) {
		TextView nameView = (TextView) view.findViewById(R.id.tv);
		// An open district gets the highlight colour and the bar on its left.
		if (node.getData() instanceof Section && node.isExpanded()) {
			nameView.setTextColor(activity.getResources().getColor(R.color.choice_market));
			View indicator = wrapper.findViewById(R.id.v_indicate_left);
			if (indicator != null) {
				indicator.setVisibility(View.VISIBLE);
			}
		} else {
			nameView.setTextColor(activity.getResources().getColor(R.color.text_content));
		}
	}

	@Override
	public void handleItemClick(View view, Object data) {
		super.handleItemClick(view, data);
		if (data instanceof MallInfo && marketSelectedListener != null) {
			marketSelectedListener.onMarketSelected((MallInfo) data);
		}
	}
}
