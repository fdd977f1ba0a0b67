/*
 * Shows malls from the intent's city list in two modes: mode 2 puts one marker per located mall on
 * a Baidu map, and mode 1 shows a city, section and mall tree list. addMarkers indexes each marker
 * both by Marker (markerMarketMap) and by mall id (markerById). Marker selection, search hits and
 * the info panel all read from those two indices. A search submitted in mode 1 filters the tree
 * locally, while in mode 2 it goes to the server and the type-0 response highlights the matching
 * markers. Location updates come from a LocationClient, and onCreate must create baiduMap before
 * init() runs the init* overrides that use it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;
import com.nordarex.ips.mobile.assistant.resource.PromptHistory;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.view.CustomSearchView;
import com.nordarex.ips.mobile.assistant.view.MoreWindowView;
import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;
import com.nordarex.ips.mobile.assistant.view.SearchWindowView;
import com.nordarex.ips.mobile.assistant.view.treeview.DefaultTreeViewController;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeBuilder;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeModel;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeViewList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceMapActivityOld extends BaseActivity {
	/**
	 * Info-panel width in dp, recomputed in initView from the screen width and read in initData to
	 * size the marker overlay view.
	 */
	static int itemWidth = 261;

	private View upperOverlay;
	private View lowerOverlay;

	private ImageView photoView;
	private MapView mapView;
	private RelativeLayout infoPanel;
	private TextView nameText;
	private TextView distanceText;
	private TextView addressText;

	private TreeViewList treeView;
	TreeModel treeManager;
	private CategoryTreeAdapter treeAdapter;
	MoreWindowView moreWindow;
	SearchWindowView searchWindow;

	BaiduMap baiduMap;

	private BitmapDescriptor normalIcon;
	private BitmapDescriptor highlightIcon;
	private BitmapDescriptor focusIcon;

	private Dialog dialog;
	String updateJson = "";
	List<Integer> mallIds = new ArrayList<Integer>();
	/**
	 * Maps each map marker back to its mall; filled only by addMarkers.
	 */
	private Map<Marker, MallInfo> markerMarketMap = new HashMap<Marker, MallInfo>();

	/**
	 * Maps a mall id to its marker, so server results and distance handling can find a marker by
	 * id; a duplicate id keeps the last marker added.
	 */
	private SparseArray<Marker> markerById = new SparseArray<Marker>();
	/**
	 * Marker last passed to selectMarker; clearSelectedMarker resets its icon.
	 */
	private Marker currentMarker;

	/**
	 * Non-empty only when the selected marker was a search hit; openMarket forwards the search
	 * only in that case, and onStart clears it.
	 */
	private String pendingSearch = "";
	private OnSearchItemListener searchListener = new SearchSubmitListener(
			this);

	List<CityInfo> cities = new ArrayList<CityInfo>();
	private MallInfo selectedMarket;
	/**
	 * Id of the mall whose marker currently shows focusIcon, or -1 before any selection.
	 */
	private int selectedMarketId = -1;
	private Marker selectedMarker;
	/**
	 * Icon the focused marker had before it was focused, restored when another mall is selected.
	 */
	private BitmapDescriptor originalIcon;

	private Handler handler = new Handler();

	LocationClient locationClient;

	boolean locating = false;
	private BDLocationListener locationListener = new MyLocationListener(this);

	/**
	 * Display mode: 1 is the list, 2 is the map.
	 */
	int mode;

	private String searchQuery = "";

	CustomSearchView searchView;
	View placeholderView;

	boolean searchActive = false;

	/**
	 * Distance is in metres: within 100 m the mall opens directly, up to 20 km the map pans to and
	 * selects its marker, and beyond that the activity switches to list mode.
	 */
	final void handleMarketByDistance(double distance, MallInfo mall) {
		if (distance <= 100) {
			openMarket(mall);
		} else if (distance > 100 && distance <= 20000) {
			// Redraws the own-location dot with an accuracy circle of 1.2 times the distance, e.g.
			// 5000 m gives 6000, so the circle reaches past the mall; it needs an existing
			// location fix to copy the coordinates from.
			MyLocationData locationData = new MyLocationData.Builder()
					.accuracy((int) (1.2d * distance))
					.direction(100.0F)
					.latitude(baiduMap.getLocationData().latitude)
					.longitude(baiduMap.getLocationData().longitude).build();
			baiduMap.setMyLocationData(locationData);
			selectMarker(markerById.get(mall.getMallId()));
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory
					.newLatLng(new LatLng(mall.getLatitude(), mall
							.getLongitude()));
			baiduMap.animateMapStatus(statusUpdate);
		} else if (distance > 20000) {
			setMode(1);
		}
	}

	void setMode(int newMode) {
		this.mode = newMode;
		// 0 and 4 are View.VISIBLE and View.INVISIBLE, so exactly one overlay is visible in each
		// mode.
		this.upperOverlay.setVisibility(this.mode == 2 ? 0 : 4);
		this.lowerOverlay.setVisibility(this.mode == 1 ? 0 : 4);
		setTitle(this.mode == 2 ? R.string.action_type_mode_map
				: R.string.action_type_mode_list);
		// searchView is assigned only in onCreateOptionsMenu, which can run after setMode is first
		// called from initOthers.
		if (searchView != null) {
			searchView.clearFocus();
		}
	}

	void selectMarker(Marker marker) {
		currentMarker = marker;
		// An unmapped marker leaves the panel and icons untouched, though currentMarker is still
		// updated.
		MallInfo market = (MallInfo) markerMarketMap.get(marker);
		selectedMarket = market;
		if (selectedMarket == null) {
			return;
		}
		// A highlighted icon means the mall matched the last server search, so the query is kept
		// for openMarket; reselecting an already focused marker sees focusIcon and clears it.
		if (marker.getIcon() == highlightIcon) {
			pendingSearch = searchQuery;
		} else {
			pendingSearch = "";
		}
		infoPanel.setVisibility(View.VISIBLE);
		nameText.setText(market.getMallName());
		double distance = getDistance(market);
		// -1 is the sentinel getDistance returns when there is no location fix.
		if (distance == -1) {
			distanceText.setText(R.string.distance_unavailable);
		} else {
			distanceText.setText(String.format("", (int) distance));
		}
		addressText.setText(market.getCity());
		ImageUtil.displayImage(photoView, market.getAddress(),
				R.drawable.banner_loading);
		// Restores the previously focused marker's own icon when a different mall is chosen.
		// Example: if highlighted A is focused and B is tapped, A returns to highlightIcon and B's
		// prior icon is saved.
		if (selectedMarketId != selectedMarket.getMallId()
				&& selectedMarketId != -1) {
			selectedMarker.setIcon(originalIcon);
		}
		// Only a newly chosen mall records originalIcon, so reselecting the focused marker never
		// saves focusIcon as its original.
		if (selectedMarketId != selectedMarket.getMallId()) {
			selectedMarketId = selectedMarket.getMallId();
			selectedMarker = marker;
			originalIcon = marker.getIcon();
		}
		marker.setIcon(focusIcon);
	}

	void openMarket(MallInfo mall) {
		// A mall with no stores opens nothing and only shows a toast.
		if (mall.getStores() == null || mall.getStores().size() == 0) {
			showToast(R.string.noting_no_store);
			return;
		}
		Intent intent = new Intent(this, MarketActivity.class);
		intent.putExtra("market_id", mall.getMallId());
		intent.putExtra("market_name", mall.getMallName());
		intent.putExtra("market", mall);
		// The search text goes along only when the chosen marker was a search hit, as recorded by
		// selectMarker.
		if (!TextUtils.isEmpty(pendingSearch)) {
			intent.putExtra("market_search", searchQuery);
		}
		startActivity(intent);
	}

	private void searchMalls(String keywords) {
		// The query is stored even when empty, so a later selectMarker never forwards a stale
		// search.
		searchQuery = keywords;
		if (TextUtils.isEmpty(keywords)) {
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("request", "search_malls");
			params.put("key_word", keywords);
			JSONArray malls = new JSONArray();
			// Restricts the server search to the ids held in mallIds.
			for (int i = 0; i < mallIds.size(); i++) {
				malls.put(mallIds.get(i));
			}
			params.put("mall_ids", malls);
			addUserParams(params);
			// Request type 0 routes the reply to the case 0 branch of onResponse.
			sendRequest(
					"https://api.example/index.php/Home/Search/search_malls",
					params.toString(), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private double getDistance(MallInfo mall) {
		// Returns -1 while the location layer is off or no fix has arrived; otherwise the
		// straight-line distance in metres.
		if (!baiduMap.isMyLocationEnabled()
				|| baiduMap.getLocationData() == null) {
			return -1;
		}
		LatLng loc1 = new LatLng(mall.getLatitude().doubleValue(),
				mall.getLongitude().doubleValue());
		LatLng loc2 = new LatLng(baiduMap.getLocationData().latitude,
				baiduMap.getLocationData().longitude);
		return DistanceUtil.getDistance(loc1, loc2);
	}

	private void addScore(int score) {
	}

	private void filterMarkets(String query) {
		boolean bool = false;
		// Rebuilds the tree from scratch on every call, so treeManager and treeAdapter must
		// already exist.
		treeManager.clear();
		TreeBuilder builder = new TreeBuilder(treeManager);
		// An empty query gives the full three-level tree: city at level 0, section at 1 and mall
		// at 2.
		if (TextUtils.isEmpty(query)) {
			Iterator cityIterator = cities.iterator();
			while (cityIterator.hasNext()) {
				CityInfo city = (CityInfo) cityIterator.next();
				builder.addNode(city, 0);
				Iterator sectionIterator = city.getSections().iterator();
				while (sectionIterator.hasNext()) {
					Section section = (Section) sectionIterator.next();
					builder.addNode(section, 1);
					Iterator malIterator = section.getMalls().iterator();
					while (malIterator.hasNext()) {
						MallInfo mall = (MallInfo) malIterator.next();
						builder.addNode(mall, 2);
					}
				}
			}
		} else {
			// search mode: malls whose name matches are listed directly under their city
			Iterator cityIterator = cities.iterator();
			while (cityIterator.hasNext()) {
				CityInfo city = (CityInfo) cityIterator.next();
				builder.addNode(city, 0);
				Iterator sectionIterator = city.getSections().iterator();
				while (sectionIterator.hasNext()) {
					Section section = (Section) sectionIterator.next();
					Iterator mallIterator = section.getMalls().iterator();
					while (mallIterator.hasNext()) {
						MallInfo mall = (MallInfo) mallIterator.next();
						// The match is a case-sensitive substring test on the trimmed query, and
						// sections are skipped so hits sit at level 1. Every city is still added,
						// even when none of its malls match.
						if (mall.getMallName().contains(query.trim())) {
							builder.addNode(mall, 1);
						}
					}
				}
			}
			bool = true;
		}
		searchActive = bool;
		// Search results are shown fully expanded, while the full tree starts collapsed.
		if (bool) {
			treeManager.expandAll(null);
		} else {
			treeManager.collapseAll(null);
		}
		treeManager.refresh();
		treeAdapter.clearSelection();
	}

	final void onSearchSubmit(String query) {
		searchWindow.refreshList();
		// The query goes into prompt history before dispatch, in either mode.
		PromptHistory.addPrompt(this, query);
		if (mode == 1) {
			filterMarkets(query);
			searchView.restoreHint();
			searchWindow.setVisibility(View.GONE);
		} else if (mode == 2) {
			searchMalls(query);
		}
	}

	private void checkUpdate() {
		updateJson = getIntent().getStringExtra("extra_update");
		// Nothing happens without an update payload, or when isSuccess rejects it.
		if (TextUtils.isEmpty(updateJson) || !isSuccess(updateJson)) {
			return;
		}
		try {
			JSONObject update = new JSONObject(updateJson);
			// Level 0 means no update, and a positive level turns on the update message point.
			PreferenceUtils.setMessagePoint(this, "version_update",
					update.getInt("level") > 0);
			if (update.getInt("level") != 0) {
				int versionCode = 0;
				// If the package lookup fails, versionCode stays 0 and is still stored.
				try {
					versionCode = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException ignored) {
				}
				PreferenceUtils.setUpdateInfo(this, true, versionCode);
			}
			// Level 2 also shows the non-cancelable update dialog.
			if (update.getInt("level") == 2) {
				showUpdateDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean handleHomeUp() {
		// Back-navigation priority: close the more window first, then drop search focus, and only
		// then toggle between list and map.
		if (moreWindow.isShown()) {
			hideMoreWindow();
			searchView.clearFocus();
		} else if (searchView.hasFocus()) {
			searchView.clearFocus();
		} else {
			setMode(mode == 1 ? 2 : 1);
		}
		return true;
	}

	private void toggleMoreWindow() {
		if (moreWindow.isShown()) {
			hideMoreWindow();
		} else {
			moreWindow.setVisibility(View.VISIBLE);
		}
		searchView.clearFocus();
	}

	final void hideMoreWindow() {
		if (moreWindow != null) {
			moreWindow.setVisibility(View.GONE);
		}
	}

	private void initTransitions() {
		treeView = (TreeViewList) findViewById(R.id.id_mExplist);
		treeView.setAdapter(treeAdapter);

		placeholderView = new View(this);
		int time = 0;

		// Slot 0 is LayoutTransition.CHANGE_APPEARING; each following slot reuses the
		// left/top/right/bottom holders with its own duration from the transition.
		LayoutTransition transitions = new LayoutTransition();
		PropertyValuesHolder left = PropertyValuesHolder.ofInt("left",
				new int[] { 100, 200 });
		PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", new int[] {
				100, 200 });
		PropertyValuesHolder right = PropertyValuesHolder.ofInt("right",
				new int[] { 1, 2 });
		PropertyValuesHolder bottom = PropertyValuesHolder.ofInt("bottom",
				new int[] { 1, 2 });
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
				new float[] { 1.0F, 0.0F, 0.5f });
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
				new float[] { 1.0F, 0.0F, 0.5f });

		ObjectAnimator animDisappearing = ObjectAnimator
				.ofPropertyValuesHolder(this, new PropertyValuesHolder[] {
						left, top, right, bottom, scaleX, scaleY })
				.setDuration(transitions.getDuration(time));
		transitions.setAnimator(time, animDisappearing);
		time = LayoutTransition.CHANGE_DISAPPEARING;
		// Rotation reaches 360 just before the end and snaps to 0 at the last frame, so the view
		// ends unrotated.
		Keyframe kf0 = Keyframe.ofFloat(0.0F, 0.0F);
		Keyframe kf1 = Keyframe.ofFloat(0.9999F, 360.0F);
		Keyframe kf2 = Keyframe.ofFloat(1.0F, 0.0F);
		PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
				"rotation", new Keyframe[] { kf0, kf1, kf2 });
		ObjectAnimator objAnim = ObjectAnimator
				.ofPropertyValuesHolder(this, new PropertyValuesHolder[] {
						left, top, right, bottom, rotation })
				.setDuration(transitions.getDuration(time));
		transitions.setAnimator(time, objAnim);
		objAnim.addListener(new ResetRotationListener(this));
		time = LayoutTransition.APPEARING;
		objAnim = ObjectAnimator
				.ofFloat(null, "rotationY", new float[] { 90.0F, 0.0F })
				.setDuration(transitions.getDuration(time));
		transitions.setAnimator(time, objAnim);
		objAnim.addListener(new ResetRotationYListener(this));
		time = LayoutTransition.DISAPPEARING;
		objAnim = ObjectAnimator
				.ofFloat(null, "rotationX", new float[] { 0.0F, 90.0F })
				.setDuration(transitions.getDuration(time));
		transitions.setAnimator(time, objAnim);
		objAnim.addListener(new ResetRotationXListener(this));
	}

	private void initMap() {
		// The location layer must be enabled before getDistance and handleMarketByDistance can
		// read location data; the false argument turns off the direction arrow.
		baiduMap.setMyLocationEnabled(true);
		MyLocationConfiguration configeration = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, false,
				BitmapDescriptorFactory.fromResource(R.drawable.ic_location));
		baiduMap.setMyLocationConfigeration(configeration);
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		// Needs cities and normalIcon, both set in initView.
		addMarkers();
	}

	private void initLocation() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption locationOption = new LocationClientOption();
		// 是否打开GPS
		locationOption.setOpenGps(true);
		locationOption.setCoorType("");
		// 扫描间隔
		locationOption.setScanSpan(1000);
		locationClient.setLocOption(locationOption);
		startLocation();
	}

	private void startLocation() {
		// locating is reset before each start, including restarts from the buttonc click.
		locating = false;
		locationClient.start();
	}

	final void postRefresh() {
		// Runs ChoiceMapNearestTask on the main thread via the handler.
		handler.post(new ChoiceMapNearestTask(this));
	}

	private void setupSearchView() {
		searchView.setOnQueryTextListener(new ChoiceMapOldQueryListener(this));
		searchView
				.setOnQueryTextFocusChangeListener(new ChoiceMapOldFocusListener(
						this));
	}

	final void showAllMarkets() {
		filterMarkets("");
	}

	private void clearSearchFocus() {
		if (searchView != null)
			searchView.clearFocus();
	}

	private void addMarkers() {
		for (CityInfo city : cities) {
			for (Section section : city.getSections()) {
				for (MallInfo mall : section.getMalls()) {
					// Malls without coordinates get no marker and can never be selected on the
					// map.
					if (mall.hasLocation()) {
						MarkerOptions markerOptions = new MarkerOptions()
								.icon(normalIcon)
								.position(
										new LatLng(mall.getLatitude(), mall
												.getLongitude()));
						Marker marker = (Marker) baiduMap
								.addOverlay(markerOptions);
						markerMarketMap.put(marker, mall);
						markerById.put(mall.getMallId(), marker);
					}
				}
			}
		}
	}

	private void showUpdateDialog() {
		// The message is the header string followed by each update_content entry on its own line;
		// a JSON error leaves just the header.
		StringBuilder content = new StringBuilder();
		content.append(getString(R.string.msg_update_content));
		try {
			JSONObject update = new JSONObject(updateJson);
			JSONArray updateContent = update.getJSONArray("update_content");
			for (int i = 0; i < updateContent.length(); i++) {
				content.append(updateContent.getString(i)).append('\n');
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is built once and reused, so later calls show the text from the first build.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.msg_update_title)
					.setMessage(content.toString())
					.setCancelable(false)
					.setPositiveButton(R.string.action_update,
							new ChoiceMapDialogListener(this))
					.setNegativeButton(R.string.action_cancel,
							new ChoiceMapOldDialogListener(this)).create();
		}
		dialog.show();
	}

	@Override
	protected void initView() {
		super.initView();
		cities = (List<CityInfo>) getIntent().getSerializableExtra("cities");
		// Missing city data falls back to an empty list, so the tree and marker loops run over
		// nothing instead of failing.
		if (cities == null) {
			showToast("");
			cities = new ArrayList<CityInfo>();
		}
		if (getActionBar() != null) {
			getActionBar().show();
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(R.string.action_type_mode_map);
		checkUpdate();
		// These descriptors are compared by reference in selectMarker and onResponse and recycled
		// in onDestroy.
		normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_choice);
		highlightIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_choice_highlight);
		focusIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_choice_selected);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float their = getResources().getDisplayMetrics().density;
		// Screen width in dp minus 70 dp, e.g. 1080 px at density 3 gives (1080 - 210) / 3 = 290.
		itemWidth = (int) ((dm.widthPixels - 70.0F * their) / their);
	}

	@Override
	public void onResponse(String result, int type, ApiRequest request) {
		super.onResponse(result, type, request);
		switch (type) {
		case 0:
			if (isSuccess(result)) {
				try {
					JSONArray malls = new JSONObject(result)
							.getJSONArray("malls");
					for (int i = 0; i < malls.length(); i++) {
						int id = malls.getInt(i);
						Marker marker = markerById.get(id);
						// Marks each returned mall's marker as a search hit, but a focused marker
						// keeps focusIcon so the selection stays visible.
						if (marker != null && marker.getIcon() != focusIcon) {
							marker.setIcon(highlightIcon);
						}
					}
					// The search UI closes only on a parsed success; failures show the default
					// toast and leave it open.
					searchView.restoreHint();
					searchWindow.setVisibility(View.GONE);
				} catch (JSONException e) {
					showDefaultToast();
					e.printStackTrace();
				}
			} else {
				showDefaultToast();
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		super.initData();
		ViewGroup panel = (ViewGroup) findViewById(R.id.map_overlay);

		infoPanel = (RelativeLayout) findViewById(R.id.relativeLayout1);
		nameText = (TextView) findViewById(R.id.name);
		distanceText = (TextView) findViewById(R.id.distance);
		addressText = (TextView) findViewById(R.id.address);
		// The overlay is itemWidth by 87 dp, moved down 29 dp and inserted at index 0 so it draws
		// beneath the panel's other children.
		MarkerOverlayView ov = new MarkerOverlayView(this);
		ov.setLayoutParams(new ViewGroup.LayoutParams((int) DeviceUtils.dpToPx(this,
				itemWidth), (int) DeviceUtils.dpToPx(this, 87)));
		ov.setTranslationY((ov.getTranslationY() + DeviceUtils.dpToPx(this, 29)));
		panel.addView(ov, 0);
		photoView = (ImageView) findViewById(R.id.photo);

		moreWindow = (MoreWindowView) findViewById(R.id.more_window);
		searchWindow = (SearchWindowView) findViewById(R.id.search_window);
		searchWindow.setOnSearchListener(searchListener);
		findViewById(R.id.imageButton1).setOnClickListener(this);

		upperOverlay = findViewById(R.id.upper_overlay);
		lowerOverlay = findViewById(R.id.lower_overlay);
		findViewById(R.id.buttonc).setOnClickListener(this);

		// The tree controller and adapter must exist before showAllMarkets builds the tree and
		// initTransitions attaches the adapter.
		treeManager = new DefaultTreeViewController();
		treeAdapter = new CategoryTreeAdapter(this, this, treeManager, 3);
		showAllMarkets();

		moreWindow.setOnItemClickedListener(new ChoiceMapOldSelectionListener(
				this));

		treeManager.collapseAll(null);

		panel.setOnTouchListener(new ChoiceMapTouchListener(this));
		initTransitions();

		((TextView) findViewById(Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android"))).setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 22);
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		// Starts in map mode; initMap needs baiduMap from onCreate and the icons from initView.
		setMode(2);
		initMap();
		initLocation();
		// Schedules ChoiceMapTimeoutTask to run 2 s after startup.
		handler.postDelayed(new ChoiceMapTimeoutTask(this), 2000);
		addScore(getIntent().getIntExtra("extra_add_score", 0));
		UploadManager.getInstance().init(getApplicationContext());
	}

	public void clearSelectedMarker() {
		// Resets to normalIcon even when the marker was a search hit, and does not reset
		// selectedMarketId.
		if (currentMarker != null)
			currentMarker.setIcon(normalIcon);
		infoPanel.setVisibility(View.GONE);
	}

	public void onBackPressed() {
		// Back closes overlays in order, more window and then info panel, before leaving the
		// activity.
		if (moreWindow.isShown()) {
			moreWindow.setVisibility(View.GONE);
			searchView.clearFocus();
		} else if (infoPanel.isShown()) {
			infoPanel.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buttonc:
			setMode(2);
			// Returns to the map and restarts location updates.
			startLocation();
			break;
		case R.id.imageButton1:
			// Relies on selectedMarket having been set by a prior selectMarker, since openMarket
			// and the record both read it.
			clearSelectedMarker();
			openMarket(selectedMarket);
			UploadManager.addRecord(this, "",
					String.valueOf(selectedMarket.getMallId()));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_choice_map);

		// The map is created in code at zoom 14 without zoom controls; baiduMap must be set before
		// init() because initMap uses it.
		MapStatus mapStatus = new MapStatus.Builder().zoom(14).build();
		BaiduMapOptions option = new BaiduMapOptions().zoomControlsEnabled(
				false).mapStatus(mapStatus);
		mapView = new MapView(this, option);

		ViewGroup view = (ViewGroup) findViewById(R.id.map_container);
		view.addView(mapView);

		baiduMap = mapView.getMap();
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_map, menu);
		// searchView exists only from here on, which is why earlier-running code checks it for
		// null.
		searchView = (CustomSearchView) (menu.findItem(R.id.search_view)
				.getActionView());
		menu.findItem(R.id.search_view).setOnActionExpandListener(
				new ActionExpandListener(this));
		setupSearchView();
		ImageView categoryView = (ImageView) menu.findItem(R.id.menu_more)
				.getActionView();
		categoryView
				.setOnClickListener(new ChoiceMapOldSearchClickListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		cities = null;
		selectedMarket = null;
		mapView.onDestroy();
		locationClient.stop();
		// Frees the marker bitmaps after the map is destroyed, and stops location updates.
		highlightIcon.recycle();
		normalIcon.recycle();
		focusIcon.recycle();
		ShareSDK.stopSDK(getApplicationContext());
		UploadManager.getInstance().shutdown(getApplicationContext());
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.menu_more:
			toggleMoreWindow();
			result = true;
			break;
		case android.R.id.home:
			result = handleHomeUp();
			break;
		default:
			hideMoreWindow();
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// MapView needs its own pause and resume calls forwarded from the activity lifecycle.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		clearSearchFocus();
		hideMoreWindow();
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears any search carried over from a previous openMarket when the activity comes back
		// into view.
		pendingSearch = "";
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Keeps the search field from holding focus when the window regains focus.
		if (hasFocus && searchView != null)
			searchView.clearFocus();
	}
}
