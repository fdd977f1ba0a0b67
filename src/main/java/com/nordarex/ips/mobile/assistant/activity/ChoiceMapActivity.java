/*
 * Lets the user pick a shopping mall in one city, shown either as map markers or as a collapsible
 * district-to-mall tree list, and opens the chosen mall's page. onCreate builds the map view and
 * resolves the city, then initOthers picks the starting mode and asks the server for the city's
 * malls and its hot malls. When the city-malls reply arrives, onResponse stores the districts and
 * bindTree adds one marker per located mall and fills the tree once, then, if coordinates came
 * with the launch, offers the nearest mall in a dialog. Marker taps go through selectMall to an
 * info window whose card, like tree items, hot-grid items and the dialog, ends in openMarket.
 * warehouseMap, visibleMalls and lastClickedMallMarker are shared between the marker,
 * recommendation and recentring code.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.MallTreeAdapter;
import com.nordarex.ips.mobile.assistant.adapter.TitleAdapter;
import com.nordarex.ips.mobile.assistant.adapter.TreeFilterCallback;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.DistrictHandler;
import com.nordarex.ips.mobile.assistant.request.MallHandler;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.view.CustomSearchView;
import com.nordarex.ips.mobile.assistant.view.FocusAlwaysTextView;
import com.nordarex.ips.mobile.assistant.view.MoreWindowView;
import com.nordarex.ips.mobile.assistant.view.OnItemPositionListener;
import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;
import com.nordarex.ips.mobile.assistant.view.SearchWindowView;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.treeview.DefaultTreeViewController;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeBuilder;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeModel;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeViewList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * viewMode records which of the two layouts setMode last made visible; the item-click interface
 * serves only the hot-mall grid in the tree header.
 */
