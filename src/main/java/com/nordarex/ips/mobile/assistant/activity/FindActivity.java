/*
 * Search screen with two modes. One is a suggestion list with hot keywords as a grid header and
 * search history with a clear footer; the other is a paged result list. onResume fetches hot
 * keywords per city (request code 1). A search (request code 2) records the keyword in history,
 * resets the page to 1 and clears cached results. A result reply fills the shared DataCache with
 * item records or mall details, switches to result mode and advances the page for the next
 * load-more. toggleFilterPanel animates the upper panel away while results show and back in search
 * mode.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.DataCache;
import com.nordarex.ips.mobile.assistant.model.Detail;
import com.nordarex.ips.mobile.assistant.model.Record;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.PromptHistory;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 *
 */
@EActivity(R.layout.activity_find)
public class FindActivity extends TabBaseActivity {
	/**
	 * Mode values for switchMode; any other value does nothing.
	 */
	private final int modeSearch = 3; // 显示搜索历史记录模式
	private final int modeResult = 4; // 显示搜索结果模式
	/**
	 * Starts at -1 and is set to 1 by switchMode(modeSearch) and doSearch before a fresh search;
	 * requestSearch sends whatever value it holds.
	 */
	private int page = -1; // 查询结果分页
	byte resultType; // 最近一次查询返回的类型

	private FindHotKeyAdapter keyAdapter;
	/**
	 * The hot key adapter keeps this same list, so clearing or appending here changes what the
	 * grid shows once it is notified.
	 */
	List keyList = new ArrayList();
	private FindHistoryAdapter historyAdapter;
	List historyList = new ArrayList();
	private FindResultAdapter resultAdapter;
	int cityId = 1; // 当前选中的城市ID
	private boolean scanning = false;

	String lastKeyword; // 上次执行查询的关键字

	@ViewById
	View filterPanel; // 页面上半部分容器
	private int panelHeight;

	EditText searchEdit;
	TextView cancelView;
	ImageView scanButton;
	GridView hotKeyGrid;
	ListView suggestList;
	XListView resultListView;
	RelativeLayout searchContainer;
	private TextView hintView;
	private LinearLayout historyContainer;

	/**
	 * Its items receive keyword records and its pending list receives mall details; it is cleared
	 * whenever a new search starts.
	 */
	DataCache searchResult; // 查询结果容器

	private final byte typeKeyword = 1; // 关键字类型
	private final byte typeMall = 2; // 市场类型

	private TextView clearHistoryView; // 清空历史记录按钮

	private View hotKeysHeader;

	/**
	 * modeSearch restores the history view: it clears the input and its focus, resets paging,
	 * empties results and slides the filter panel back in. modeResult only swaps list visibility
	 * and creates the cache if missing, keeping its contents.
	 */
	void switchMode(int mode) {
		switch (mode) {
		case modeSearch:
			suggestList.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
			searchEdit.setText("");
			searchEdit.clearFocus();
			page = 1;
			if (searchResult != null) {
				searchResult.clear();
			}
			toggleFilterPanel(2);
			break;

		case modeResult:
			suggestList.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			if (searchResult == null) {
				searchResult = new DataCache();
			}
			break;

		default:
			break;
		}
	}

	final void requestSearch(int cityId, String keyword) {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			object.put("city_id", cityId);
			object.put("key_word", keyword);
			object.put("page", page);
			object.put("request", "search_list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(
				"https://api.service.example/index.php/Home/Search/search_list",
				object.toString(), 2);
	}

