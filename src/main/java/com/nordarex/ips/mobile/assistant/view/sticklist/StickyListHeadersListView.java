package com.nordarex.ips.mobile.assistant.view.sticklist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A load-more list (an XListView inside) whose section headers stick to the top. The first row of
 * each section leaves a gap as tall as its header; the header itself is a child of this layout,
 * drawn over the gap while the row is on screen and pinned at the top while the rest of the
 * section scrolls under it, until the next section's header pushes it up.
 *
 * Pull-to-refresh is off. Item clicks report positions in the adapter's data, as XListView does.
 */
public class StickyListHeadersListView extends FrameLayout {

	private XListView list;
	private StickyHeaderAdapter adapter;
	private SectionAdapter sectionAdapter;
	/** One header view per header id, rebuilt whenever the data changes. */
	private final Map<Long, View> headers = new HashMap<Long, View>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildHeaders();
			sectionAdapter.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			rebuildHeaders();
			sectionAdapter.notifyDataSetInvalidated();
		}
	};

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		list = new XListView(context);
		list.setPullRefreshEnable(false);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateHeaders();
			}
		});
		addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(StickyHeaderAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		sectionAdapter = new SectionAdapter();
		adapter.registerDataSetObserver(observer);
		rebuildHeaders();
		list.setAdapter(sectionAdapter);
	}

	/**
	 * Adds a header row above the list items (scrolls away, never sticks).
	 */
	public void addHeader(View view) {
		list.addHeaderView(view);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void setXListViewListener(XListViewListener listener) {
		list.setXListViewListener(listener);
	}

	public void setPullLoadEnable(boolean enable) {
		list.setPullLoadEnable(enable);
	}

	public void stopLoadMore() {
		list.stopLoadMore();
	}

	/**
	 * The load-more footer.
	 */
	public View getmFooter() {
		return list.getFooterView();
	}

	private void rebuildHeaders() {
		for (View header : headers.values()) {
			removeView(header);
		}
		headers.clear();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			Long id = Long.valueOf(adapter.getHeaderId(i));
			if (!headers.containsKey(id)) {
				View header = adapter.getHeaderView(i, null, this);
				headers.put(id, header);
				header.setVisibility(View.INVISIBLE);
				addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
			}
		}
	}

	private boolean isSectionStart(int position) {
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	private int getHeaderHeight(View header) {
		if (header.getMeasuredHeight() == 0) {
			int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return header.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateHeaders();
	}

	/**
	 * Places every header: over the gap of its section's first row when that row is on screen,
	 * and the header of the topmost section pinned at the top (pushed up by the next section's
	 * gap when that comes close).
	 */
	private void updateHeaders() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
		List<View> placed = new ArrayList<View>();
		int topRow = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = first + i;
			View child = list.getChildAt(i);
			if (position < 0 || position >= count || !(child instanceof SectionRow)) {
				continue;
			}
			View header = headers.get(Long.valueOf(adapter.getHeaderId(position)));
			if (header == null) {
				continue;
			}
			if (topRow < 0 && child.getBottom() > 0) {
				topRow = i;
			}
			if (isSectionStart(position)) {
				placeHeader(header, child.getTop() + list.getTop());
				placed.add(header);
			}
		}
		if (topRow >= 0) {
			int position = first + topRow;
			View child = list.getChildAt(topRow);
			if (!isSectionStart(position) || child.getTop() < 0) {
				View header = headers.get(Long.valueOf(adapter.getHeaderId(position)));
				int y = 0;
				for (int i = topRow + 1; i < list.getChildCount(); i++) {
					int next = first + i;
					if (next < count && list.getChildAt(i) instanceof SectionRow && isSectionStart(next)) {
						y = Math.min(0, list.getChildAt(i).getTop() - getHeaderHeight(header));
						break;
					}
				}
				placeHeader(header, y + list.getTop());
				placed.add(header);
			}
		}
		for (View header : headers.values()) {
			if (!placed.contains(header) && header.getVisibility() != View.INVISIBLE) {
				header.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void placeHeader(View header, int y) {
		if (header.getTranslationY() != y) {
			header.setTranslationY(y);
		}
		if (header.getVisibility() != View.VISIBLE) {
			header.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A list row: the gap for a section header (height 0 inside a section), then the item view.
	 */
	private static class SectionRow extends LinearLayout {
		final View spacer;
		View item;

		SectionRow(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			spacer = new View(context);
			addView(spacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}

		void setItem(View view) {
			if (view == item) {
				return;
			}
			if (item != null) {
				removeView(item);
			}
			item = view;
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
		}

		void setSpacerHeight(int height) {
			ViewGroup.LayoutParams lp = spacer.getLayoutParams();
			if (lp.height != height) {
				lp.height = height;
				spacer.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Hands the caller's adapter to the list, each row wrapped in a SectionRow.
	 */
	private class SectionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView
					: new SectionRow(parent.getContext());
			row.setItem(adapter.getView(position, row.item, row));
			if (isSectionStart(position)) {
				View header = headers.get(Long.valueOf(adapter.getHeaderId(position)));
				row.setSpacerHeight(header == null ? 0 : getHeaderHeight(header));
			} else {
				row.setSpacerHeight(0);
			}
			return row;
		}
	}
}