public class ChoiceMapActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 显示方式：列表 **/
	private static final int MODE_LIST = 1;
	/** 地图方式 **/
	private static final int MODE_MAP = 2;

	/**
	 * Callback codes passed to each request and switched on in onResponse to tell the two replies
	 * apart.
	 */
	private static final int REQUEST_HOT_MALL = 0x02;
	private static final int REQUEST_GET_CITYMALL = 0x01;

	/**
	 * Recomputed in initView as screen width minus 70dp, in dp, and used as the crosshair view
	 * width in initData; e.g. 1080px at density 3 gives (1080 - 210) / 3 = 290.
	 */
	static int mapWidthDp = 261;

	private ImageView locationView; // 定位图标View
	private BitmapDescriptor markerBitmap; // 地图标记图标
	private BitmapDescriptor mBitmapS; // 地图选中状态的标记图标
	private MoreWindowView moreWindow;
	private SearchWindowView searchWindow;
	TitleBackView mTitleBackView;
	private GridView hot_item;
	private TitleAdapter adapter;
	EditText search_edit;
	TextView clear_key;
	View no_item_view;
	/**
	 * Latitude and longitude stay 0 until an intent extra or a location fix sets them;
	 * hasCoordinates treats 0 as unknown.
	 */
	private double latitude;
	private double longitude;
	int listCount;
	String mAddress;
	Dialog progressDialog;
	CustomSearchView search_view;
	private MallInfo currentMall;
	int viewMode;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	CityInfo city;
	private MapView mMapView;
	private TreeViewList treeViewlist;
	private MallTreeAdapter treeAdapter;
	private TreeModel treeModel;
	private ImageView rightImage;
	RelativeLayout searchRelativeLayout;
	private TextView tab_1;
	private TextView tab_2;
	private TextView tab_3;
	private View mapLayout;
	View listLayout;
	/**
	 * Mall id from the launch intent; with action 1, addMallMarkers highlights and opens the
	 * marker whose mall has this id.
	 */
	private int mWarehouseId = -1;
	/**
	 * Launch action from the intent, -1 when absent; 1 forces map mode and the marker focus
	 * described above.
	 */
	int action = 0;
	String toMallStr = "";
	/**
	 * Indexed by list position when a search-window item is tapped.
	 */
	private List mallList = new ArrayList();
	// 存储已经加入到地图上的mall覆盖项
	private Map warehouseMap = new HashMap();
	private SparseArray mallArray = new SparseArray();
	/**
	 * Malls that got a marker, in district order; the nearest-mall search and the map recentring
	 * in onClick read it.
	 */
	private List<MallInfo> visibleMalls = new ArrayList<MallInfo>();
	/**
	 * Reset to empty in onStart; openMarket forwards queryString only while this is non-empty.
	 */
	private String currentKeyword = "";
	/**
	 * Guards builTree so a repeated city-malls reply does not add a second set of markers and tree
	 * nodes.
	 */
	private boolean isTreeFinish = false;
	/**
	 * True only when the launch intent carried coordinates; it makes bindTree post the
	 * nearest-mall dialog.
	 */
	private boolean isFirst = false;
	String address = "";
	/**
	 * Set while a mall info window is on the map so the back key closes that window first.
	 */
	private boolean isInfoWindowAdd = false;
	/**
	 * Handles taps in the search window by turning the tapped view into a list position.
	 */
	private OnSearchItemListener searListener = new OnSearchItemListener() {

		@Override
		public void onSearchItem(View v, String key) {
			// The tapped view's parent is cast to AdapterView, so the view must be a direct child
			// of a list or grid.
			onItemClicked(key, ((AdapterView<?>) v.getParent()).getPositionForView(v));
		}

		// Hides the search layout, opens the mall page and records the visit with the search key.
		public void onItemClicked(String key, int pos) {
			searchRelativeLayout.setVisibility(View.GONE);
			MallInfo mall = (MallInfo) mallList.get(pos);
			Intent intent = new Intent(ChoiceMapActivity.this,
					MarketActivity.class);
			intent.putExtra("market_id", mall.getMallId());
			intent.putExtra("market_name", mall.getMallName());
			startActivity(intent);
			// TextUtils.isEmpty also covers null, so a null key is recorded as an empty string.
			if (!TextUtils.isEmpty(key)) {
				UploadManager
						.addRecord(ChoiceMapActivity.this, key, "" + mall.getMallId());
			} else {
				UploadManager
						.addRecord(ChoiceMapActivity.this, "", "" + mall.getMallId());
			}

		}
	};
	private int selectedIndex = -1;
	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Receives fixes from the location client and stops it after the first one, so the 1000 ms
	 * scan span only applies until that fix.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Coordinates passed in the intent win over the device fix; only a missing pair is
			// filled and the map recentred.
			if (!hasCoordinates()) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				moveMapTo(latitude, longitude);
			}
			ChoiceMapActivity.this.mAddress = location.getCity();
			mLocClient.stop();
		}
	};
	int type = 5;
	private String queryString = "";
	private boolean isSearching = false;
	/**
	 * Remembered so the next selection can put its normal icon back, keeping one highlighted
	 * marker.
	 */
	private Marker lastClickedMallMarker = null;

	/**
	 * 当前位置是否已经在城市的地址上
	 * */
	private boolean addressMatchesCity() {
		// False when address is null or does not contain the city's name.
		return !(address == null || !address.contains(city.getName()));
	}

	/**
	 * Moves the my-location dot to the point, with a fixed direction and zero accuracy, then
	 * animates the map centre there.
	 */
	void moveMapTo(double lat, double lon) {
		MyLocationData locData = new MyLocationData.Builder().accuracy(0)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(lat).longitude(lon).build();
		mBaiduMap.setMyLocationData(locData);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(
				new LatLng(lat, lon));
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 设置列表模式或者地图模式
	 * 
	 * @param mode
	 *            地图还是列表模式
	 * */
	void setMode(int mode) {
		// Map mode shows the map and hides the list, list mode the reverse; INVISIBLE keeps the
		// hidden layout's space in the layout.
		viewMode = mode;
		if (viewMode == MODE_MAP) {
			mapLayout
					.setVisibility(View.VISIBLE);
		} else {
			mapLayout.setVisibility(View.INVISIBLE);
		}
		listLayout.setVisibility(mode != MODE_LIST ? View.INVISIBLE
				: View.VISIBLE);
		// Title text, background, colour and both icons switch with the mode so the header matches
		// the visible layout.
		mTitleBackView.setTitleTxt(mode == MODE_MAP ? ""
				: "");
		mTitleBackView
				.setTitleBg(mode == MODE_MAP ? R.color.title_background
						: android.R.color.white);
		mTitleBackView
				.setTitleTextColor(mode != MODE_MAP ? android.R.color.black
						: android.R.color.white);
		mTitleBackView.setLeftImg(mode == MODE_MAP ? R.drawable.map_back
				: R.drawable.ic_arrow_back);
		mTitleBackView
				.setRifhtImg(mode == MODE_MAP ? R.drawable.im_map
						: R.drawable.header_classify);
		if (search_view != null) {
			search_view.clearFocus();
		}

	}

	/**
	 * 选择一个Mall
	 * 
	 * @param marker
	 *            地图上的Mall覆盖标记
	 * */
	void selectMall(Marker marker) {
		// Relies on every marker having been stored in warehouseMap by addMallMarkers, since the
		// mall for the info window is looked up there.
		if (lastClickedMallMarker != null) {
			lastClickedMallMarker.setIcon(markerBitmap);
		}
		marker.setIcon(mBitmapS);
		showMallInfoWindow(marker, (MallInfo) warehouseMap.get(marker));
		lastClickedMallMarker = marker;
	}

	/***
	 * 显示点击覆盖物的提示框
	 * 
	 * @param marker
	 *            覆盖物
	 * @param info
	 *            仓库的实体bean
	 */
	void showMallInfoWindow(Marker marker, MallInfo info) {
		// Kept so the go_detail button in onClick can open the same mall.
		currentMall = info;

		// Outer frame is 315dp wide with 48dp left padding, leaving exactly the 267dp of the inner
		// card (48 + 267 = 315).
		FrameLayout temp = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(int) DeviceUtils.dpToPx(this, 345 - 30),
				(int) DeviceUtils.dpToPx(this, 96));
		temp.setLayoutParams(lp);
		temp.setPadding((int) DeviceUtils.dpToPx(this, (30 + 18)), 0, 0,
				0);

		FrameLayout tmbL = new FrameLayout(this);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				(int) DeviceUtils.dpToPx(this, 267),
				(int) DeviceUtils.dpToPx(this, 96));
		tmbL.setLayoutParams(lp1);
		tmbL.setBackgroundResource(R.drawable.map_bottom_bg);
		ImageView mapItem = new ImageView(this);
		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
				(int) DeviceUtils.dpToPx(this, 60),
				(int) DeviceUtils.dpToPx(this, 60));
		mapItem.setLayoutParams(lp2);
		mapItem.setX((int) DeviceUtils.dpToPx(this, 0));
		mapItem.setY((int) DeviceUtils.dpToPx(this, 0));

		// First line shows the mall name as a single-line marquee; TextView scrolls a marquee only
		// while selected, and -1 repeats it without limit.
		FocusAlwaysTextView textOne = new FocusAlwaysTextView(this);
		textOne.setFocusable(true);
		textOne.setSingleLine();
		textOne.setFocusableInTouchMode(true);
		ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) DeviceUtils.dpToPx(this, 21));
		textOne.setLayoutParams(lp3);
		textOne.setMaxWidth((int) DeviceUtils.dpToPx(this, 150));
		textOne.setMarqueeRepeatLimit(-1);
		textOne.setEllipsize(TruncateAt.MARQUEE);
		textOne.setGravity(Gravity.CENTER_VERTICAL);
		textOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textOne.setTextColor(getResources().getColor(R.color.light_black));
		textOne.setX((int) DeviceUtils.dpToPx(this, 70));
		textOne.setY((int) DeviceUtils.dpToPx(this, 25));
		// Selection is set 50 ms later, after the view has been added, so the marquee starts once
		// the window is laid out.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				textOne.setSelected(true);
			}
		}, 50);

		textOne.requestFocus();
		ImageView mapArrow = new ImageView(this);
		ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) DeviceUtils.dpToPx(this, 20));
		mapArrow.setLayoutParams(lp4);
		// Arrow sits at 237dp inside the 267dp card, near its right edge.
		mapArrow.setX((int) DeviceUtils.dpToPx(this, 237));
		mapArrow.setY((int) DeviceUtils.dpToPx(this, 25));

		// Second line shows opening hours; where a property is set twice, the later call decides:
		// dark grey, y 52dp, max width 165dp.
		TextView textTwo = new TextView(this);
		ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) DeviceUtils.dpToPx(this, 18));
		textTwo.setLayoutParams(lp5);
		textTwo.setX((int) DeviceUtils.dpToPx(this, 70));
		textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textTwo.setTextColor(getResources().getColor(R.color.light_black));
		textTwo.setY((int) DeviceUtils.dpToPx(this, 54));
		textTwo.setMaxWidth((int) DeviceUtils.dpToPx(this, 150));
		textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textTwo.setTextColor(getResources().getColor(R.color.dark_grey));
		textTwo.setY((int) DeviceUtils.dpToPx(this, 52));
		textTwo.setMaxWidth((int) DeviceUtils.dpToPx(this, 150 + 15));

		// The mall image comes from the address field as an image URL, cached on disk and in
		// memory; a 30dp corner radius on a 60dp square view makes it round.
		ImageLoader.getInstance().displayImage(
				info.getAddress(), mapItem,
				new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
						.displayer(
								new RoundedBitmapDisplayer(
										(int) DeviceUtils.dpToPx(this, 30)))
						.build());

		ImageLoader.getInstance().displayImage(info.getAddress(), mapItem,
				new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
						.displayer(new RoundedBitmapDisplayer((int) DeviceUtils.dpToPx(this, 30)))
						.build());

		textOne.setText(info.getMallName());
		mapArrow.setImageResource(R.drawable.map_arrow);
		textTwo.setText(info.getOpenHours());

		tmbL.addView(mapItem);
		tmbL.addView(textOne);
		tmbL.addView(mapArrow);
		tmbL.addView(textTwo);
		temp.addView(tmbL);

		// Converts the marker position to a screen point and back through the current map
		// projection to get the window anchor.
		LatLng ll = mBaiduMap
				.getProjection()
				.fromScreenLocation(
						mBaiduMap.getProjection().toScreenLocation(
								marker.getPosition()));

		// Tapping the card opens this mall's page.
		tmbL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket(info);
			}
		});

		Button btn = new Button(this);
		btn.setText("test");
		InfoWindow mInfoWindow = new InfoWindow(temp, ll, -85);

		mBaiduMap.showInfoWindow(mInfoWindow);
		// Back key handling reads this flag to close the window before anything else.
		isInfoWindowAdd = true;
		// Recentres the map on the chosen marker after the window is shown.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(marker
				.getPosition().latitude, marker.getPosition().longitude));
		mBaiduMap.animateMapStatus(u);

	}

	/**
	 * 进入商场页面，有搜索关键字时一并传入
	 * */
	void openMarket(MallInfo mall) {
		// mall must not be null; the search text is added only while a keyword is active.
		Intent intent = new Intent(this, MarketActivity.class);
		intent.putExtra("market_id", mall.getMallId());
		intent.putExtra("market_name", mall.getMallName());
		intent.putExtra("market", mall);
		if (!TextUtils.isEmpty(currentKeyword)) {
			intent.putExtra("market_search", queryString);
		}
		startActivity(intent);
	}

	/**
	 * 按关键字重建树状列表，关键字为空时显示全部商场
	 * */
	void filterTree(String keyword) {
		// Rebuilds the whole tree from the city's districts each time, clearing first so nodes are
		// not duplicated.
		this.treeModel.clear();
		TreeBuilder treebuilder = new TreeBuilder(this.treeModel);
		// Empty or null keyword: every mall is added and all districts start collapsed.
		if (TextUtils.isEmpty(keyword)) {
			this.treeAdapter.clearFilter();
			for (Section item : (List<Section>) city.getDistricts()) {
				treebuilder.sequentiallyAddNextNode(item, 0);
				for (MallInfo mall : (List<MallInfo>) item.getItems()) {
					treebuilder.sequentiallyAddNextNode(mall, 1);
				}
			}
			this.treeModel.collapseChildren(null);
		} else {
			// The adapter gets the raw keyword, while names are matched with a case-sensitive
			// contains on the trimmed one; e.g. " Plaza " matches names containing "Plaza".
			this.treeAdapter.setFilter(keyword);
			for (Section item : (List<Section>) city.getDistricts()) {
				// Each district node is added even when none of its malls match, and everything is
				// expanded so matches show at once.
				treebuilder.sequentiallyAddNextNode(item, 0);
				for (MallInfo mall : (List<MallInfo>) item.getItems()) {
					if (mall.getMallName().contains(keyword.trim())) {
						treebuilder.sequentiallyAddNextNode(mall, 1);
					}
				}
			}
			isSearching = true;
			this.treeModel.expandEverythingBelow(null);
		}
		this.treeModel.refresh();
		this.treeAdapter.refresh();
	}

	private int dipToPx(int dp) {
		return (int) DeviceUtils.dpToPx(this, dp);
	}

	/**
	 * Builds and shows at once a dialog offering the given mall; declining only dismisses it,
	 * accepting dismisses it and opens the mall page.
	 */
	Dialog getRecommendMallDialog(final MallInfo mall) {
		final Dialog d = new Dialog(this, R.style.MyPayDialogStyle);
		View view_1 = View.inflate(this, R.layout.dialog_map, null);

		d.setContentView(view_1);
		// Width is 80% of the display, truncated; e.g. a 1080px display gives 864px.
		d.getWindow().getAttributes().width = (int) (this.getWindowManager()
				.getDefaultDisplay().getWidth() * 0.8);

		((TextView) view_1.findViewById(R.id.map_text_title)).setText(mall
				.getMallName());

		d.show();

		view_1.findViewById(R.id.no_use_location_id).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (d.isShowing()) {
							d.dismiss();
						}
					}
				});
		view_1.findViewById(R.id.use_location_id).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (d.isShowing()) {
							d.dismiss();
						}
						openMarket(mall);
					}
				});

		return d;
	}

	/**
	 * Asks for the city's hot malls without a progress dialog; MallHandler parses the reply and
	 * onResponse hands it to the header grid adapter.
	 */
	private void getMyHotTitle() {

		JSONObject obj = new JSONObject();
		try {

			this.addUserParams(obj);
			obj.put("request", "get_hot_malls");
			obj.put("city_id", city.getCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBuilder builder = new RequestBuilder(this);
		builder.url("https://service.example/index.php/Home/Citys/get_hot_malls")
				.callbackCode(REQUEST_HOT_MALL)
				.requestBody(obj.toString())
				.listener(this)
				.showDialog(false)
				.handler(
						new MallHandler(new ArrayList()))
				.build().execute(this);
	}

	final void hideMoreWindow() {
		if (moreWindow != null) {
			moreWindow.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs at the end of initData, after treeAdapter exists, so the tree gets a real adapter; the
	 * header is inflated against the list without attaching, then added as a header.
	 */
	private void setupViews() {
		treeViewlist = (TreeViewList) this.findViewById(R.id.tree_view);
		View view = this.getLayoutInflater().inflate(
				R.layout.layout_treeview_header, treeViewlist, false);
		hot_item = (GridView) view.findViewById(R.id.hot_item);
		search_edit = (EditText) this.findViewById(R.id.search_view);
		clear_key = (TextView) this.findViewById(R.id.clear_key);
		view.findViewById(R.id.go_back).setOnClickListener(this);
		clear_key.setOnClickListener(this);
		no_item_view = this.findViewById(R.id.no_item_view);
		adapter = new TitleAdapter(null);
		hot_item.setAdapter(adapter);
		hot_item.setOnItemClickListener(this);
		treeViewlist.addHeaderView(view);
		treeViewlist.setAdapter(treeAdapter);
		// The keyboard's search action filters the tree with the raw text and consumes the event;
		// other actions fall through.
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					filterTree(search_edit.getText().toString());
					return true;
				}
				return false;
			}
		});
		search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 失去焦点时收起软键盘
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		});
	}

	/**
	 * Shows the my-location layer in normal mode with a custom icon and no direction; marker taps
	 * select the mall and return true to consume the event.
	 */
	private void initMap() {
		mBaiduMap.setMyLocationEnabled(true);

		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, false, BitmapDescriptorFactory
						.fromResource(R.drawable.map_location_cion));
		mBaiduMap.setMyLocationConfigeration(config);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				selectMall(marker);
				return true;
			}
		});

	}

	/**
	 * Asks for GPS and an address in each fix, so the listener can read the city name; updates are
	 * requested every 1000 ms until stopped.
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * The listener stops the client after one fix, so each call yields at most one recentring.
	 */
	final void startLocating() {
		mLocClient.start();
	}

	/**
	 * 向用户推荐离传入坐标最近的商场
	 * */
	private void postRecommendMall() {
		// Posted to the handler, so the search runs after the current response handling has
		// finished.
		handler.post(new Runnable() {

			@Override
			public void run() {
				MallInfo nearest = null;
				double minDistance = Double.MAX_VALUE;
				// Compares squared degree differences; the square root is left out because it does
				// not change the order. E.g. offsets (0.01, 0.02) give 0.0005 and beat (0.03, 0)
				// at 0.0009; on a tie the earlier mall is kept.
				for (MallInfo mall : visibleMalls) {
					double dLat = mall.getLatitude() - latitude;
					double dLon = mall.getLongitude() - longitude;
					double distance = dLat * dLat + dLon * dLon;
					if (distance < minDistance) {
						minDistance = distance;
						nearest = mall;
					}
				}
				// With no located malls nothing is shown.
				if (nearest != null) {
					progressDialog = getRecommendMallDialog(nearest);
				}
			}
		});
	}

	private void clearSearchFocus() {
		if (search_view != null) {
			search_view.clearFocus();
		}
	}

	/**
	 * 将mall对象作为Marker添加到地图上
	 * */
	private void addMallMarkers() {
		com.c.a.e.c.c("add market marker to map");
		for (Section section : (List<Section>) city.getDistricts()) {
			for (MallInfo mall : (List<MallInfo>) section.getItems()) {
				if (mall.hasLocation()) {
					MarkerOptions option = new MarkerOptions()
							.icon(markerBitmap).position(
									new LatLng(mall.getLatitude(), mall
											.getLongitude()));
					// 在地图上添加Marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(option);
					// For the mall named in the launch intent, the map centres on it, its marker
					// is highlighted and its info window opens 300 ms later.
					if (action == 1 && mWarehouseId == mall.getMallId()) {
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(new LatLng(mall.getLatitude(),
										mall.getLongitude()));
						mBaiduMap.animateMapStatus(u);
						if (lastClickedMallMarker != null) {
							lastClickedMallMarker.setIcon(markerBitmap);
						}
						marker.setIcon(mBitmapS);
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								showMallInfoWindow(marker, mall);
							}
						}, 300);

						lastClickedMallMarker = marker;
					}
					this.warehouseMap.put(marker, mall);
					this.visibleMalls.add(mall);
				}
			}
		}

	}

	/**
	 * Asks for all malls of the city with a progress dialog; DistrictHandler parses the reply into
	 * district sections for onResponse. A JSON error is ignored and the request still sent.
	 */
	private void requestCityMalls() {
		JSONObject obj = new JSONObject();
		try {
			addUserParams(obj);
			obj.put("city_id", this.city.getCode());
			obj.put("request", "get_city_malls");
		} catch (JSONException e) {
		}
		RequestBuilder builder = new RequestBuilder(this);
		builder.url("https://service.example/index.php/Home/Citys/get_city_malls")
				.callbackCode(REQUEST_GET_CITYMALL)
				.requestBody(obj.toString())
				.listener(ChoiceMapActivity.this)
				.showDialog(true)
				.handler(
						new DistrictHandler(
								new ArrayList()))
				.build().execute(this);
	}

	/**
	 * 请求Mall数据成功后的处理，填充地图标记、树状选择列表数据
	 * */
	private void bindTree() {

		// Markers and tree are built only on the first successful reply; the recommendation is
		// posted on every one while isFirst is set.
		if (!isTreeFinish) {
			builTree();
		}
		if (isFirst) {
			postRecommendMall();
		}

	}

	/**
	 * Markers come first, then the same district-then-mall traversal filterTree uses for an empty
	 * keyword, collapsed.
	 */
	private void builTree() {
		addMallMarkers();
		TreeBuilder treebuilder = new TreeBuilder(this.treeModel);
		for (Section item : (List<Section>) city.getDistricts()) {
			treebuilder.sequentiallyAddNextNode(item, 0);
			for (MallInfo mall : (List<MallInfo>) item.getItems()) {
				treebuilder.sequentiallyAddNextNode(mall, 1);
			}
		}
		this.treeModel.collapseChildren(null);
		this.treeModel.refresh();
		isTreeFinish = true;
	}

	/**
	 * 是否有有效的经纬度
	 * */
	private boolean hasCoordinates() {
		// A position with either coordinate exactly 0 counts as having none.
		return latitude != 0 && longitude != 0;
	}

	/**
	 * Closes the info window and clears the flag the back key checks.
	 */
	private void hide() {
		mBaiduMap.hideInfoWindow();
		isInfoWindowAdd = false;
	}

	@Override
	protected void initView() {
		super.initView();
		markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_choice);
		mBitmapS = BitmapDescriptorFactory.fromResource(R.drawable.map_choice_selected);

		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("lon", 0);
		address = getIntent().getStringExtra("address");
		isFirst = hasCoordinates();
		float scale = getResources().getDisplayMetrics().density;
		// 距离手机边缘的边距
		int paddingDp = 70;
		mapWidthDp = (int) ((getResources().getDisplayMetrics().widthPixels - paddingDp * scale) / scale);
		action = getIntent().getIntExtra("action", -1);
		mWarehouseId = getIntent().getIntExtra("mall_id", -1);
	}

	@Override
	public void onResponse(String originJson, int callbackCode,
			ApiRequest request) {
		// Base handling runs first; a failed city-malls request shows an error, while a failed
		// hot-malls request is ignored.
		super.onResponse(originJson, callbackCode, request);
		switch (callbackCode) {
		case REQUEST_GET_CITYMALL:
			if (request.getHandler().isSuccess()) {
				// The parsed sections replace the city's districts before the tree and markers are
				// built from them.
				city.setDistricts((List) request.getHandler().getData());
				bindTree();
			} else {
				ApiRequest.showError(ChoiceMapActivity.this, request, "");
			}
			break;
		case REQUEST_HOT_MALL:
			if (request.getHandler().isSuccess()) {
				adapter.setData((List) request.getHandler().getData());
			}
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mTitleBackView = (TitleBackView) this.findViewById(R.id.head_back);
		mTitleBackView.findViewById(R.id.left_icon).setOnClickListener(this);
		mTitleBackView.setTitleTxt("");
		mTitleBackView.setRightIsVis();
		rightImage = (ImageView) mTitleBackView
				.findViewById(R.id.right_image);
		mTitleBackView.findViewById(R.id.right_lin).setOnClickListener(this);
		ViewGroup bd_map_view = (ViewGroup) this
				.findViewById(R.id.bd_mapview);
		this.searchRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.search_layout);
		tab_1 = (TextView) this.findViewById(R.id.tab_markets);
		tab_2 = (TextView) this.findViewById(R.id.tab_scence);
		tab_3 = (TextView) this.findViewById(R.id.tab_more);
		// Crosshair is mapWidthDp wide and 87dp high, shifted down 29dp, and inserted at index 0
		// so it draws beneath the container's other children.
		ChoiceMapCrosshairView cmcv = new ChoiceMapCrosshairView(this);
		cmcv.setLayoutParams(new ViewGroup.LayoutParams((int) DeviceUtils
				.dpToPx(this, mapWidthDp), (int) DeviceUtils.dpToPx(this, 87)));

		cmcv.setTranslationY(cmcv.getTranslationY()
				+ DeviceUtils.dpToPx(this, 29));
		bd_map_view.addView(cmcv, 0);
		this.locationView = (ImageView) this
				.findViewById(R.id.locationView);
		this.locationView.setOnClickListener(new ChoiceMapLocateListener(this));
		this.moreWindow = (MoreWindowView) this
				.findViewById(R.id.window);
		this.searchWindow = (SearchWindowView) this
				.findViewById(R.id.searchWindow);

		searchWindow.setOnSearchListener(searListener);
		this.findViewById(R.id.go_detail).setOnClickListener(this);
		this.mapLayout = this
				.findViewById(R.id.mapLayout);
		this.listLayout = this
				.findViewById(R.id.listLayout);
		this.treeModel = new DefaultTreeViewController();
		this.treeAdapter = new MallTreeAdapter(this,
				this.treeModel, 2);
		this.treeAdapter
				.setFilterCallback(new TreeFilterCallback() {

					@Override
					public void filter(String content) {
						filterTree(content);
					}
				});
		this.treeAdapter.setOnMarketSelectedListener(new ChoiceMapCallback(this));
		this.moreWindow.setOnItemClickedListener(new OnItemPositionListener() {
			@Override
			public void onItemPosition(int position) {
				hideMoreWindow();
			}

		});
		this.treeModel.collapseChildren(null);
		// Returns false so touches on the map container are never consumed here.
		bd_map_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.setupViews();
		// Only empties the text box; unlike clear_key it does not rebuild the tree.
		this.findViewById(R.id.clear_text_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edit.setText("");
			}
		});
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		getMyHotTitle();
		initMap();
		initLocation();

		UploadManager.getInstance().init(getApplicationContext());
		if (!hasCoordinates() && action != 1) {
			setMode(MODE_LIST);
		} else {
			setMode(MODE_MAP);
			if (hasCoordinates()) {
				moveMapTo(latitude, longitude);
			}
			if (!hasCoordinates() && action == 1) {
				startLocating();
			}
		}
		this.requestCityMalls();
	}

	public void hideSearchWindow() {
		this.searchRelativeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (isInfoWindowAdd) {
			hide();
		} else if (this.moreWindow.isShown()) {
			moreWindow.setVisibility(View.GONE);
			if (search_view != null) {
				search_view.clearFocus();
			}
		} else if (this.searchRelativeLayout.isShown()) {
			this.searchRelativeLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the hot-mall grid opens a mall here, and only when it has items.
		if (parent == hot_item && parent.getCount() != 0) {
			openMarket((MallInfo) parent.getItemAtPosition(position));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choice_map);
		MapStatus ms = new MapStatus.Builder().build();
		BaiduMapOptions bo = new BaiduMapOptions().zoomControlsEnabled(false)
				.mapStatus(ms);
		mMapView = new MapView(this, bo);

		ViewGroup v = (ViewGroup) findViewById(R.id.map_container);
		v.addView(mMapView, 0);
		mBaiduMap = mMapView.getMap();
		city = (CityInfo) getIntent().getSerializableExtra("city");
		// Without a serialized city a bare one is built from city_id; with neither, a toast is
		// shown and the activity finishes before init.
		if(city ==  null) {
			int city_id = getIntent().getIntExtra("city_id", -1);
			if(city_id == -1) {
				showToast("");
				finish();
				return;
			}
			city = new CityInfo();
			city.setCode(city_id);
		}
		this.init();
	}

	@Override
	protected void onDestroy() {
		currentMall = null;
		mMapView.onDestroy();
		// Both are null when onCreate finished early, before init ran.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Both icons are created together in initView, so checking one covers both.
		if (markerBitmap != null) {
			markerBitmap.recycle();
			mBitmapS.recycle();
		}
		ShareSDK.stopSDK(getApplicationContext());
		UploadManager.getInstance().shutdown(getApplicationContext());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause and resume passed on to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Returning to the screen drops search focus and hides the more window before the map
		// resumes.
		clearSearchFocus();
		hideMoreWindow();
		mMapView.onResume();

		super.onResume();
	}

	@Override
	protected void onStart() {
		// Clears the keyword so a later openMarket does not forward an old query.
		super.onStart();
		currentKeyword = "";
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (search_view != null) {
				search_view.clearFocus();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_back:
			// Going back to the map also starts a new single location fix.
			this.setMode(ChoiceMapActivity.MODE_MAP);
			this.startLocating();
			break;
		case R.id.go_detail:
			hideSearchWindow();
			openMarket(currentMall);
			UploadManager.addRecord(this, "", String.valueOf(currentMall.getMallId()));
			break;
		case R.id.clear_key:
			// Clearing the key empties the box, drops focus and rebuilds the full collapsed tree.
			search_edit.setText("");
			search_edit.clearFocus();
			filterTree("");
			break;
		case R.id.left_icon:
			onBackPressed();
			break;
		case R.id.right_lin:
			// Toggles the mode; when switching to the map while the address does not contain the
			// city name, the map centres on the middle of visibleMalls, e.g. index 3 of 7.
			setMode(viewMode == MODE_LIST ? MODE_MAP : MODE_LIST);
			if (viewMode == MODE_MAP
					&& !addressMatchesCity()
					&& visibleMalls != null && visibleMalls.size() > 0) {
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(
								visibleMalls.get(visibleMalls.size() / 2)
										.getLatitude(), visibleMalls
										.get(visibleMalls.size() / 2)
										.getLongitude()));
				mBaiduMap.animateMapStatus(u);
			}
			break;
		default:
			break;
		}

	}
}
