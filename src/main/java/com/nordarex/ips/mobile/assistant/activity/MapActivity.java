/*
 * Shows one mall's indoor map and draws shop logos, public-facility markers, message points and
 * panorama markers on it. onCreate reads the mall from the intent extras, starts a MapLooperThread
 * and builds the views; loadMap then loads a map file, rebuilds the named tracking layers and
 * attaches the click and load listeners. Taps go through onMapTap, which checks the message, pub
 * and panorama layers in that order before treating a hit as a shop polygon. Server replies arrive
 * in onResponse keyed by request code: 0 and 1 for first and later search pages, 2 for a single
 * shop lookup and 3 for a floor's shop list. Shared fields such as lastPoint, selection and the
 * layer references tie these steps together, so the layer fields stay null until loadMap has
 * succeeded.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.eMyGeoEvent;
import cn.vellerio.ehotturbo.android.eMyLayer;
import cn.vellerio.ehotturbo.android.eMyMap;
import cn.vellerio.ehotturbo.android.eMyMapWnd;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyPoint3D;
import cn.vellerio.ehotturbo.android.eMyQueryDefn;
import cn.vellerio.ehotturbo.android.eMyResultSet;
import cn.vellerio.ehotturbo.android.eMySelection;
import cn.vellerio.ehotturbo.android.eMyStyle;
import cn.vellerio.ehotturbo.android.eMyTrackingLayer;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPoint;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPolygon;
import cn.vellerio.ehotturbo.android.overlay.Overlay;
import cn.vellerio.ehotturbo.android.query.QueryConstants;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.ShopAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.map.CameraPreview;
import com.nordarex.ips.mobile.assistant.map.NavigationController;
import com.nordarex.ips.mobile.assistant.map.PreviewChangeListener;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.model.GeoPoint2;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.PlaceInfo;
import com.nordarex.ips.mobile.assistant.model.pano.PanoManager;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.StoreLayerStyler;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;
import com.nordarex.ips.mobile.assistant.view.BottomMenuItem;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;
import com.nordarex.ips.mobile.assistant.view.MapCallBack;
import com.nordarex.ips.mobile.assistant.view.MapFloorMarkView;
import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;
import com.nordarex.ips.mobile.assistant.view.OnPairSelectedListener;
import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;
import com.nordarex.ips.mobile.assistant.view.SearchWindowView;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		PreviewChangeListener,
		XListViewListener {

	/**
	 * Static, so it is shared by every instance; onDestroy recycles it when it is non-null.
	 */
	public static Bitmap sMapBitmap;
	/**
	 * Filled by loadFloor with the selected floor's products, each cast to PlaceInfo.
	 */
	List pubItems;
	private TitleBackView titleBar;
	MapView mapView;
	eMyMapWnd mapWnd;
	eMyMap map;
	Overlay shopWindow;
	/**
	 * Centre of the shop polygon picked in onMapTap, in world coordinates.
	 */
	private eMyPoint2D selectedShopPoint;
	private eMySelection selection;
	private eMyTrackingLayer tipLayer;
	Overlay messageWindow;
	String pubName;
	/**
	 * World point where the next shop info window is anchored. parseShopInfo reads it when a
	 * request-code-2 reply arrives, so showShopOnMap and onMapTap set it before they send the
	 * lookup.
	 */
	private eMyPoint2D lastPoint;
	ImageView locateButton;
	private List pubNames;
	eMyTrackingLayer messageLayer;
	eMyTrackingLayer pubLayer;
	eMyTrackingLayer logoLayer;
	/**
	 * Maps an address string to the list of PlaceInfo items sharing that address; loadFloor builds
	 * a fresh map on each call.
	 */
	Map pubShopMap;

	eMyTrackingLayer lineLayer;
	eMyTrackingLayer pointLayer;
	eMyTrackingLayer panoLayer;
	/**
	 * Sent as floor_id by requestMapShops and used as the key under which drawShopMarkers stores
	 * the floor's shops.
	 */
	int floorId;
	private List shopList;
	private Thread initThread;

	Handler uiHandler;
	PanoManager markerHelper;
	private String floorIdExtra;
	String fId;
	private MapCallBack mapCallBack;
	MallInfo mark;
	private int floorIndex;
	String floorUrl;
	private String floorName;
	boolean showShopExtra;

	boolean showPanoExtra;
	ImageView recenterButton;

	/**
	 * Feature id of the last shop tapped in onMapTap; clearOverlays removes that id from the
	 * selection.
	 */
	int selectedFid;
	int mallId;
	String mallName;
	private MapFloorMarkView floorMarkView;
	TextView floorLabel;
	BottomMenu bottomMenu;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	private View searchPanel;

	private SearchWindowView searchWindow;

	XListView searchList;

	private ShopAdapter searchAdapter;

	String searchKeyword;

	NavigationController navigationController;

	private List menuItems = new ArrayList();

	ArrayList searchResults = new ArrayList();

	/**
	 * One-based page counter for search. onLoadMore increments it before requesting, and it is
	 * decremented again when a page fails to parse or the reply is not a success.
	 */
	int searchPage = 1;

	private Button actionButton;

	/**
	 * storeLayer is cached by loadMap from the map's STORE layer after a successful load.
	 */
	boolean pending = false;
	eMyLayer storeLayer = null;

	/**
	 * pubType is the first field of the comma-separated tag that showPubMarkers builds and
	 * showMessageWindow splits.
	 */
	private String pubType = "1";
	String shopType = "2";
	/**
	 * These names label the tracking layers that loadMap creates on each successful load.
	 */
	private String messageLayerName = "MSGLAYER";

	private String pubLayerName = "PUBLAYER";
	private String logoLayerName = "LOGOLAYER";
	private String lineLayerName = "LINELAYER";
	private String pointLayerName = "POINELAYER";
	private String panoLayerName = "PANOLAYER";

	private Handler handler = new Handler();
	private List pendingShops = new ArrayList();
	/**
	 * drawShopMarkers puts the current shop list here under floorId, replacing any earlier list
	 * for that floor.
	 */
	Map shopsByFloor = new HashMap();
	/**
	 * loadMap resets this to false when a load starts; the zoom buttons refuse to act while it is
	 * false, and selectFloor and isMapReady report it.
	 */
	boolean mapLoaded = false;
	boolean canNavigate = true;
	/**
	 * The listener objects get this activity at field initialisation, so they exist before
	 * onCreate runs.
	 */
	private OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(
			this);

	Drawable defaultIcon = null;

	private OnPairSelectedListener levelSelectListener = new MapLevelSelectListener(
			this);

	private OnSearchItemListener searchItemListener = new MapSearchItemListener(
			this);

	List messagePoints;

	/**
	 * Edge length in pixels for shop logo images, set to 52 dp in initBottomMenu and zero before
	 * that.
	 */
	private int logoSizePx = 0;

	/**
	 * Keeps load-more requests from overlapping: onLoadMore clears it and the request-code-1 reply
	 * sets it again.
	 */
	private boolean canLoadMore = true;

	/**
	 * Set by showShopOnMap when at least one STORE feature matches the requested id.
	 */
	boolean shopFound = false;

	List cachedShops = new ArrayList();

	/**
	 * Does nothing before bindViews has assigned searchList.
	 */
	private void toggleSearchList() {
		if (searchList != null) {
			if (searchList.isShown()) {
				hideSearchList();
			} else {
				searchList.setVisibility(View.VISIBLE);

			}
		}

	}

	private void hideSearchList() {
		searchList.setVisibility(View.GONE);

	}

	/**
	 * Undoes the shop selection, the pub markers and the message markers, refreshing after each
	 * part. showMessagePoints and showPubMarkers call it first, so only one marker set is drawn at
	 * a time.
	 */
	void clearOverlays() {
		if (selection != null) {
			closeShopWindow();
			selection.remove(selectedFid);
			mapWnd.refresh();
		}

		if (pubLayer != null) {
			pubLayer.clearEvents();
			mapWnd.refresh();
			closeMessageWindow();
		}
		if (messageLayer != null) {
			messageLayer.clearEvents();
			mapWnd.refresh();
		}
	}

	private void closeMessageWindow() {
		if (messageWindow != null && messageWindow.isShown()) {
			messageWindow.hide();
		}

	}

	/**
	 * Opens ShopActivity_ with the current mall under "market" and shopId under "extra_shop_id";
	 * mId is not put into the intent.
	 */
	void openShop(int mId, int shopId) {
		Intent i = new Intent(MapActivity.this, ShopActivity_.class);
		i.putExtra("market", mark);
		i.putExtra("extra_shop_id", shopId);
		startActivity(i);
	}

	/**
	 * Queries the STORE layer for features whose SID equals sid and writes each polygon centre
	 * into shopInfo. With several matches the last centre wins; with none, shopInfo's coordinates
	 * are left as they were.
	 */
	private void fillShopLocation(int sid, PlaceInfo shopInfo) {

		eMyQueryDefn qdef = new eMyQueryDefn();
		qdef.setWhereClause("SID=" + sid);
		qdef.setQueryType(QueryConstants.QUERY_WHERE);
		eMyLayer lyr = map.getLayerByName("STORE");
		eMyResultSet rset = lyr.runQuery(qdef);
		// 获得所有的查询结果集游标，这个游标需要初始化一次
		rset.reset();
		// 遍历结果集，有select事件发生;
		while (rset.hasNext()) {
			eMyOGCPolygon polygon = (eMyOGCPolygon) rset.getGeometry();
			Coordinate coordinate = polygon.getCenter();
			shopInfo.setX(coordinate.xCoord);
			shopInfo.setY(coordinate.yCoord);
			System.out.println(coordinate.xCoord + "..x" + coordinate.yCoord);
		}
	}

	/**
	 * Inflates the shop info window, fills in the name and logo (shop_ic as fallback) and shows it
	 * above the shop's screen position. The navigation and detail panels get their own click
	 * listeners bound to the point and shopId.
	 */
	private void showShopInfoWindow(eMyPoint2D point, String shopId,
			String logoUrl, String shopName) {

		View contentView = View.inflate(this,
				R.layout.infowindow_shop_selected, null);

		TextView nameView = (TextView) contentView.findViewById(R.id.txtName);
		CircleImageView logoImageView = (CircleImageView) contentView
				.findViewById(R.id.imgLogo);
		nameView.setText(shopName);

		ImageUtil.displayImage(logoImageView, logoUrl, R.drawable.shop_ic);

		contentView.setOnClickListener(new ShopWindowClickListener(this));

		mapView.setInfoWindow(contentView);
		shopWindow = mapView.getInfoWindow();
		eMyPoint3D mapPt;
		// worldToScreen turns the world point into pixels; show then places the window there with
		// a vertical offset of 40.
		mapPt = map.getDrawParam().worldToScreen((float) point.getX(), (float) point.getY());
		shopWindow.show((int) mapPt.getX(), (int) mapPt.getY(), 0, 40);
		// The update listener keeps the same world point, so later map updates can use it to
		// re-place the window.
		mapWnd.setOnUpdateMapEvent(new ShopMapUpdateListener(this, point));
		LinearLayout navigationPanel = (LinearLayout) contentView
				.findViewById(R.id.navigationPanel);
		navigationPanel
				.setOnClickListener(new ShopNavigateClickListener(this, point));
		LinearLayout shopDetailPanel = (LinearLayout) contentView
				.findViewById(R.id.shopDetailPanel);
		shopDetailPanel.setOnClickListener(new ShopDetailClickListener(this,
				shopId));
	}

	/**
	 * Rebuilds the map for one floor file: if the file is missing a toast is shown, otherwise the
	 * map is loaded and on success the tracking layers are recreated.
	 */
	void loadMap(String mapPath) {
		mapLoaded = false;
		UpdateDialogUtils.showProgressDialog(this, "",
				false);
		File file = new File(mapPath);

		if (!file.exists()) {
			showToast("地图不存在");
		} else {
			// Only a return code of 100 leads to the layer setup; any other code skips it and the
			// listeners are not attached.
			int nl = mapWnd.loadMap(mapPath);
			if (nl == 100) {

				// Clearing first keeps a reload from stacking a second copy of every tracking
				// layer on the map.
				map.clearTrackingLayers();

				// All marker layers share the scale range 0.5 to 1.2 at 0.6, except the line layer
				// (0.3 to 1.0 at 0.5) and the panorama layer (maximum 1.5).
				messageLayer = new eMyTrackingLayer(messageLayerName);
				messageLayer.setScaleCur(0.6f);
				messageLayer.setScaleMax(1.2f);
				messageLayer.setScaleMin(0.5f);
				messageLayer.setVisible(true);

				map.addTrackingLayer(messageLayer);

				pubLayer = new eMyTrackingLayer(pubLayerName);
				pubLayer.setScaleCur(0.6f);
				pubLayer.setScaleMax(1.2f);
				pubLayer.setScaleMin(0.5f);
				pubLayer.setVisible(true);
				map.addTrackingLayer(pubLayer);

				logoLayer = new eMyTrackingLayer(logoLayerName);
				logoLayer.setScaleCur(0.6f);
				logoLayer.setScaleMax(1.2f);
				logoLayer.setScaleMin(0.5f);
				logoLayer.setVisible(true);
				map.addTrackingLayer(logoLayer);

				lineLayer = new eMyTrackingLayer(lineLayerName);
				lineLayer.setScaleCur(0.5f);
				lineLayer.setScaleMax(1.0f);
				lineLayer.setScaleMin(0.3f);
				lineLayer.setVisible(true);
				map.addTrackingLayer(lineLayer);

				pointLayer = new eMyTrackingLayer(pointLayerName);
				pointLayer.setScaleCur(0.6f);
				pointLayer.setScaleMax(1.2f);
				pointLayer.setScaleMin(0.5f);
				pointLayer.setVisible(true);
				map.addTrackingLayer(pointLayer);

				panoLayer = new eMyTrackingLayer(panoLayerName);
				panoLayer.setScaleCur(0.6f);
				panoLayer.setScaleMax(1.5f);
				panoLayer.setScaleMin(0.5f);
				panoLayer.setVisible(true);

				map.addTrackingLayer(panoLayer);

				storeLayer = map.getLayerByName("STORE");

				map.setBackgroundColor(Color.parseColor("#eeeeee"));
				StoreLayerStyler.applyStyles(map);

				// The listeners are attached only after every layer exists, because the tap and
				// load handlers use these layer fields.
				mapWnd.setOnMapClickListener(new MapPointClickListener(this));

				mapWnd.setOnMapLoadedListener(new MapLoadedListener(this));
			}
		}
	}

	/**
	 * Removes repeated names in place, keeping the first occurrence of each: for every i it scans
	 * j from the end down to i+1 so removals never shift an index still to be checked. Example
	 * ["A","B","A"]: i=0, j=2 matches and is removed, leaving ["A","B"]. If the floor has message
	 * points, a message-point label is then inserted at index 0. messagePoints must already be
	 * set, which loadFloor does before calling this.
	 */
	private List removeDuplicatePubs(List pubs) {

		for (int i = 0; i < pubs.size() - 1; i++) {
			for (int j = pubs.size() - 1; j > i; j--) {
				if (((String) pubs.get(j)).equals(pubs.get(i))) {
					pubs.remove(j);
				}
			}
		}

		if (messagePoints.size() > 0) {
			pubs.add(0, "留言点");
		}
		return pubs;
	}

	/**
	 * Selects the floor whose rank equals lvl (the last match wins), takes its map URL from the
	 * summary and its name from the icon field, then groups its products by address for the bottom
	 * menu.
	 */
	void loadFloor(int lvl) {

		pubShopMap = new HashMap();

		List floors = mark.getFloors();

		Category floor = null;

		for (int i = 0; i < floors.size(); i++) {

			if (lvl == ((Category) floors.get(i)).getRank()) {

				floor = (Category) floors.get(i);
				floorUrl = ((Category) floors.get(i)).getSummary();
				floorName = ((Category) floors.get(i)).getIcon();
				Log.i("url", floorUrl);
				Log.i("flor", floorName);
			}
		}

		if (isEmpty(floorUrl)) {
			showToast("没有地图数据");
		} else {
			// Tags become the message points and products the pub items for this floor.
			messagePoints = floor.getTags();
			List pubItemsAddress = new ArrayList();
			pubItems = floor.getProducts();
			for (int i = 0; i < pubItems.size(); i++) {

				PlaceInfo pubItem = (PlaceInfo) pubItems.get(i);
				if (!TextUtils.isEmpty(pubItem.getAddress())) {
					// Items with the same address share one list; for example two items at address
					// "X" give pubShopMap {"X": [item1, item2]} and "X" twice in pubItemsAddress
					// until duplicates are removed.
					if (pubShopMap.containsKey(pubItem.getAddress())) {
						((List) pubShopMap.get(pubItem.getAddress()))
								.add(pubItem);
					} else {
						List shopInPubs = new ArrayList();
						shopInPubs.add(pubItem);
						pubShopMap.put(pubItem.getAddress(), shopInPubs);
					}
					pubItemsAddress.add(pubItem.getAddress());
				}
			}
			pubNames = removeDuplicatePubs(pubItemsAddress);
			bottomMenu.setPubs(pubNames);
			bottomMenu.setOnPubClickedListener(new FloorSelectListener(this));
		}

	}

	/**
	 * style is a tag of the form "type,x,y" as built by showPubMarkers; fields 1 and 2 become the
	 * anchor. Example "1,12.5,30.0" gives x 12.5 and y 30.0. The window is shown with a vertical
	 * offset of -40.
	 */
	private void showMessageWindow(String style) {
		closeMessageWindow();
		String[] strs = style.split(",");
		eMyPoint2D evtPos = new eMyPoint2D();
		evtPos.setX(Double.parseDouble(strs[1]));
		evtPos.setY(Double.parseDouble(strs[2]));
		View contentView = View.inflate(this,
				R.layout.infowindow_pub_selected, null);
		contentView.setOnClickListener(new PubWindowClickListener(this));

		RelativeLayout detailBox = (RelativeLayout) contentView
				.findViewById(R.id.message_point_infobox);
		detailBox.setOnClickListener(new PubDetailClickListener(this));
		TextView nameView = (TextView) contentView.findViewById(R.id.text_name);
		nameView.setText(pubName);

		mapView.setInfoWindow(contentView);
		messageWindow = mapView.getInfoWindow();
		eMyPoint3D mapPt;
		mapPt = map.getDrawParam().worldToScreen((float) evtPos.getX(), (float) evtPos.getY());
		messageWindow.show((int) mapPt.getX(), (int) mapPt.getY(), 0, -40);
		mapWnd.setOnUpdateMapEvent(new PubUpdateListener(this, evtPos));
	}

	/**
	 * Stores the list for the current floor, then loads each shop's logo at logoSizePx square.
	 * Only shops with both an id and an address are drawn, because parseShops puts the logo URL in
	 * the address field.
	 */
	private void drawShopMarkers(List shops) {
		shopsByFloor.put(floorId, shops);
		int shopCount = shops.size();
		float mapEventHeight = 4.0f;
		eMyLayer storeLayer = map.getLayerByName("STORE");
		// Markers float 4.0 above the STORE layer's geometry height so they are drawn over the
		// shop polygons.
		mapEventHeight += storeLayer.getGeometryHeight();
		String shopAddress;
		for (int i = 0; i < shopCount; i++) {
			PlaceInfo shop = (PlaceInfo) shops.get(i);

			if (!isEmpty(shop.getId()) && !isEmpty(shop.getAddress())) {
				shopAddress = shop.getAddress();
				eMyOGCPoint logoGeoPoint = new eMyOGCPoint(shop.getX(),
						shop.getY());
				// Loading is asynchronous; ShopMarkerLoadListener receives the shop, its point and
				// the height, so marker placement happens when each image is ready.
				ImageLoader.getInstance().loadImage( shopAddress,
						new ImageSize(logoSizePx, logoSizePx), createDefaultOptions(),
						new ShopMarkerLoadListener(this, shop, logoGeoPoint,
								mapEventHeight));
			}

		}
	}

	/**
	 * Finds STORE features with SID equal to fid, highlights them in blue, records the last centre
	 * in lastPoint and asks the server for the shop linked through column 10. Each match sends its
	 * own lookup.
	 */
	void showShopOnMap(int fid) {
		closeShopWindow();

		eMyQueryDefn qdef = new eMyQueryDefn();
		qdef.setWhereClause("SID=" + fid);
		qdef.setQueryType(QueryConstants.QUERY_WHERE);
		eMyLayer lyr = map.getLayerByName("STORE");
		eMyResultSet rset = lyr.runQuery(qdef);

		rset.reset();

		while (rset.hasNext()) {

			eMyOGCPolygon polygon = (eMyOGCPolygon) rset.getGeometry();
			Coordinate coordinate = polygon.getCenter();
			int selFid = rset.getId();
			eMyLayer selLyr = lyr;
			if (selLyr != null) {
				selection = map.getSelection();
				selLyr.getHighlightStyle().setBrushColor(Color.BLUE);
				selection.add(selFid);
				selection.setLayer(selLyr);
			}

			lastPoint = new eMyPoint2D(coordinate.xCoord, coordinate.yCoord);

			// Column 10 of the STORE result set holds the id sent as bird_id; onMapTap reads the
			// same column.
			int expertID = rset.getInteger(10);

			requestShopByBirdId(String.valueOf(expertID));
			shopFound = true;
			mapWnd.refresh();

			System.out.println(String.format(
					"FID:%1$s LON:%2$s LAT:%3$s", selFid,
					coordinate.xCoord, coordinate.yCoord));

		}

		if (!shopFound) {
			showToast("地图无此店铺");
		}
	}

	/**
	 * Returns the list position of the first floor whose rank equals floorId, or 0 when none
	 * matches. Example ranks [-1, 1, 2] with floorId 1 return 1; floorId 5 returns 0, the same as
	 * the first floor.
	 */
	private int findFloorIndex(int floorId) {
		List floors = mark.getFloors();
		int visibleIndex = 0;
		Category floor;
		for (int i = 0; i < floors.size(); i++) {
			floor = (Category) floors.get(i);
			if (floorId == floor.getRank()) {
				visibleIndex = i;
				return visibleIndex;
			}
		}
		return visibleIndex;
	}

	/**
	 * The reply comes back as request code 2 and is handled in onResponse, which opens the shop
	 * window at lastPoint. A JSONException while building still sends whatever fields were set.
	 */
	private void requestShopByBirdId(String birdId) {
		JSONObject jsonObject = new JSONObject();
		try {

			addUserParams(jsonObject);

			jsonObject.put("request", "get_shop_by_bird_id");
			jsonObject.put("bird_id", birdId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "https://api.example/index.php/Home/Mall/get_shop_by_bird_id";
		String param = jsonObject.toString();
		sendRequest(url, param, 2, true, "玩命加载中..",false);
	}

	/**
	 * Reads the shop array into PlaceInfo objects, storing s_bid as the name and s_logo as the
	 * address, locates each shop on the STORE layer and then draws the markers. A JSON error part
	 * way through stops before drawShopMarkers is called.
	 */
	private void parseShops(String result) {
		shopList = new ArrayList();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray shopArray = object.getJSONArray("shops");
			for (int i = 0; i < shopArray.length(); i++) {
				PlaceInfo shopInfo = new PlaceInfo();
				JSONObject jo = shopArray.getJSONObject(i);
				shopInfo.setId(jo.getString("s_id"));
				shopInfo.setName(jo.getString("s_bid"));
				shopInfo.setAddress(jo.getString("s_logo"));
				shopList.add(shopInfo);
			}

			for (int i = 0; i < shopList.size(); i++) {
				PlaceInfo shop = (PlaceInfo) shopList.get(i);

				if (!isEmpty(shop.getName())) {
					// s_bid must be a decimal integer after trim(); a shop with any other value
					// gets no location.
					try {
						fillShopLocation(Integer.parseInt(shop.getName().trim()),
								shop);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}

			drawShopMarkers(shopList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs shop_id, shop_name and shop_icon_url; a missing key stops before any window is shown.
	 */
	private void parseShopInfo(String jsonString) {
		String shopId, shopLogoUrl, shopName;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			shopId = jsonObject.getString("shop_id");
			shopName = jsonObject.getString("shop_name");
			shopLogoUrl = jsonObject.getString("shop_icon_url");
			showShopInfoWindow(lastPoint, shopId, shopLogoUrl, shopName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: bindViews assigns bottomMenu and floorMarkView and ends with initMapView, and
	 * initBottomMenu then uses bottomMenu.
	 */
	private void initViews() {
		bindViews();
		bindClickListeners();
		initBottomMenu();
		initTitleBar();

	}

	/**
	 * Appends each item to searchResults; clearing happens in searchShops. A missing key stops the
	 * loop, keeps the items already added and rolls searchPage back by one.
	 */
	private void parseSearchResults(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray itemsArray = jsonObject.getJSONArray("items");
			if (itemsArray.length() == 0) {

				showToast("无搜索结果");

			} else {
				DisplayItem item = null;
				JSONObject jo = null;
				for (int i = 0; i < itemsArray.length(); i++) {
					item = new DisplayItem();
					jo = (JSONObject) itemsArray.get(i);
					item.setLogoUrl(jo.getString("item_logo_url"));
					item.setText(jo.getString("item_name"));
					item.setContent(jo.getString("item_content"));
					item.setCollected(jo.getBoolean("is_collected"));
					item.setShopId(jo.getInt("item_shop_id"));
					item.setFloorId(jo.getInt("item_floor_id"));
					JSONArray extrasArray = jo.getJSONArray("item_extras");
					List extras = new ArrayList();
					if (extrasArray.length() > 0) {
						for (int j = 0; j < extrasArray.length(); j++) {
							extras.add(extrasArray.getInt(j));
						}
					}
					item.setExtras(extras);
					searchResults.add(item);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			searchPage = searchPage - 1;
		}
	}

	private void initTitleBar() {
		titleBar = (TitleBackView) findViewById(R.id.triBack);

		titleBar.setTitleTxt(mallName);
	}

	/**
	 * 初始化地图
	 */
	private void initMapView() {
		// The map window and map come from the MapView; initFloorSelector needs floorMarkView,
		// which bindViews sets just before calling this.
		mapView = (MapView) findViewById(R.id.map_view);
		mapWnd = mapView.getMapWnd();
		map = mapWnd.getMap();
		zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
		zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);

		initFloorSelector();

		mapCallBack = (MapCallBack) findViewById(R.id.layout_map);
		mapCallBack
				.setMapTouchCallBackListener(new MapTouchCallBackListener(this));

	}

	/**
	 * The first call builds the controller with the line and point layers; later calls only hand
	 * it the layers that a new loadMap has recreated.
	 */
	final void initCameraController() {
		if (null == navigationController) {
			navigationController = new NavigationController(this,
					(CameraPreview) findViewById(R.id.cameraPreview), mapView,
					lineLayer, pointLayer);
			navigationController.setBuildingId(mallId);
			navigationController.setPreviewChangeListener(this);
		} else {
			navigationController.setLayers(pointLayer, lineLayer);
		}
	}

	/**
	 * Only when the activity was opened with showshop and a floor_id extra is the initial floor
	 * looked up; a non-numeric floor_id makes parseInt throw. Index 0 skips setSelection but is
	 * still passed to setOnCallBackFloor.
	 */
	private void initFloorSelector() {


		if (showShopExtra) {
			if (!isEmpty(floorIdExtra)) {
				floorIndex = findFloorIndex(Integer.parseInt(floorIdExtra));
				if (floorIndex != 0) {
					floorMarkView.setSelection(floorIndex);
				}
			}
		}
		floorMarkView.setOnCallBackFloor(levelSelectListener, floorIndex);
	}

	private void bindClickListeners() {
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
	}

	/**
	 * Builds the three bottom menu entries, creates the PanoManager and converts the 52 dp logo
	 * size to pixels.
	 */
	private void initBottomMenu() {
		menuItems.add(new BottomMenuItem(getResources().getString(
				R.string.btn_pub), R.drawable.pub_ic));
		menuItems.add(new BottomMenuItem(getResources().getString(
				R.string.btn_shop), R.drawable.shop_bd_ic));
		menuItems.add(new BottomMenuItem(getResources().getString(
				R.string.btn_navigation), R.drawable.nav_ic));
		bottomMenu.setMenuItems(menuItems);

		markerHelper = new PanoManager(this);

		logoSizePx = (int) DeviceUtils.dpToPx(this, 52.0F);
	}

	/**
	 * Shows the mall floor dialog, closable by its button or a tap outside; the width is computed
	 * from the screen width.
	 */
	final void showFloorDialog() {
		final Dialog dialog = new Dialog(this, R.style.upgrade_dialog);

		View content = View.inflate(this, R.layout.dialog_mallfloors, null);
		View closeBtn = content.findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new FloorDialogCloseListener(this, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(content);
		LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (DeviceUtils.getScreenSize()[0] * 0.7);// 宽度设置为屏幕的0.7

		dialog.show();

	}

	/**
	 * Looks only at the first selected message marker. Its tag is passed as msg_id to
	 * MessagePointActivity, and a true return tells onMapTap to stop there.
	 */
	private boolean handleMessageTap() {
		boolean handled = false;
		if (messageLayer.isVisible()) {
			int[] selArray = messageLayer.getSelectionIndexes();
			if (selArray.length > 0) {
				int sel = selArray[0];
				eMyGeoEvent evt = messageLayer.getEvent(sel);
				if (evt != null) {
					selection = map.getSelection();
					if (selection != null) {
						selection.removeAll();
						mapWnd.refresh();
					}
					String msgIdStr = evt.getTag();
					Intent intent = new Intent(MapActivity.this,
							MessagePointActivity.class);
					intent.putExtra("msg_id", msgIdStr);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_bottom, 0);
					handled = true;
				}
			}

		}
		return handled;
	}

	final void closeShopWindow() {
		if (shopWindow != null && shopWindow.isShown()) {
			shopWindow.hide();
		}

	}

	/**
	 * Despite the name, this toggles searchPanel between visible and gone.
	 */
	void toggleFloorPanel() {
		if (searchPanel.isShown()) {
			hideFloorPanel();
		} else {
			searchPanel.setVisibility(View.VISIBLE);

		}
	}

	private void hideFloorPanel() {
		searchPanel.setVisibility(View.GONE);

	}

	@Override
	protected void initView() {

	}

	/**
	 * point2d is in screen pixels. Taps missing every feature (hitTest not above 0) do nothing
	 * beyond closing windows; otherwise message markers, pub markers and panorama markers are
	 * tried in that order and the first hit returns.
	 */
	protected void onMapTap(eMyPoint2D point2d) {

		int[] selArray;
		closeShopWindow();
		closeMessageWindow();

		float spx, spy;
		spx = (float) point2d.getX();
		spy = (float) point2d.getY();

		eMyPoint2D pt = map.getDrawParam()
				.screenToWorld(spx, spy);
		System.out.println(pt.getX() + "..x");
		System.out.println(pt.getY() + "..y");
		if (mapWnd.hitTest(spx, spy) > 0) {

			if (handleMessageTap()) {
				return;
			}

			if (pubLayer.isVisible()) {
				Log.i("pub", "点击");
				selArray = pubLayer.getSelectionIndexes();
				int sel;
				if (selArray.length > 0) {
					for (int i = 0; i < selArray.length; i++) {
						sel = selArray[i];
						eMyGeoEvent evt = pubLayer.getEvent(sel);
						if (evt != null) {
							selection = map.getSelection();
							if (selection != null) {
								selection.removeAll();
								mapWnd.refresh();
							}

							// The event tag carries "type,x,y", which showMessageWindow parses for
							// the window position.
							showMessageWindow(evt.getTag());
							return;
						}
					}
				}
			}

			if (panoLayer.isVisible()) {
				selArray = panoLayer.getSelectionIndexes();
				if (selArray.length > 0) {
					int sel;
					for (int i = 0; i < selArray.length; i++) {
						sel = selArray[i];
						eMyGeoEvent evt = panoLayer.getEvent(sel);
						if (evt != null) {
							selection = map.getSelection();
							if (selection != null) {
								selection.removeAll();
								mapWnd.refresh();
							}
							String panoID = evt.getTag();
							PanoManager.openPanorama(MapActivity.this, panoID);
							return;
						}
					}
				}
			}

			// Only when no marker took the tap is a selected STORE feature treated as a shop:
			// marker layers are cleared, the highlight turns red and each selected row's column 10
			// drives a shop lookup.
			if (map.getSelection().getCount() > 0) {

				// 点击的是商铺

				System.out.println("点击到了店铺");

				closeShopWindow();

				if (pubLayer != null) {
					pubLayer.clearEvents();

					mapWnd.refresh();
					closeMessageWindow();
				}

				if (messageLayer != null) {
					messageLayer.clearEvents();
					mapWnd.refresh();
				}
				selection = map.getSelection();
				selection.getLayer().getHighlightStyle().setBrushColor(Color.RED);
				eMyResultSet rstset = selection.toResultSet();

				rstset.reset();
				while (rstset.hasNext()) {

					int fid = rstset.getId();
					System.out.println("gid.." + fid);

					selectedFid = fid;

					rstset.getStringByName("TYPE");
					rstset.getStringByName("NAME");
					rstset.getIntegerByName("SID");
					System.out.println(rstset.getInteger(10) + "......................");
					rstset.getDoubleByName("SID");
					Coordinate coordinate = rstset.getGeometry().getCenter();
					selectedShopPoint = new eMyPoint2D(coordinate.xCoord,
							coordinate.yCoord);
					lastPoint = selectedShopPoint;

					// A zero in column 10 means the polygon has no linked shop, so a toast is
					// shown instead of a request.
					if (rstset.getInteger(10) != 0) {

						requestShopByBirdId(String.valueOf(rstset.getInteger(10)));
					} else {
						showToast("地图无此店铺");
					}

				}
				mapWnd.refresh();
				// After handling the selection the map pans so the tapped point is centred.
				mapWnd.getController().panCenterTo(spx, spy);
			}
		}
	}

	/**
	 * requestType 0 starts a new search and 1 loads the next page. Results are cleared only while
	 * the list is hidden, so pages fetched while it is visible are appended.
	 */
	protected void searchShops(String keyword, int mallId, int page,
			int requestType) {
		if (searchAdapter != null) {
			searchAdapter.closeOpenedItem();
		}

		if (searchList.getVisibility() != View.VISIBLE) {
			searchResults.clear();
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", App.getInstance().getUserSession().getUserId());
			jsonObject.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
			jsonObject.put("request", "search_list");
			jsonObject.put("key_word", keyword);
			// The mall id sent comes from the field, not the mallId parameter.
			jsonObject.put("mall_id", this.mallId);
			jsonObject.put("page", page);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = "https://api.example/index.php/Home/Search/search_list";
		String param = jsonObject.toString();
		sendRequest(url, param, requestType, true, "正在查询..");

	}

	/**
	 * Dispatches by request code; each case parses the reply and updates the matching part of the
	 * screen.
	 */
	@Override
	public void onResponse(String result, int requestCode, ApiRequest request) {
		super.onResponse(result, requestCode, request);
		switch (requestCode) {
		case 0:
			if (isSuccess(result)) {
				parseSearchResults(result);

				// The adapter is created on the first successful search and reused afterwards,
				// since it holds searchResults.
				if (searchAdapter == null) {
					searchAdapter = new ShopAdapter(MapActivity.this,
							searchResults, mark);
					searchList.setAdapter(searchAdapter);
				} else {
					searchAdapter.notifyDataSetChanged();
				}

				searchList.setVisibility(View.VISIBLE);

			} else {
				showToast("服务器繁忙...");
			}
			break;

		case 1:

			// Reset before the success check so a failed page still allows another load-more.
			canLoadMore = true;

			if (isSuccess(result)) {
				parseSearchResults(result);
				// Case 1 relies on searchAdapter having been created by an earlier case-0 reply.
				searchAdapter.notifyDataSetChanged();
				searchList.stopLoadMore();

			}

			else {
				searchPage = searchPage - 1;
				showToast("服务器繁忙...");
				searchList.stopLoadMore();
			}
			break;

		case 2:
			if (!TextUtils.isEmpty(result)) {

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int errCode = jsonObject.getInt("err_code");

					// err_code 1 shows the server's message, 0 opens the shop window; other codes
					// fall through silently.
					if (errCode == 1) {
						String errMsg = jsonObject.getString("err_msg");
						showToast(errMsg);
					} else if (errCode == 0) {
						parseShopInfo(result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙...");
				}

			} else {
				showToast("服务器繁忙...");
			}
			break;
		case 3:
			// No success check here; parseShops catches JSON errors itself.
			parseShops(result);

			break;

		default:
			break;
		}
	}

	/**
	 * Clears other overlays, then adds one marker per GeoPoint2 using the message icon. Latitude
	 * is used as X and longitude as Y, and the tag is the point's index, which handleMessageTap
	 * later passes on as msg_id.
	 */
	protected void showMessagePoints(List messagePoints) {
		clearOverlays();
		float mapEventHeight = 4.0f;
		eMyLayer layer = map.getLayerByName("STORE");
		mapEventHeight += layer.getGeometryHeight();

		Bitmap pic = BitmapFactory.decodeResource(getResources(),
				R.drawable.message_ic);
		// The marker height (4.0 plus the STORE layer's geometry height) and the bitmap are computed
		// once and shared by every point.
		for (int i = 0; i < messagePoints.size(); i++) {
			GeoPoint2 point = (GeoPoint2) messagePoints.get(i);
			eMyPoint2D geoCenter = new eMyPoint2D(point.getLatitude(),
					point.getLongitude());

			eMyOGCPoint geoPoint = new eMyOGCPoint(geoCenter.getX(),
					geoCenter.getY());

			eMyStyle style = new eMyStyle();
			String eventsty = String.valueOf(point.getIndex());
			Log.i("wpx", eventsty);
			eMyGeoEvent pubGeoEvent = new eMyGeoEvent(geoPoint, style,
					eventsty, pic, mapEventHeight);

			messageLayer.addEvent(pubGeoEvent);
		}

		mapWnd.refresh();

	}

	/**
	 * Clears other overlays and adds one marker per pub, all sharing pic. Latitude goes to X and
	 * longitude to Y; the tag "1,lat,lon" lets showMessageWindow position the window from the tag
	 * alone.
	 */
	protected void showPubMarkers(List pubs, Bitmap pic) {
		clearOverlays();
		float mapEventHeight = 4.0f;
		eMyLayer layer = map.getLayerByName("STORE");
		mapEventHeight += layer.getGeometryHeight();
		int size = pubs.size();
		double pubLat, pubLon;
		for (int i = 0; i < size; i++) {
			PlaceInfo pub = (PlaceInfo) pubs.get(i);
			pubLat = pub.getLatitude();
			pubLon = pub.getLongitude();
			eMyOGCPoint geoPoint = new eMyOGCPoint(pubLat, pubLon);

			eMyStyle style = new eMyStyle();
			String eventsty = pubType + "," + pubLat + "," + pubLon;

			eMyGeoEvent pubGeoEvent = new eMyGeoEvent(geoPoint, style,
					eventsty, pic, mapEventHeight);

			pubLayer.addEvent(pubGeoEvent);
		}
		System.out.println(pubLayer.getCount() + "................");
		mapWnd.refresh();
	}

	/**
	 * Stores pubId as pubName for the message window, then loads the image URL held in the first
	 * pub's phone field; pubs must not be empty.
	 */
	protected void showPubImage(List pubs, String pubId) {
		pubName = pubId;
		PlaceInfo pub = (PlaceInfo) pubs.get(0);
		System.out.println(pub.getPhone() + "....url");
		ImageLoader.getInstance().loadImage(pub.getPhone(), createDisplayOptions(R.drawable.shop_ic,
				R.drawable.shop_ic, R.drawable.shop_ic),
				new MapImageLoadListener(this, pubs));
	}

	@Override
	public void onBackPressed() {
		// && binds tighter than ||, so the last term reads (tipLayer != null && tipLayer.getCount() > 0).
		// Any open panel, list or shop window takes the back press first. Only after that does
		// navigationController get a chance before the activity finishes.
		boolean shouldHandleEvent = searchPanel.isShown()
				|| searchList.isShown()
				|| (shopWindow != null && shopWindow.isShown()) || tipLayer != null
				&& tipLayer.getCount() > 0;

		if (shouldHandleEvent) {
			closeShopWindow();
			hideSearchList();
			hideFloorPanel();
			if (null != tipLayer) {
				tipLayer.clearEvents();
				mapWnd.refresh();
				closeMessageWindow();
			}
		} else if (null == navigationController
				|| !navigationController.handleBackPressed()) {
			finish();
		}
	}

	/**
	 * Zooming animates over 500 ms by a factor of 1.04 in or 0.96 out, and each button warns when
	 * the ratio nears the map's scale limit. actionButton is also routed here but falls to the
	 * default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zoom_in:
			if (mapLoaded) {
				mapWnd.getController().animateZoom(500L, 1.04,
						0.0f, 0.0f);

				float flt = map.getDrawParam().getZoomRatio();
				System.out.println(eMyMap.minScale + "最小");
				System.out.println("zoomin  " + flt);
				// The zoom-in warning uses a tolerance of 0.01 against eMyMap.minScale.
				if (Math.abs(flt - eMyMap.minScale) < 0.01) {

					showToast("最小了");
				}
			} else {
				showToast("暂无地图数据");
			}
			break;

		case R.id.btn_zoom_out:
			if (mapLoaded) {
				mapWnd.getController().animateZoom((long) 500, (double) 0.96,
						0.0f, 0.0f);

				float flt = map.getDrawParam().getZoomRatio();
				System.out.println(eMyMap.maxScale + "最大");
				System.out.println("zoomout " + flt);
				// The zoom-out warning uses a much wider tolerance of 8 against eMyMap.maxScale.
				if (Math.abs(flt - eMyMap.maxScale) <= 8) {
					showToast("最大了");
				}	
			} else {
				showToast("暂无地图数据");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The window must be titleless before setContentView runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mapview);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();

			mark = (MallInfo) bundle.get("mark");
			// Without a "mark" extra, the activity finishes before the views and the map thread
			// are set up.
			if (mark == null) {
				showToast(R.string.war_mark);
				finish();
				return;
			} else {
				mallId = mark.getMallId();

				mallName = mark.getMallName();
				showShopExtra = intent
						.getBooleanExtra("showshop", false);
			
				showPanoExtra = intent.getBooleanExtra("pano", false);

				// floor_id and f_id are read only when showshop is true; otherwise they stay null.
				if (showShopExtra) {
					floorIdExtra = intent.getStringExtra("floor_id");
					fId = intent.getStringExtra("f_id");
				}

			}
		}

		// The map thread starts before the views are built, so it runs alongside initViews.
		initThread = new MapLooperThread(this);
		initThread.start();

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (sMapBitmap != null) {
			sMapBitmap.recycle();
		}

	}

	/**
	 * Handles a reuse of this activity: the search list is hidden, the floor selector moves to
	 * floor_id and the shop named by f_id is shown. fId is set to null after use so the same shop
	 * is not shown again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("wpx", "onNewIntent");
		if (searchList != null) {
			searchList.setVisibility(View.GONE);
		}

		if (intent != null) {
			floorIdExtra = intent.getStringExtra("floor_id");
			if (!isEmpty(floorIdExtra)) {
				floorIndex = findFloorIndex(Integer.parseInt(floorIdExtra));
				if (floorIndex != 0) {
					floorMarkView.setSelection(floorIndex);
				}
				floorMarkView.setOnCallBackFloor(levelSelectListener,
						floorIndex);
			}

			fId = intent.getStringExtra("f_id");
			if (!isEmpty(fId)) {
				showShopOnMap(Integer.parseInt(fId));
				fId = null;
			}
		}
	}

	/**
	 * Home closes the search panel, then the search list, and finishes only when neither is shown;
	 * item id 0 clears the shop window and selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			if (searchPanel.isShown()) {
				toggleFloorPanel();
			} else if (searchList.isShown()) {
				toggleSearchList();
			} else {
				finish();
			}
			break;

		case 0:
			closeShopWindow();
			selection.removeAll();
			mapWnd.refresh();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Switches the action bar title between a preview title and the mall name, if an action bar
	 * exists.
	 */
	@Override
	public void onPreviewChanged(boolean isPreviewMode) {
		if (isPreviewMode) {
			com.c.a.e.c.c(" change actionBar to light lco");
			if (getActionBar() != null) {
				getActionBar().setTitle("灯光定位");
			}
		} else {
			if (mark != null && getActionBar() != null) {
				getActionBar().setTitle(mark.getMallName());
			}
			com.c.a.e.c.c(" change actionBar to ");
		}
	}

	/**
	 * Moves the floor selector to the floor with this rank (index 0 if none matches) and returns
	 * whether a map was loaded at the moment of the call.
	 */
	public boolean selectFloor(int floorId) {
		int index = findFloorIndex(floorId);
		floorMarkView.setSelection(index);
		floorMarkView.setOnCallBackFloor(levelSelectListener, index);
		return mapLoaded;
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Guarded by canLoadMore so repeated pull events send at most one request until its reply
	 * arrives.
	 */
	@Override
	public void onLoadMore() {
		if (canLoadMore) {
			canLoadMore = false;
			searchPage++;
			searchShops(searchKeyword, mark.getMallId(), searchPage,
					1);
		}

	}

	/**
	 * Looks up and wires the views, including the search list with pull-to-load enabled and
	 * refresh disabled, and ends by initialising the map view. mark must be non-null because its
	 * floors feed floorMarkView.
	 */
	protected void bindViews() {
		floorMarkView = (MapFloorMarkView) findViewById(R.id.floorMarkView);
		floorMarkView.setFloors(mark.getFloors());
		Log.i("floor", mark.getFloors().size() + "");
		floorLabel = (TextView) findViewById(R.id.txtFloorLabel);
		bottomMenu = (BottomMenu) findViewById(R.id.bottomMenu);

		bottomMenu.setOnMenuClickedListener(menuItemClickListener);

		View button = findViewById(R.id.btn_list);

		View floorButton = findViewById(R.id.btn_floor);

		floorButton.setOnClickListener(new FloorButtonClickListener(this));

		button.setOnClickListener(new MenuButtonClickListener(this));
		searchPanel = findViewById(R.id.searchPanel);
		searchWindow = (SearchWindowView) findViewById(R.id.searchWindow);
		searchWindow.setOnSearchListener(searchItemListener);

		searchList = (XListView) findViewById(R.id.serach_list);
		searchList.setPullLoadEnable(true);
		searchList.setPullRefreshEnable(false);
		searchList.setXListViewListener(this);

		searchList.setOnItemClickListener(new SearchResultItemClickListener(
				this));

		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);

		locateButton = (ImageView) findViewById(R.id.btn_locate);
		locateButton.setOnClickListener(new LocateClickListener(this));
		recenterButton = (ImageView) findViewById(R.id.btn_recenter);
		recenterButton.setOnClickListener(new RecenterClickListener(this));

		initMapView();
	}

	/**
	 * Asks for the shops on floorId of this mall; the reply comes back as request code 3 with no
	 * progress dialog.
	 */
	protected void requestMapShops() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("request", "get_map_shops");

			addUserParams(jsonObject);

			jsonObject.put("mall_id", mark.getMallId());
			jsonObject.put("floor_id", floorId);

			String url = "https://api.example/index.php/Home/Mall/get_map_shops";
			String param = jsonObject.toString();
			sendRequest(url, param, 3, false, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports mapLoaded as it stands; loadMap sets it to false when a load starts.
	 */
	public boolean isMapReady() {
		return mapLoaded;
	}

	public int getFloorId() {
		return floorId;
	}

}
