/*
 * Tests ChoiceMapActivity under Robolectric in the two ways it is started. One launch passes a
 * city object with a position; the other passes a city id, action 1 and a mall id. The city's
 * districts and malls are awaited with TestSupport.waitUntil before assertions, because the seed
 * city carries only a code and name. Helpers read back the district tree, the hot-mall grid in the
 * tree's header, the map's info window and the latest dialog. treeRows skips header and footer
 * rows so indexes count tree rows only, and clickTreeRow adds the header count back when clicking.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeViewList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The city's mall map, started as MainMenuClickListener starts it (city, lat, lon, address) and as
 * MallMapClickListener starts it (city_id, action 1, mall_id). Seed data: Beijing (city 1) has
 * 星河汇购物中心 (mall 1, 朝阳区) and 中关村云集商场 (mall 2, 海淀区), both hot.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceMapActivityTest {

	private Context context;
	private ChoiceMapActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// City 1 is saved, the same code that beijing() uses.
		CityInfo.saveCityId(context, 1);
	}

	/**
	 * Only code and name are set. The districts and malls are requested per city, which is why
	 * every test waits for the tree.
	 */
	private static CityInfo beijing() {
		CityInfo city = new CityInfo();
		city.setCode(1);
		city.setName("北京");
		return city;
	}

	/** As MainMenuClickListener starts it. */
	private void openFromMenu(CityInfo city, double lat, double lon) throws Exception {
		Intent intent = new Intent(context, ChoiceMapActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("lat", lat);
		intent.putExtra("lon", lon);
		// These tests pass a position of 0, 0 when the screen should open without one, which shows
		// the list. The real fix in nearestMallIsSuggested opens the map instead.
		intent.putExtra("address", "");
		activity = TestSupport.launch(ChoiceMapActivity.class, intent).get();
	}

	/**
	 * Polls until the tree has exactly the given number of rows. Here 2 means both district rows
	 * have loaded.
	 */
	private void waitForTree(final int rows) throws Exception {
		TestSupport.waitUntil("the district tree", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return treeRows().size() == rows;
			}
		});
	}

	private TreeViewList tree() {
		return (TreeViewList) activity.findViewById(R.id.tree_view);
	}

	/** The name and count shown on each tree row (without the hot malls header). */
	private List<String> treeRows() {
		TreeViewList list = tree();
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Runs from the first row after the headers to the last row before the footers, so index 0
		// is the first district. A label is followed by its count only when tv_num is visible,
		// e.g. "朝阳区 1"; mall rows show no count.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView count = (TextView) row.findViewById(R.id.tv_num);
			rows.add(((TextView) row.findViewById(R.id.tv)).getText()
					+ (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
		}
		return rows;
	}

	private void clickTreeRow(int index) {
		TreeViewList list = tree();
		// Turns a tree index into an adapter position by adding the header count. It then idles
		// the main looper so the click's effects are done before asserting.
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The mall info window shown on the map, or null. */
	private ViewGroup infoWindow() {
		MapView map = TestSupport.mapView(activity);
		for (int i = 0; i < map.getChildCount(); i++) {
			View child = map.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1
					&& ((ViewGroup) child).getChildAt(0) instanceof ViewGroup) {
				return (ViewGroup) ((ViewGroup) child).getChildAt(0);
			}
		}
		return null;
	}

	private static String infoTitle(ViewGroup window) {
		// The window's second child is read as the title text.
		return ((TextView) window.getChildAt(1)).getText().toString();
	}

	/**
	 * Checks the target class, market_id (-1 means absent), market_name, and the mall id inside
	 * the serialized market extra.
	 */
	private static void assertOpensMall(Intent intent, int id, String name) {
		assertEquals("com.nordarex.ips.mobile.assistant.activity.MarketActivity", intent.getComponent().getClassName());
		assertEquals(id, intent.getIntExtra("market_id", -1));
		assertEquals(name, intent.getStringExtra("market_name"));
		assertEquals(id, ((MallInfo) intent.getSerializableExtra("market")).getMallId());
	}

	/** J5, J6, J7: without a position the list shows: districts, hot malls; a tapped mall opens. */
	@Test
	public void districtTreeAndHotMallsOpenTheTappedMall() throws Exception {
		openFromMenu(beijing(), 0, 0);
		waitForTree(2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.listLayout).getVisibility());
		// Both districts start collapsed, each with a count of one mall.
		assertEquals("[朝阳区 1, 海淀区 1]", treeRows().toString());

		// Index 1 is 海淀区. Expanding it inserts its mall as the third row, which index 2 then
		// clicks.
		clickTreeRow(1);
		assertEquals("[朝阳区 1, 海淀区 1, 中关村云集商场]", treeRows().toString());
		clickTreeRow(2);
		assertOpensMall(TestSupport.nextStarted(activity), 2, "中关村云集商场");

		// The hot grid is reached through the tree because it sits in the tree's header. Its
		// adapter fills later, hence the wait for two malls.
		final GridView hot = (GridView) tree().findViewById(R.id.hot_item);
		TestSupport.waitUntil("the hot malls", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hot.getAdapter().getCount() == 2;
			}
		});
		View first = hot.getAdapter().getView(0, null, hot);
		assertEquals("星河汇购物中心", ((TextView) first.findViewById(R.id.mall_name)).getText().toString());
		// Clicking the first hot mall opens mall 1. Only the class and id are checked here.
		hot.performItemClick(first, 0, 0);
		Intent intent = TestSupport.nextStarted(activity);
		assertEquals("com.nordarex.ips.mobile.assistant.activity.MarketActivity", intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("market_id", -1));
	}

	/** J9: the name filter keeps the matching malls under their districts; clearing shows all again. */
	@Test
	public void filterByNameAndClear() throws Exception {
		openFromMenu(beijing(), 0, 0);
		waitForTree(2);
		EditText edit = (EditText) activity.findViewById(R.id.search_view);
		edit.setText("云集");
		// The filter is applied by sending the search editor action after setting the text.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Districts stay listed, with counts of matching malls: 朝阳区 drops to 0 and 海淀区 expands to
		// show its one match.
		assertEquals("[朝阳区 0, 海淀区 1, 中关村云集商场]", treeRows().toString());

		// clear_key empties the field and restores the unfiltered counts.
		activity.findViewById(R.id.clear_key).performClick();
		assertEquals("", edit.getText().toString());
		assertEquals("[朝阳区 1, 海淀区 1]", treeRows().toString());
	}

	/** J8 from MallMapClickListener: the map opens on the given mall's window; another marker's tap shows that mall. */
	@Test
	public void mallFromFindOpensOnTheMapAndMarkerTapsShowTheMall() throws Exception {
		Intent intent = new Intent(context, ChoiceMapActivity.class);
		intent.putExtra("city_id", 1);
		intent.putExtra("action", 1);
		intent.putExtra("mall_id", 2);
		activity = TestSupport.launch(ChoiceMapActivity.class, intent).get();
		// Each poll first advances the main looper by 300 ms, so delayed map work can run until
		// the info window appears.
		TestSupport.waitUntil("the given mall's window", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
				return infoWindow() != null;
			}
		});
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mapLayout).getVisibility());
		assertEquals("中关村云集商场", infoTitle(infoWindow()));

		// These are mall 1's coordinates. Tapping there moves the window to mall 1, and clicking
		// the window opens it.
		TestSupport.tapMap(activity, 39.9967, 116.4808);
		assertEquals("星河汇购物中心", infoTitle(infoWindow()));
		infoWindow().performClick();
		assertOpensMall(TestSupport.nextStarted(activity), 1, "星河汇购物中心");

		// Back removes the info window from the map.
		activity.onBackPressed();
		assertEquals(null, infoWindow());
	}

	/** J10: with a position the nearest mall is offered and opened. */
	@Test
	public void nearestMallIsSuggested() throws Exception {
		// 39.985, 116.318 lies about 75 m from mall 2, so mall 2 is the mall offered.
		openFromMenu(beijing(), 39.985, 116.318);
		TestSupport.waitUntil("the nearest mall dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog shown = ShadowDialog.getLatestDialog();
				// The nearest-mall dialog is told apart from other dialogs by its map_text_title
				// view.
				return shown != null && shown.isShowing() && shown.findViewById(R.id.map_text_title) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mapLayout).getVisibility());
		assertEquals("中关村云集商场", ((TextView) dialog.findViewById(R.id.map_text_title)).getText().toString());
		// use_location_id both dismisses the dialog and opens the offered mall.
		dialog.findViewById(R.id.use_location_id).performClick();
		assertTrue(!dialog.isShowing());
		assertOpensMall(TestSupport.nextStarted(activity), 2, "中关村云集商场");
	}

	/** J10: list/map toggle in the title, and re-locating from the list's map button moves the map to the fix. */
	@Test
	public void toggleListAndMapAndRelocate() throws Exception {
		// The device fix is set before launch, while the intent's 0, 0 still opens the screen on
		// the list.
		TestSupport.deviceAt(39.99, 116.40, null, null);
		openFromMenu(beijing(), 0, 0);
		waitForTree(2);
		View list = activity.findViewById(R.id.listLayout);
		View map = activity.findViewById(R.id.mapLayout);
		// Each click on right_lin toggles between the map and the list.
		activity.findViewById(R.id.right_lin).performClick();
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
		activity.findViewById(R.id.right_lin).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());

		// go_back is found through the tree. Clicking it shows the map, and the located position
		// then matches the device fix to within 1e-9.
		tree().findViewById(R.id.go_back).performClick();
		assertEquals(View.VISIBLE, map.getVisibility());
		TestSupport.waitUntil("the located position", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.mapView(activity).getMap().getLocationData() != null;
			}
		});
		assertEquals(39.99, TestSupport.mapView(activity).getMap().getLocationData().latitude, 1e-9);
		assertEquals(116.40, TestSupport.mapView(activity).getMap().getLocationData().longitude, 1e-9);
	}

	/** A failing get_city_malls (unknown city) offers a retry, which asks again. */
	@Test
	public void failedCityMallsOffersRetry() throws Exception {
		// Code 99 is not a seeded city, so get_city_malls fails for it.
		CityInfo unknown = new CityInfo();
		unknown.setCode(99);
		unknown.setName("X");
		openFromMenu(unknown, 0, 0);
		TestSupport.waitUntil("the error dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		final AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.retry), first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Retry must bring up a new AlertDialog, distinct from the first, showing the request was
		// made again. The tree stays empty.
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil("the error dialog again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof AlertDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(0, treeRows().size());
	}

	/** Without a city or a city id the screen closes. */
	@Test
	public void withoutACityTheScreenCloses() throws Exception {
		// An intent with no extras at all.
		ActivityController<ChoiceMapActivity> controller = TestSupport.launch(ChoiceMapActivity.class, new Intent(context, ChoiceMapActivity.class));
		activity = controller.get();
		assertTrue(activity.isFinishing());
		// The full lifecycle down to destroy is driven after the activity finished during launch,
		// and it must end destroyed.
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}