	/**
	 * Sets the grid's height to fit all rows so it can sit inside a list. Column count and
	 * vertical spacing are read from GridView's private fields by reflection; if that fails the
	 * height is left unchanged. Rows are items divided by columns, rounded up: 7 items in 3
	 * columns gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows. The height is the sum of the first three
	 * adapter items' measured heights plus two spacings.
	 */
	public static void fixGridHeight(GridView gridView) {
		ListAdapter mListAdapter = gridView.getAdapter();
		if (mListAdapter != null) {

			int totalHeight = 0;
			int mNumColumns = 0;
			int mVerticalSpacing = 0;
			try {
				Class class1 = gridView.getClass();
				Field field1 = class1
						.getDeclaredField("mRequestedNumColumns");
				field1.setAccessible(true);
				mNumColumns = (Integer) field1.get(gridView);
				Field field2 = class1
						.getDeclaredField("mVerticalSpacing");
				field2.setAccessible(true);
				mVerticalSpacing = (Integer) field2.get(gridView);

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			int count = 0;

			if (mListAdapter.getCount() % mNumColumns > 0) {
				count = mListAdapter.getCount() / mNumColumns + 1;
			} else {
				count = mListAdapter.getCount() / mNumColumns;
			}
			for (int i = 0; i < count; i++) {
				View listItem = mListAdapter.getView(i, null, gridView);
				// Measuring with 0, 0 means unspecified size both ways, so each item reports its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight + mVerticalSpacing * (count - 1);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * 请求最新热词
	 */
	private void loadHotKeys(String jsonString) {
		// Keywords are appended to keyList, which onResume clears when the city changes; a parse
		// error keeps whatever was added before it.
		try {
			JSONArray jsonArray = new JSONObject(jsonString)
					.getJSONArray("keys");
			for (int i = 0; i < jsonArray.length(); i++) {
				keyList.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter, click listener and height fix are set only on the first reply; later
		// replies only notify the adapter, so the grid keeps the height first measured.
		if (keyAdapter == null) {
			keyAdapter = new FindHotKeyAdapter(this, keyList);
			hotKeyGrid.setAdapter(keyAdapter);
			hotKeyGrid.setOnItemClickListener(itemClickListener);
			fixGridHeight(hotKeyGrid);
		} else {
			keyAdapter.notifyDataSetChanged();
		}
	}

	private void requestHotKeys(int cityId) {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			object.put("city_id", cityId);
			object.put("request", "get_hot_keys");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(
				"https://api.service.example/index.php/Home/Citys/get_hot_keys",
				object.toString(), 1);
	}

	/**
	 * 显示请求的搜索结果
	 */
	private void parseSearchResult(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Load-more is stopped before the early returns below, so they still end the loading
			// state.
			resultListView.stopLoadMore();
			// err_code 1 means there are no more results; page is not advanced.
			if (jsonObject.optInt("err_code") == 1) {
				showToast("无更多查询结果");
				return;
			}
			// Exact item matches win: malls are read only when items is empty, and a missing array
			// throws and shows the no-result toast.
			if (jsonObject.getJSONArray("items").length() > 0) // 优先检索精确匹配的信息
			{
				List items = searchResult.getItems();
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				if (jsonArray.length() == 0) {
					showToast(R.string.no_result);
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					Record item = new Record();
					item.setValue(jsonArray.getJSONObject(i).getString(
							"item_name"));
					item.setExtra(jsonArray.getJSONObject(i).getString(
							"item_logo_url"));
					item.setTotal(jsonArray.getJSONObject(i).getInt(
							"item_mall_id"));
					item.setKey(jsonArray.getJSONObject(i).getString(
							"item_mall_name"));
					item.setIndex(jsonArray.getJSONObject(i).getInt(
							"item_store_id"));
					items.add(item);
				}
				resultType = typeKeyword;
			} else if (jsonObject.getJSONArray("malls").length() > 0) {// 次之检查商场匹配的信息
				List pending = searchResult.getPending();
				JSONArray malls = jsonObject.getJSONArray("malls");
				if (malls.length() == 0) {
					showToast(R.string.no_result);
					return;
				}
				for (int i = 0; i < malls.length(); i++) {
					// Mall rows reuse Detail's fields: id goes to status, name to title, logo to
					// icon, longitude to url, latitude to content and description to date.
					Detail item = new Detail();
					item.setStatus(malls.getJSONObject(i).getInt("id"));
					item.setTitle(malls.getJSONObject(i).getString("name"));
					item.setIcon(malls.getJSONObject(i).getString("logo_url"));
					item.setUrl(malls.getJSONObject(i).getString("lon"));
					item.setContent(malls.getJSONObject(i).getString("lat"));
					item.setDate(malls.getJSONObject(i).getString("desc"));
					pending.add(item);
				}
				resultType = typeMall;
			} else {
				showToast(R.string.no_result);
				return;
			}
		} catch (JSONException e) {
			showToast(R.string.no_result);
			e.printStackTrace();
			return;
		}
		// Only a reply that added rows reaches here, and the page is then advanced so the next
		// request asks for the following page.
		switchMode(modeResult);
		if (resultAdapter == null) {
			resultAdapter = new FindResultAdapter(this);
			resultListView.setAdapter(resultAdapter);
		} else {
			resultAdapter.notifyDataSetChanged();
		}
		page++;
	}

	/**
	 * 显示或隐藏搜索条件面板
	 */
	void toggleFilterPanel(final int pageIndex) {
		// The height is read before any visibility change, and is 0 if the panel has not been laid
		// out yet, in which case the history slide covers no distance.
		panelHeight = filterPanel.getHeight();
		AlphaAnimation animationA = null;
		TranslateAnimation animationT = null;
		AnimationSet set = new AnimationSet(true);
		// pageIndex 1 hides the panel with a fade-out and slides the history up from the panel's
		// height into place; any other value shows the panel with a fade-in and slides the history
		// down from above.
		if (1 == pageIndex) {
			filterPanel.setVisibility(View.GONE);
			animationA = new AlphaAnimation(1, 0);
			animationT = new TranslateAnimation(0, 0, panelHeight, 0);
		} else {
			filterPanel.setVisibility(View.VISIBLE);
			animationA = new AlphaAnimation(0, 1);
			animationT = new TranslateAnimation(0, 0, -panelHeight, 0); // 面板自上而下滑动出现
		}
		animationA.setDuration(500);// 设置动画显示时间
		animationA.setFillAfter(true);
		animationT.setFillAfter(true);
		set.addAnimation(animationA);
		// Only the fade runs on the panel; the translation runs on the history container in its
		// own 500 ms set.
		filterPanel.startAnimation(set);

		AnimationSet searchSet = new AnimationSet(true);
		searchSet.addAnimation(animationT);
		searchSet.setDuration(500);
		historyContainer.startAnimation(searchSet);

		animationA.setAnimationListener(new TabAnimationListener(this,
				pageIndex));
	}

	/**
	 * An empty keyword only updates the text and hides the panel. A non-empty one is saved to
	 * history, resets paging to 1, sends the request and empties the cached results, so the list
	 * is blank until the reply.
	 */
	final void doSearch(String keyword) {
		searchEdit.setText(keyword);
		if (keyword.length() > 0) {
			lastKeyword = keyword;
			PromptHistory.addPrompt(FindActivity.this, keyword);
			refreshHistory();
			page = 1;
			requestSearch(cityId, keyword);
			if (searchResult != null) {
				searchResult.clear();
				if (resultAdapter != null) {
					resultAdapter.notifyDataSetChanged();
				}
			}
		}
		if (filterPanel.isShown()) {
			toggleFilterPanel(1);
		}
	}

	private void initHeader() {
		hotKeysHeader = LayoutInflater.from(FindActivity.this).inflate(
				R.layout.view_hot_keys_grid, null);
		hotKeyGrid = (GridView) hotKeysHeader.findViewById(R.id.hot_keys_grid);
		// The header is added only once, so calling this again does not stack grids.
		if (suggestList.getHeaderViewsCount() == 0) {
			suggestList.addHeaderView(hotKeysHeader);
		}
	}

	/**
	 * 定义点击项目事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FindItemClickListener(
			this);

	/**
	 * 定义搜索框获得后焦点后的事件监听器
	 */
	private View.OnFocusChangeListener focusListener = new SearchFocusListener(this);
	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(
			this);

	/**
	 * Builds the clear-history footer as full-width, centred 18 sp text with 18 dp padding above
	 * and below; it starts hidden when history is empty.
	 */
	private void initFooter() {
		clearHistoryView = new TextView(FindActivity.this);
		clearHistoryView.setText(R.string.clear_search_history);
		clearHistoryView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		clearHistoryView.setGravity(Gravity.CENTER);
		clearHistoryView.setBackgroundColor(getResources().getColor(
				R.color.find_history_title)); // 设置清空区域背景颜色
		clearHistoryView.setTextColor(getResources().getColor(
				R.color.hot_keys_normal)); // 设置清空区域文字颜色
		clearHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // 设置清空区域文字大小
		clearHistoryView
				.setPadding(
						0,
						(int) DeviceUtils.dpToPx(FindActivity.this, 18.0F),
						0,
						(int) DeviceUtils.dpToPx(FindActivity.this, 18.0F));// 设置文字清空区域高度:18dp
		clearHistoryView.setOnClickListener(new SearchClickListener(this));
		suggestList.addFooterView(clearHistoryView);
		if (PromptHistory.getHistory(FindActivity.this).size() == 0) {
			clearHistoryView.setVisibility(View.GONE);
		}
	}

	/**
	 * 载入最新历史记录
	 */
	final void refreshHistory() {
		// Reloads history from storage on each call. The footer's visibility follows whether the
		// list is empty, and if the footer has not been built yet it is created here.
		historyList = PromptHistory.getHistory(FindActivity.this);
		if (historyAdapter == null) {
			historyAdapter = new FindHistoryAdapter(this, historyList);
			suggestList.setAdapter(historyAdapter);
		} else {
			System.out.println(historyList.size());
			historyAdapter.setData(historyList);
		}
		if (clearHistoryView != null) {
			if (historyList.size() == 0) {
				clearHistoryView.setVisibility(View.GONE);
			} else {
				clearHistoryView.setVisibility(View.VISIBLE);
			}
		} else {
			if (suggestList.getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	@Override
	public void onResponse(String jsonStr, int requestCode, ApiRequest request) {
		super.onResponse(jsonStr, requestCode, request);
		switch (requestCode) {
		case 1: // hot keys
			loadHotKeys(jsonStr);
			break;
		case 2: // search list
			parseSearchResult(jsonStr);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		searchEdit = (EditText) findViewById(R.id.edit_search_str);
		searchEdit.setOnEditorActionListener(editorActionListener);
		searchEdit.setOnFocusChangeListener(focusListener);
		cancelView = (TextView) findViewById(R.id.tv_cancel_list);
		suggestList = (ListView) findViewById(R.id.lv_history_list);
		suggestList.setOnItemClickListener(itemClickListener);
		resultListView = (XListView) findViewById(R.id.lv_search_result);
		resultListView.setOnItemClickListener(itemClickListener);
		resultListView.setXListViewListener(loadMoreListener);
		hintView = (TextView) findViewById(R.id.tv_hint);
		historyContainer = (LinearLayout) findViewById(R.id.ll_history_container);
		searchContainer = (RelativeLayout) findViewById(R.id.rl_find_container);
		scanButton = (ImageView) findViewById(R.id.iv_search_icon);
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		// Header and footer are added before refreshHistory sets the adapter, which older ListView
		// versions require.
		initHeader();
		initFooter();

		refreshHistory();
		// 为查询结果列表增加滑动加载事件实现
		resultListView.setPullRefreshEnable(false);
		resultListView.setPullLoadEnable(true);

		searchResult = new DataCache();

		cancelView.setOnClickListener(new FindTabClickListener(this));
		scanButton.setOnClickListener(new ClearTextClickListener(this));
	}

	@AfterViews
	void initAfterViews() {
		init();
	}

	@Click
	void onScanClick() {
		// The flag blocks a second scan screen while one is open; onActivityResult clears it for
		// any result.
		if (!scanning) {
			Log.i("FindActivity", "scan");
			scanning = true;
			startActivityForResult(new Intent(this, ScanActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		scanning = false;
	}

	private XListViewListener loadMoreListener = new PullRefreshListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// When the saved city differs, old keywords are cleared and reloaded for the new city;
		// otherwise they are fetched only when none are loaded yet.
		if (cityId != CityInfo.getSavedCityId(FindActivity.this)) {
			keyList.clear();
			cityId = CityInfo.getSavedCityId(FindActivity.this);
			requestHotKeys(cityId);
		} else {
			if (keyList.size() == 0) {
				requestHotKeys(cityId); // 读取热点标签，动态显示
			}
		}
	}
}
