/*
 * Exercises the indoor map screen end to end under Robolectric. It reaches the map from the mall
 * page, then checks floors, shop selection, menus, search, gestures, routing, camera-based
 * locating and panoramas. setUp signs a user in, saves city 1, marks external storage as mounted
 * and saves the facility resource reply to disk before any screen starts. open() waits until the
 * floor file has been loaded, then calls the GL renderer's created, changed and draw callbacks by
 * hand, in that order, and waits for the map-loaded flag. The camera tests add an orientation
 * sensor, then feed preview frames of a chosen light through Robolectric's camera shadow. They
 * move the navigation controller through its states and assert on the point and line tracking
 * layers.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.RouteCalculator;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyPoint3D;
import cn.vellerio.ehotturbo.android.eMyQueryDefn;
import cn.vellerio.ehotturbo.android.eMyResultSet;
import cn.vellerio.ehotturbo.android.eMyTrackingLayer;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPolygon;
import cn.vellerio.ehotturbo.android.query.QueryConstants;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.map.CameraPreview;
import com.nordarex.ips.mobile.assistant.map.NavigationController;
import com.nordarex.ips.mobile.assistant.map.PanoramaSceneActivity;
import com.nordarex.ips.mobile.assistant.map.RouteLayerManager;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.pano.PanoManager;
import com.nordarex.ips.mobile.assistant.resource.MapManager;
import com.nordarex.ips.mobile.assistant.resource.PromptHistory;
import com.nordarex.ips.mobile.assistant.storage.FileOperator;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/**
 * The indoor map, started from the mall page (its bottom menu's map, or a discount shop's floor)
 * against the backend replacement and the map engine's native stand-in. Robolectric runs no GL
 * thread, so the tests call the map's renderer the way that thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// User 10001 with token tok-10001; the favourites checked later are this user's list on
		// the backend.
		TestSupport.signIn("10001", "tok-10001", 0);
		// The map screen and its requests work within the saved city, so city 1 is stored before
		// any screen opens.
		CityInfo.saveCityId(context, 1);
		// Floor files are stored under MapManager.externalDir, which the first test checks, so
		// storage has to report itself as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the facility names and icons, saved as SplashActivity saves its get_basic_res reply
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/index.php/Home/Mall/get_basic_res").openConnection();
		// setDoOutput turns the request into a POST whose body is the JSON written next.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("[{\"request\":\"get_basic_res\",\"ver\":0}]".getBytes(StandardCharsets.UTF_8));
		}
		// The reply is read only after the body stream is closed, which is when the request is
		// actually sent.
		try (InputStream in = c.getInputStream()) {
			// Written to the app's data path, where the map's facility grid reads the names such
			// as the one the facilities test looks for.
			new FileOperator().writeFile("/data/data/com.nordarex.ips.mobile.assistant/data/pubbasic_res.json",
					new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private MarketActivity mallPage() throws Exception {
		MallInfo market = new MallInfo();
		market.setMallId(1);
		market.setMallName("星河汇购物中心");
		Intent intent = new Intent(context, MarketActivity.class).putExtra("market", market);
		MarketActivity mall = TestSupport.launch(MarketActivity.class, intent).get();
		// The map intent carries the mall's floors, so the mall page must have loaded them before
		// its menu is clicked.
		TestSupport.waitUntil("the mall's floors", () -> mall.market.getFloors().size() > 0);
		return mall;
	}

	/** The mall page's bottom menu: the mall's map. */
	private Intent mapOfTheMall() throws Exception {
		MarketActivity mall = mallPage();
		// Returns whatever the click started; open() expects that intent to target MapActivity.
		mall.findViewById(300001).performClick();
		return TestSupport.nextStarted(mall);
	}

	/** Opens the map as the app started it: the floor is downloaded, opened and drawn once. */
	private MapActivity open(Intent intent) throws Exception {
		MapActivity a = TestSupport.launch(MapActivity.class, intent).get();
		// storeLayer is set only once the floor file has been downloaded and opened, so rendering
		// before this point would draw nothing.
		TestSupport.waitUntil("the floor's map file", () -> a.storeLayer != null);
		// The renderer needs created, then changed with the view's size, then a frame; the
		// map-loaded callback follows the first frame.
		renderer(a).onSurfaceCreated(TestSupport.GL, null);
		renderer(a).onSurfaceChanged(TestSupport.GL, a.mapWnd.getWidth(), a.mapWnd.getHeight());
		renderer(a).onDrawFrame(TestSupport.GL);
		TestSupport.waitUntil("the map-loaded callback", () -> a.mapLoaded);
		return a;
	}

	private static GLSurfaceView.Renderer renderer(MapActivity a) throws Exception {
		// The renderer is taken out of the map view, because no GL thread ever calls it here.
		return TestSupport.renderer(a.mapWnd);
	}

	/** The centre of the STORE polygon of the shop with this map id. */
	private static Coordinate shop(MapActivity a, int sid) {
		// A WHERE query on the SID field; the result set must be reset before hasNext, and the
		// assertion fails when the floor has no such shop.
		eMyQueryDefn q = new eMyQueryDefn();
		q.setWhereClause("SID=" + sid);
		q.setQueryType(QueryConstants.QUERY_WHERE);
		eMyResultSet rs = a.map.getLayerByName("STORE").runQuery(q);
		rs.reset();
		assertTrue("STORE " + sid, rs.hasNext());
		return rs.getGeometry().getCenter();
	}

	private static float[] screen(MapActivity a, double x, double y) {
		// The result depends on the current zoom, pan and rotation, so a point's screen position
		// has to be computed again after the map moves.
		eMyPoint3D p = a.map.getDrawParam().worldToScreen((float) x, (float) y);
		return new float[] { (float) p.getX(), (float) p.getY() };
	}

	private static void touch(View view, int action, float[]... points) {
		// Every point becomes one pointer of a single event, with ids 0, 1 and so on in argument
		// order.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		long t = SystemClock.uptimeMillis();
		// The down time and event time are the same instant. For POINTER_DOWN and POINTER_UP,
		// callers OR in the pointer index shifted by 8, as 1 << 8 does for pointer 1.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A single tap on the map view, confirmed once the double-tap time has passed. */
	private static void tap(MapActivity a, float[] at) {
		touch(a.mapView, MotionEvent.ACTION_DOWN, at);
		touch(a.mapView, MotionEvent.ACTION_UP, at);
		// Android's double-tap timeout is 300 ms by default, so after 400 ms the gesture detector
		// reports the tap as a confirmed single tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void theMallPageOpensTheFirstFloorsMap() throws Exception {
		MapActivity a = open(mapOfTheMall());
		// The mall's first floor has id 11, and its label shows that floor's category name.
		assertEquals(11, a.floorId);
		assertEquals("餐饮·咖啡", a.floorLabel.getText().toString());
		// Downloaded files go under externalDir, then the package name, the mall id 1 and the
		// floor id 11.
		assertTrue(new File(MapManager.externalDir + "/com.nordarex.ips.mobile.assistant/1/11/floor.map3d").exists());
		// the layers of the floor's file, the six tracking layers, and the navigation set up
		assertEquals("STORE", a.storeLayer.getName());
		assertNotNull(a.map.getLayerByName("NEWWAY"));
		// The floor file's own layers come with six tracking layers, which hold the markers,
		// logos, routes and the phone's point.
		assertEquals(6, a.map.getTrackingLayerCount());
		assertNotNull(a.navigationController);
		// shown whole: the floor's centre is the view's
		eMyPoint2D centre = a.map.getGeoBounds().getCenter();
		eMyPoint2D shown = a.mapWnd.getMapCenter();
		// The whole floor is shown, so the centre of the view equals the centre of the map's
		// geographic bounds.
		assertEquals(centre.getX(), shown.getX(), 1e-5);
		assertEquals(centre.getY(), shown.getY(), 1e-5);
	}

	@Test
	public void aSecondMapScreenLeavesTheFirstOnItsOwnMap() throws Exception {
		MapActivity first = open(mapOfTheMall());
		MapActivity second = open(mapOfTheMall());
		assertSame(first.map, first.mapWnd.getMap());
		assertSame(second.map, second.mapWnd.getMap());
		// Opening a second map screen must not replace the map held by the first screen's window.
		assertNotSame(first.map, second.map);
	}

	@Test
	public void aShopsOutlineCopiesAsAPolygonWithItsPoints() throws Exception {
		MapActivity a = open(mapOfTheMall());
		eMyQueryDefn q = new eMyQueryDefn();
		q.setWhereClause("SID=5101");
		q.setQueryType(QueryConstants.QUERY_WHERE);
		eMyResultSet rs = a.storeLayer.runQuery(q);
		rs.reset();
		assertTrue(rs.hasNext());
		eMyOGCPolygon outline = (eMyOGCPolygon) rs.getGeometry();
		Object copy = outline.clone();
		assertTrue(copy instanceof eMyOGCPolygon);
		// The clone is a polygon again and has an equal point list.
		assertEquals(outline.getPoints(), ((eMyOGCPolygon) copy).getPoints());
	}

	@Test
	public void withoutAMallTheMapScreenCloses() throws Exception {
		// A null mall makes the screen show war_mark as a toast and finish before it loads
		// anything.
		Intent intent = new Intent(context, MapActivity.class).putExtra("mark", (MallInfo) null);
		MapActivity a = TestSupport.launch(MapActivity.class, intent).get();
		assertEquals(context.getString(R.string.war_mark), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theFloorSelectorSwitchesFloors() throws Exception {
		MapActivity a = open(mapOfTheMall());
		View selector = a.findViewById(R.id.floorMarkView);
		((android.widget.Gallery) selector).setSelection(1);
		// The Gallery's selection has to settle on the main looper before the release that commits
		// the floor change.
		shadowOf(Looper.getMainLooper()).idle();
		// The selector only switches floors when the touch is released, so an UP event is sent on
		// its own.
		touch(selector, MotionEvent.ACTION_UP, new float[] { 10, 10 });
		// floorId changes and mapLoaded turns false while the new file loads, and one more frame
		// is needed before the loaded callback runs.
		TestSupport.waitUntil("floor 12's map file", () -> a.floorId == 12 && !a.mapLoaded);
		renderer(a).onDrawFrame(TestSupport.GL);
		TestSupport.waitUntil("the map-loaded callback", () -> a.mapLoaded);
		assertEquals("运动·童装", a.floorLabel.getText().toString());
		// Shop 5103 exists only on floor 12, so this query fails if the old floor is still loaded.
		shop(a, 5103);
	}

	@Test
	public void aTappedShopShowsItsWindowThenItsDetail() throws Exception {
		MapActivity a = open(mapOfTheMall());
		// a tap on no shop asks nothing
		Coordinate coffee = shop(a, 5101);
		// A point just beside the shop's centre selects nothing and leaves the shop window
		// unshown.
		tap(a, screen(a, coffee.xCoord, coffee.yCoord + 0.0001));
		assertEquals(0, a.map.getSelection().getCount());
		assertTrue(a.shopWindow == null || !a.shopWindow.isShown());

		tap(a, screen(a, coffee.xCoord, coffee.yCoord));
		TestSupport.waitUntil("the shop window", () -> a.shopWindow != null && a.shopWindow.isShown());
		// selectedFid is the map's SID 5101, while the detail screen gets the shop's own id 101.
		assertEquals(5101, a.selectedFid);
		View window = a.shopWindow.getView();
		assertEquals("流明咖啡 Lumen Coffee", text(window, R.id.txtName));
		window.findViewById(R.id.shopDetailPanel).performClick();
		Intent detail = TestSupport.nextStarted(a);
		assertEquals(ShopActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("extra_shop_id", 0));
	}

	@Test
	public void aDiscountShopsFloorButtonShowsThatShop() throws Exception {
		MarketActivity mall = mallPage();
		List<View> tabs = new ArrayList<View>();
		// The discount tab is found by its node title text, and its parent view takes the click.
		findTexts(mall.imageGroup, "折扣", tabs);
		((View) tabs.get(0).getParent()).performClick();
		// Discount shops load after the tab click, so the test waits until the wanted row exists.
		TestSupport.waitUntil("the discount shops", () -> floorButton(mall, "跃动运动 MoveOn Sports") != null);
		floorButton(mall, "跃动运动 MoveOn Sports").performClick();
		MapActivity a = open(TestSupport.nextStarted(mall));

		// This shop is on floor 12, so the map opens on that floor rather than the first one and
		// selects the shop's STORE feature.
		assertEquals(12, a.floorId);
		eMyResultSet selected = a.map.getSelection().toResultSet();
		selected.reset();
		assertTrue(selected.hasNext());
		assertEquals(5103, selected.getId());
		TestSupport.waitUntil("the shop window", () -> a.shopWindow != null && a.shopWindow.isShown());
		assertEquals("跃动运动 MoveOn Sports", text(a.shopWindow.getView(), R.id.txtName));
	}

	private static void findTexts(View view, String text, List<View> found) {
		// Matches only TextViews that have the node title id and exactly this text; the search
		// goes depth first through every ViewGroup.
		if (view instanceof TextView && view.getId() == R.id.tv_node_title && text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			findTexts(((ViewGroup) view).getChildAt(i), text, found);
		}
	}

	private static View floorButton(MarketActivity mall, String name) {
		// The sticky list's first child is taken to be the ListView holding the discount rows.
		ListView list = (ListView) mall.stickyList.getChildAt(0);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh by the adapter with no view to reuse, so they need not be on
			// screen.
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.loc_text11);
			if (title != null && name.equals(title.getText().toString())) {
				return row.findViewById(R.id.loc_level1);
			}
		}
		// Returns null when there is no adapter yet or no row has this name, which lets waitUntil
		// keep polling.
		return null;
	}

	@Test
	public void theShopsMenuPutsTheShopsLogosOnTheFloor() throws Exception {
		MapActivity a = open(mapOfTheMall());
		ViewGroup items = (ViewGroup) a.bottomMenu.findViewById(R.id.dialog_item_container);
		// The second entry of the bottom menu puts a logo event on the logo layer for each of the
		// floor's two shops.
		items.getChildAt(1).performClick();
		TestSupport.waitUntil("the two logos", () -> a.logoLayer.getCount() == 2);
		Coordinate coffee = shop(a, 5101);
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			tags.add(a.logoLayer.getEvent(i).getTag());
		}
		// A logo's tag reads "2," then the shop centre's x and y, so the coffee shop's centre must
		// appear among the tags.
		assertTrue(tags.toString(), tags.contains("2," + coffee.xCoord + "," + coffee.yCoord));
	}

	@Test
	public void facilitiesAndMessagePointsFromTheBottomMenu() throws Exception {
		MapActivity a = open(mapOfTheMall());
		GridView pubs = (GridView) a.bottomMenu.findViewById(R.id.dialog_pub_lists);
		// Entry 0 is the message-point item; the toilet entry is searched for by name, with the
		// last entry as the default when none matches.
		assertEquals("留言点", pubs.getAdapter().getItem(0));
		int toilets = pubs.getAdapter().getCount() - 1;
		for (int i = 0; i < pubs.getAdapter().getCount(); i++) {
			if ("洗手间".equals(pubs.getAdapter().getItem(i))) {
				toilets = i;
			}
		}
		pubs.performItemClick(null, toilets, toilets);
		TestSupport.waitUntil("the toilets' marker", () -> a.pubLayer.getCount() == 1);
		// the marker stands where the floor data puts the toilet: tapping it opens its window
		tap(a, screen(a, 116.4806, 39.99668));
		TestSupport.waitUntil("the facility window", () -> a.messageWindow != null && a.messageWindow.isShown());
		assertEquals("洗手间", text(a.messageWindow.getView(), R.id.text_name));

		// Choosing the message points clears the facility marker and shows the single message
		// point.
		pubs.performItemClick(null, 0, 0);
		assertEquals(0, a.pubLayer.getCount());
		assertEquals(1, a.messageLayer.getCount());
		tap(a, screen(a, 116.4808, 39.9967));
		Intent message = TestSupport.nextStarted(a);
		assertEquals(MessagePointActivity.class.getName(), message.getComponent().getClassName());
		// The message id is passed as a String, not an int.
		assertEquals("1", message.getStringExtra("msg_id"));
	}

	@Test
	public void searchingTheMallFromTheMapThenCollectingAShop() throws Exception {
		// A saved prompt of "o" makes the search history list show it as its first row before the
		// screen opens.
		PromptHistory.addPrompt(context, "o");
		MapActivity a = open(mapOfTheMall());
		a.findViewById(R.id.btn_list).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchPanel).getVisibility());
		ListView history = (ListView) a.findViewById(R.id.search_result_list);
		history.performItemClick(TestSupport.row(history, 0), 0, 0);
		// Searching "o" matches exactly two shops on the first page.
		TestSupport.waitUntil("the results", () -> a.searchResults.size() == 2);
		View row = TestSupport.row(a.searchList, 0);
		assertEquals("流明咖啡 Lumen Coffee", text(row, R.id.shop_name_view));
		assertEquals("跃动运动 MoveOn Sports", text(TestSupport.row(a.searchList, 1), R.id.shop_name_view));

		// load more: the next page is empty
		a.onLoadMore();
		waitForToast("无搜索结果");
		assertEquals(2, a.searchPage);
		assertEquals(2, a.searchResults.size());

		// row 0, the user's favourite from the start: removed, then collected again
		String collected = "取消\n收藏";
		assertEquals(collected, text(row, R.id.collect_label));
		row.findViewById(R.id.collect_label).performClick();
		TestSupport.waitUntil("removed", () -> context.getString(R.string.do_collect).equals(text(row, R.id.collect_label)));
		// Removing shop 101 leaves 203 alone in the backend's list of favourites for user 10001.
		assertEquals(Arrays.asList(203), Backend.get().favourites("10001"));
		row.findViewById(R.id.collect_label).performClick();
		TestSupport.waitUntil("collected", () -> collected.equals(text(row, R.id.collect_label)));
		// Collecting again adds 101 after 203.
		assertEquals(Arrays.asList(203, 101), Backend.get().favourites("10001"));
		// The header count is added because item positions include the list's headers.
		a.searchList.performItemClick(row, a.searchList.getHeaderViewsCount(), 0);
		Intent shop = TestSupport.nextStarted(a);
		assertEquals(101, shop.getIntExtra("extra_shop_id", 0));
	}

	@Test
	public void zoomButtonsFloorDialogAndRecenter() throws Exception {
		MapActivity a = open(mapOfTheMall());
		a.findViewById(R.id.btn_zoom_in).performClick();
		// Zooming is animated on the renderer's frames, so frames are drawn for 700 ms of real
		// time and one more at the end.
		long end = System.currentTimeMillis() + 700;
		while (System.currentTimeMillis() < end) {
			renderer(a).onDrawFrame(TestSupport.GL);
			Thread.sleep(50);
		}
		renderer(a).onDrawFrame(TestSupport.GL);
		// One zoom-in step leaves a zoom ratio of 1/1.04, about 0.9615.
		assertEquals(1 / 1.04, a.map.getDrawParam().getZoomRatio(), 1e-3);

		a.findViewById(R.id.btn_floor).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());

		eMyPoint2D centre = a.mapWnd.getMapCenter();
		// Panning by 40 px moves the centre; recentring restores it and also resets the zoom ratio
		// from 1/1.04 back to 1.
		a.mapWnd.pan(-40, 0);
		assertNotEquals(centre.getX(), a.mapWnd.getMapCenter().getX(), 1e-7);
		a.findViewById(R.id.btn_recenter).performClick();
		assertEquals(centre.getX(), a.mapWnd.getMapCenter().getX(), 1e-7);
		assertEquals(1, a.map.getDrawParam().getZoomRatio(), 1e-6);
	}

	@Test
	public void dragPinchAndTwistMoveZoomAndTurnTheMap() throws Exception {
		MapActivity a = open(mapOfTheMall());
		// The world point's screen position before the drag, used to measure how far the map
		// moved.
		float[] p = screen(a, 116.4808, 39.99662);
		double x = a.mapWnd.getMapCenter().getX();
		// The finger goes from x 200 to 320 in four 30 px steps.
		touch(a.mapView, MotionEvent.ACTION_DOWN, new float[] { 200, 300 });
		for (int i = 1; i <= 4; i++) {
			touch(a.mapView, MotionEvent.ACTION_MOVE, new float[] { 200 + 30 * i, 300 });
		}
		touch(a.mapView, MotionEvent.ACTION_UP, new float[] { 320, 300 });
		// the map follows the finger
		assertTrue(a.mapWnd.getMapCenter().getX() < x);
		// The test expects the point 90 px further right, within 2 px, after a 120 px finger move.
		assertEquals(p[0] + 90, screen(a, 116.4808, 39.99662)[0], 2);

		touch(a.mapView, MotionEvent.ACTION_DOWN, new float[] { 200, 300 });
		// The two fingers start 100 px apart and spread to 200 and then 300 px; the test expects a
		// final zoom ratio of 1.5.
		touch(a.mapView, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new float[] { 200, 300 }, new float[] { 300, 300 });
		touch(a.mapView, MotionEvent.ACTION_MOVE, new float[] { 200, 300 }, new float[] { 400, 300 });
		touch(a.mapView, MotionEvent.ACTION_MOVE, new float[] { 200, 300 }, new float[] { 500, 300 });
		touch(a.mapView, MotionEvent.ACTION_POINTER_UP | (1 << 8), new float[] { 200, 300 }, new float[] { 500, 300 });
		touch(a.mapView, MotionEvent.ACTION_UP, new float[] { 200, 300 });
		assertEquals(1.5, a.map.getDrawParam().getZoomRatio(), 1e-3);

		touch(a.mapView, MotionEvent.ACTION_DOWN, new float[] { 200, 300 });
		touch(a.mapView, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new float[] { 200, 300 }, new float[] { 300, 300 });
		// The line between the fingers turns from horizontal to vertical and then to reversed
		// horizontal; the test expects a rotate angle of 270.
		touch(a.mapView, MotionEvent.ACTION_MOVE, new float[] { 250, 250 }, new float[] { 250, 350 });
		touch(a.mapView, MotionEvent.ACTION_MOVE, new float[] { 300, 300 }, new float[] { 200, 300 });
		touch(a.mapView, MotionEvent.ACTION_UP, new float[] { 200, 300 });
		assertEquals(270, a.mapWnd.getRotateAngle());
	}

	@Test
	public void aRouteBetweenTwoShopsIsDrawnAsL1AndNoneToTheEntrance() throws Exception {
		MapActivity a = open(mapOfTheMall());
		Coordinate coffee = shop(a, 5101);
		Coordinate hotpot = shop(a, 5102);
		// the shortest way: out of the coffee shop, along the corridor, into the hot pot
		List<List<Coordinate>> routes = new ArrayList<List<Coordinate>>();
		// The empty strings go in for the route's named parts; the routes list is filled in place,
		// and its first route is checked point by point, rounded to six decimals.
		new RouteCalculator(a.mapWnd).computeRoute("", "", coffee, "", hotpot, routes, new ArrayList<String>());
		List<String> points = new ArrayList<String>();
		for (Coordinate c : routes.get(0)) {
			points.add(String.format("%.6f %.6f", c.xCoord, c.yCoord));
		}
		assertEquals("[116.480710 39.996720, 116.480710 39.996720, 116.480710 39.996665, 116.480930 39.996665, "
				+ "116.480930 39.996610, 116.480930 39.996610]", points.toString());

		// The manager draws into the screen's own line and point layers, so their counts show the
		// result.
		RouteLayerManager route = new RouteLayerManager(a.mapView, a, a.lineLayer, a.pointLayer);
		route.showRoute(hotpot, coffee);
		assertEquals(1, a.lineLayer.getCount());
		// A route that is found appears as a single line event tagged L1.
		assertEquals("L1", a.lineLayer.getEvent(0).getTag());

		// the entrance's walkway joins no corridor
		route.showRoute(new Coordinate(116.4808, 39.9965), coffee);
		assertEquals("路线计算失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.lineLayer.getCount());
	}

	@Test
	public void aFloorWithoutItsMapFileClosesTheMap() throws Exception {
		Intent intent = mapOfTheMall();
		MallInfo mark = (MallInfo) intent.getSerializableExtra("mark");
		Category first = (Category) mark.getFloors().get(0);
		// The first floor's summary is changed to name a zip that the backend does not serve.
		first.setSummary(first.getSummary().replace("map_11.zip", "map_19.zip"));
		intent.putExtra("mark", mark);
		File dir = new File(MapManager.externalDir + "/com.nordarex.ips.mobile.assistant/1/11");
		// A floor file cached by an earlier run would be used without a download, so it is deleted
		// first.
		if (dir.exists()) {
			MapManager.deleteDir(dir.getPath());
		}
		MapActivity a = TestSupport.launch(MapActivity.class, intent).get();
		// The failed download shows a toast and finishes the screen before mapLoaded is ever set.
		TestSupport.waitUntil("the map closed", a::isFinishing);
		assertEquals("下载文件失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.mapLoaded);
	}
	/** The map's camera, as Robolectric's camera shadow hands it frames. */
	private static Camera camera(MapActivity a) throws Exception {
		// CameraPreview keeps its Camera in a private field, which is read by reflection; it stays
		// null until the camera opens.
		Field field = CameraPreview.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(a.findViewById(R.id.cameraPreview));
	}

	/** Starts the camera from a button, with the phone's orientation sensor (facing east, held flat). */
	private static Camera startCamera(MapActivity a, View button) throws Exception {
		SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is added before the click, so the screen can find it when
		// locating starts.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		button.performClick();
		TestSupport.waitUntil("the camera open", () -> camera(a) != null);
		// Azimuth 90 with zero pitch and roll is sent only once the camera is open.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] { 90, 0, 0 }).build());
		return camera(a);
	}

	/** Frames of the light (none: -1), seen 192 px right of the frame's centre: the phone stands 44 cm west of it. */
	private static void frames(Camera camera, int light, int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(camera).invokePreviewCallback(TestSupport.lightFrame(light, 832));
		}
	}

	/** Two frames of the light lock the exposure, the third fetches its mall's lights. */
	private static void lockOn(MapActivity a, Camera camera, int light) throws Exception {
		frames(camera, light, 3);
		// canLocate turns true once the lights of the light's mall have arrived.
		TestSupport.waitUntil("the mall's lights", () -> a.navigationController.canLocate());
	}

	/** Whether a point event of the layer stands at (x, y) on the map. */
	private static boolean eventAt(MapActivity a, eMyTrackingLayer layer, double x, double y) {
		float[] p = screen(a, x, y);
		// hitTest selects whatever lies at the screen point; exactly one selected index in the
		// layer means one event is there.
		a.mapWnd.hitTest(p[0], p[1]);
		return layer.getSelectionIndexes().length == 1;
	}

	@Test
	public void locateMeDrawsThePhonesPlaceAndStops() throws Exception {
		MapActivity a = open(mapOfTheMall());
		Camera camera = startCamera(a, a.locateButton);
		// States are fixed objects of the controller, so assertSame compares the current state
		// with each getter.
		assertSame(a.navigationController.getLocationState(), a.navigationController.state);
		lockOn(a, camera, 101);
		assertSame(a.navigationController.getTrackingState(), a.navigationController.state);
		// Locking on draws nothing; the phone's point appears only with the next frame.
		assertEquals(0, a.pointLayer.getCount());
		frames(camera, 101, 1);
		// light 101 of floor 11 stands at 116.48065 39.99665; the phone 44 cm west of it
		assertEquals("LL", a.pointLayer.getEvent(0).getTag());
		// 0.44 m × 8.983e-6 degrees per metre ≈ 3.95e-6 degrees, so the point is expected at about
		// 116.480646, 39.99665.
		assertTrue(eventAt(a, a.pointLayer, 116.48065 - 0.44 * 8.983e-6, 39.99665));
		assertFalse(eventAt(a, a.pointLayer, 116.48085, 39.99670));

		// A second press stops locating with the done toast and returns the controller to idle.
		a.locateButton.performClick();
		assertEquals(a.getString(R.string.done), ShadowToast.getTextOfLatestToast());
		assertSame(a.navigationController.getIdleState(), a.navigationController.state);
		// The camera is released a little later, so the looper runs 500 ms before the field is
		// checked for null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(camera(a));
	}

	@Test
	public void navigatingToAShopOnTheFloorItsLightIsOn() throws Exception {
		MapActivity a = open(mapOfTheMall());
		Camera camera = startCamera(a, a.locateButton);
		lockOn(a, camera, 111);
		// the light is on floor 12: the map switches to it, then shows where the phone is
		frames(camera, 111, 1);
		TestSupport.waitUntil("floor 12's map file", () -> a.floorId == 12 && !a.mapLoaded);
		renderer(a).onDrawFrame(TestSupport.GL);
		TestSupport.waitUntil("the map-loaded callback", () -> a.mapLoaded);
		frames(camera, 111, 1);
		// The point is expected at the light's own coordinates on floor 12.
		assertTrue(eventAt(a, a.pointLayer, 116.48065, 39.99665));

		Coordinate sports = shop(a, 5103);
		tap(a, screen(a, sports.xCoord, sports.yCoord));
		TestSupport.waitUntil("the shop window", () -> a.shopWindow != null && a.shopWindow.isShown());
		// Navigating closes the shop window, draws an L1 route right away and leaves the
		// controller in its stop state.
		a.shopWindow.getView().findViewById(R.id.navigationPanel).performClick();
		assertFalse(a.shopWindow.isShown());
		assertEquals(1, a.lineLayer.getCount());
		assertEquals("L1", a.lineLayer.getEvent(0).getTag());
		assertSame(a.navigationController.getStopState(), a.navigationController.state);

		// Back during navigation stops it with a toast and clears the route, and the screen stays
		// open.
		a.onBackPressed();
		assertEquals("停止导航", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.lineLayer.getCount());
		assertFalse(a.isFinishing());
	}

	@Test
	public void navigatingWithNoLightInSightGivesUpAfter80Seconds() throws Exception {
		MapActivity a = open(mapOfTheMall());
		Coordinate coffee = shop(a, 5101);
		tap(a, screen(a, coffee.xCoord, coffee.yCoord));
		TestSupport.waitUntil("the shop window", () -> a.shopWindow != null && a.shopWindow.isShown());
		View navigate = a.shopWindow.getView().findViewById(R.id.navigationPanel);
		// Starting the camera from the navigation panel puts the controller in its route state.
		Camera camera = startCamera(a, navigate);
		assertSame(a.navigationController.getRouteState(), a.navigationController.state);
		frames(camera, -1, 1);
		// 81 s go by (the app's own clock is the real one: the navigation's start is moved back)
		Field start = NavigationController.class.getDeclaredField("startTime");
		start.setAccessible(true);
		// The controller measures elapsed time against startTime, so moving the start back 81000
		// ms makes the next frame see 81 s, past the 80 s limit.
		start.setLong(a.navigationController, start.getLong(a.navigationController) - 81000);
		frames(camera, -1, 1);
		// The timeout toast is the two message halves with "80" between them.
		assertEquals(a.getString(R.string.msg_timeout_1) + "80" + a.getString(R.string.msg_timeout_2),
				ShadowToast.getTextOfLatestToast());
		assertSame(a.navigationController.getIdleState(), a.navigationController.state);

		// again, with a light in sight: the route from the phone to the shop
		camera = startCamera(a, navigate);
		lockOn(a, camera, 101);
		// After lock-on the route is still not drawn; it appears only once a frame has placed the
		// phone.
		assertEquals(0, a.lineLayer.getCount());
		frames(camera, 101, 1);
		assertEquals("L1", a.lineLayer.getEvent(0).getTag());
	}

	@Test
	public void aLightOfAnotherMallStopsLocating() throws Exception {
		MapActivity a = open(mapOfTheMall());
		Camera camera = startCamera(a, a.locateButton);
		// Light 201 belongs to another mall, so three frames lead to a toast naming that mall's
		// name.
		frames(camera, 201, 3);
		TestSupport.waitUntil("the other mall's name", () -> String.format(a.getString(R.string.msg_error_other_mall), "中关村云集商场")
				.equals(ShadowToast.getTextOfLatestToast()));
		// Locating is turned off and the controller goes back to idle.
		assertFalse(a.navigationController.canLocate());
		assertSame(a.navigationController.getIdleState(), a.navigationController.state);
	}
	@Test
	public void aPanoramaMarkerOnTheMapOpensItsScene() throws Exception {
		// no screen of the app gives the map the "pano" extra that puts the panoramas on it
		MapActivity a = open(mapOfTheMall().putExtra("pano", true));
		TestSupport.waitUntil("the floor's two panoramas", () -> a.panoLayer.getCount() == 2);
		// These coordinates are those of one panorama marker; tapping it starts the scene screen
		// with that scene's JSON path.
		tap(a, screen(a, 116.48075, 39.99668));
		Intent intent = TestSupport.nextStarted(a);
		assertEquals("http://api.example/files/pano/scene_11-1.json", intent.getStringExtra("extra_path"));

		PanoramaSceneActivity scene = TestSupport.launch(PanoramaSceneActivity.class, intent).get();
		// The GL view becomes focusable in touch mode once the scene has loaded, which serves as
		// the loaded signal.
		TestSupport.waitUntil("the scene loaded", () -> scene.getGLSurfaceView().isFocusableInTouchMode());
		assertFalse(scene.isFinishing());
		ImageView mode = (ImageView) scene.findViewById(R.id.panoramamodeView);
		assertEquals(R.drawable.dragonly, shadowOf(mode.getDrawable()).getCreatedFromResId());
		// Each tap on the mode view switches between drag-only and sensor control, and each switch
		// changes its icon.
		mode.performClick();
		assertEquals("可晃动手机移动全景地图", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sensor, shadowOf(mode.getDrawable()).getCreatedFromResId());
		mode.performClick();
		assertEquals(R.drawable.dragonly, shadowOf(mode.getDrawable()).getCreatedFromResId());
		scene.findViewById(R.id.panoramacloseBUT).performClick();
		assertTrue(scene.isFinishing());
	}

	@Test
	public void aPanoramaWithoutAPathOrSceneIsNotShown() throws Exception {
		MapActivity a = open(mapOfTheMall());
		// An empty path starts no activity.
		PanoManager.openPanorama(a, "");
		assertNull(shadowOf(a).getNextStartedActivity());
		// The backend has no scene 99, so the scene screen shows its notice and finishes.
		Intent intent = new Intent(a, PanoramaSceneActivity.class).putExtra("extra_path", "http://api.example/files/pano/scene_99.json");
		PanoramaSceneActivity scene = TestSupport.launch(PanoramaSceneActivity.class, intent).get();
		TestSupport.waitUntil("the notice", () -> scene.isFinishing());
		assertEquals("十分抱歉，该地点的全景影像正在升级", ShadowToast.getTextOfLatestToast());
		// An empty extra_path finishes the scene screen at once, with no wait.
		PanoramaSceneActivity none = TestSupport.launch(PanoramaSceneActivity.class, intent.putExtra("extra_path", "")).get();
		assertTrue(none.isFinishing());
	}
}
