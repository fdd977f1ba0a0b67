/*
 * Drives ChoiceMapActivityOld under Robolectric with a one-city seed list passed as intent extras,
 * then checks which screen, toast or dialog results. Each test sets up state before open(), such
 * as the device position or the update JSON given as extra_update. open() launches the activity
 * and idles the main looper so work posted during start has run before any assertion. Helpers read
 * the results back: the options menu's search view, text views by id, the visible rows of the tree
 * list, and the intent that starts MarketActivity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;
import com.nordarex.ips.mobile.assistant.resource.PromptHistory;
import com.nordarex.ips.mobile.assistant.view.CustomSearchView;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeViewList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old choice map, started with its extras (cities with their districts and malls,
 * extra_update, extra_add_score). Nothing in the app starts it. Seed data: mall 1 星河汇购物中心 has
 * a coffee shop, mall 2 中关村云集商场 has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceMapActivityOldTest {

	/**
	 * Coordinates of the two seeded malls. Tests offset them to place the device near a mall or
	 * kilometres away, and tap the map on them.
	 */
	private static final double MALL1_LAT = 39.9967;
	private static final double MALL1_LON = 116.4808;
	private static final double MALL2_LAT = 39.9847;
	private static final double MALL2_LON = 116.3172;

	private Context context;
	private ChoiceMapActivityOld activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// Saved before each launch, so the stored city id equals code 1, the code that cities()
		// gives the seeded city.
		CityInfo.saveCityId(context, 1);
	}

	/**
	 * Builds a serializable mall for the extras. withStores adds one placeholder store, and that
	 * store decides below whether the info panel button opens the mall or only shows the no-store
	 * toast.
	 */
	private static MallInfo mall(int id, String name, double lat, double lon, boolean withStores) {
		MallInfo mall = new MallInfo();
		mall.setMallId(id);
		mall.setMallName(name);
		mall.setLatitude(lat);
		mall.setLongitude(lon);
		if (withStores) {
			mall.getStores().add("store");
		}
		return mall;
	}

	/** Beijing with 朝阳区 (mall 1, with stores) and 海淀区 (mall 2, without). */
	private static ArrayList<CityInfo> cities() {
		Section chaoyang = new Section();
		chaoyang.setTitle("朝阳区");
		chaoyang.getItems().add(mall(1, "星河汇购物中心", MALL1_LAT, MALL1_LON, true));
		Section haidian = new Section();
		haidian.setTitle("海淀区");
		haidian.getItems().add(mall(2, "中关村云集商场", MALL2_LAT, MALL2_LON, false));
		CityInfo city = new CityInfo();
		city.setCode(1);
		city.setName("北京");
		city.getDistricts().add(chaoyang);
		city.getDistricts().add(haidian);
		// Declared as an ArrayList rather than a List because putExtra needs a Serializable value,
		// and ArrayList is one.
		ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
		cities.add(city);
		return cities;
	}

	/**
	 * Launches with the seeded cities, the given update JSON (null for none) and extra_add_score
	 * 0. It then idles the main looper so anything posted during creation has run.
	 */
	private void open(String update) {
		Intent intent = new Intent(context, ChoiceMapActivityOld.class);
		intent.putExtra("cities", cities());
		intent.putExtra("extra_update", update);
		intent.putExtra("extra_add_score", 0);
		activity = TestSupport.launch(ChoiceMapActivityOld.class, intent).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The search view is the action view of an options-menu item, so it is reachable only once the
	 * menu exists. The map-mode test checks it for null first.
	 */
	private CustomSearchView searchView() {
		return (CustomSearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search_view).getActionView();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds every row fresh with a null convertView and keeps the label only when tv is visible.
	 * Rows with a hidden label are skipped, so the unfiltered tree yields just [北京].
	 */
	private List<String> treeRows() {
		TreeViewList list = (TreeViewList) activity.findViewById(R.id.id_mExplist);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row.findViewById(R.id.tv).getVisibility() == View.VISIBLE) {
				rows.add(((TextView) row.findViewById(R.id.tv)).getText().toString());
			}
		}
		return rows;
	}

	/**
	 * The mall id is checked twice: as market_id, where -1 means absent, and inside the serialized
	 * market extra. market_search is null when no search was made.
	 */
	private static void assertOpensMall(Intent intent, int id, String search) {
		assertEquals("com.nordarex.ips.mobile.assistant.activity.MarketActivity", intent.getComponent().getClassName());
		assertEquals(id, intent.getIntExtra("market_id", -1));
		assertEquals(id, ((MallInfo) intent.getSerializableExtra("market")).getMallId());
		assertEquals(search, intent.getStringExtra("market_search"));
	}

	/** J12: standing in a mall (within 100 m) opens it at once. */
	@Test
	public void withinAHundredMetresTheMallOpens() throws Exception {
		// 0.0003 degrees of latitude is about 33 m north of mall 1, inside the 100 m radius.
		TestSupport.deviceAt(MALL1_LAT + 0.0003, MALL1_LON, null, null);
		open(null);
		assertOpensMall(TestSupport.nextStarted(activity), 1, null);
	}

	/** J12: a mall within 20 km is focused and shown in the info panel, which opens it; one without shops only toasts. */
	@Test
	public void withinTwentyKilometresTheNearestMallIsFocused() throws Exception {
		// 0.03 degrees of longitude near 40°N is about 2.6 km east of mall 2. That is beyond 100 m
		// but within 20 km, and mall 1 is about 11.5 km away, so mall 2 is the nearest.
		TestSupport.deviceAt(MALL2_LAT, MALL2_LON + 0.03, null, null);
		open(null);
		TestSupport.waitUntil("the info panel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.relativeLayout1).isShown();
			}
		});
		assertEquals("中关村云集商场", text(R.id.name));
		// Reset so the toast checked next can only come from this click.
		ShadowToast.reset();
		activity.findViewById(R.id.imageButton1).performClick();
		// Mall 2 was built without stores, so the panel button only toasts.
		assertEquals(context.getString(R.string.noting_no_store), ShadowToast.getTextOfLatestToast());

		// Tapping mall 1's marker switches the panel to it. Because mall 1 has a store, the same
		// button now starts MarketActivity without a keyword.
		TestSupport.tapMap(activity, MALL1_LAT, MALL1_LON);
		assertEquals("星河汇购物中心", text(R.id.name));
		activity.findViewById(R.id.imageButton1).performClick();
		assertOpensMall(TestSupport.nextStarted(activity), 1, null);
	}

	/** J11 in map mode: search_malls highlights the malls with a match; a highlighted mall opens with the keyword. */
	@Test
	public void mapModeSearchHighlightsMallsAndPassesTheKeyword() throws Exception {
		open(null);
		assertNotNull(searchView());
		// Submitting the query (second argument true) records it in the prompt history and shows a
		// loading dialog. The closing of that dialog is what marks the search reply below.
		searchView().setQuery("咖啡", true);
		assertTrue(PromptHistory.getHistory(activity).contains("咖啡"));
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		TestSupport.waitUntil("the search reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !loading.isShowing();
			}
		});
		TestSupport.tapMap(activity, MALL1_LAT, MALL1_LON);
		assertEquals("星河汇购物中心", text(R.id.name));
		activity.findViewById(R.id.imageButton1).performClick();
		// The keyword from the map-mode search travels on to MarketActivity as market_search.
		assertOpensMall(TestSupport.nextStarted(activity), 1, "咖啡");
	}

	/** J11 in list mode (home toggles the mode): the tree keeps the malls whose names match, under their city. */
	@Test
	public void listModeSearchFiltersTheTree() throws Exception {
		open(null);
		// Home switches to list mode, which the overlays confirm: the lower one is visible and the
		// upper one invisible.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lower_overlay).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.upper_overlay).getVisibility());
		assertEquals("[北京]", treeRows().toString());

		searchView().setQuery("云集", true);
		assertEquals("[北京, 中关村云集商场]", treeRows().toString());
		assertTrue(PromptHistory.getHistory(activity).contains("云集"));

		// An empty query set without submitting restores the unfiltered tree.
		searchView().setQuery("", false);
		assertEquals("[北京]", treeRows().toString());
	}

	/**
	 * Update reply handed in as extra_update. The two update_content lines are expected joined by
	 * a newline in the dialog message.
	 */
	private static final String FORCED_UPDATE = "{\"err_code\":0,\"level\":2,\"version_code\":2,\"version_name\":\"1.1\","
			+ "\"update_content\":[\"新增室内全景\",\"修复若干问题\"],\"url\":\"http://api.example/app/assistant-1.1.apk\"}";

	/** J13: a forced update asks to update; cancelling closes the screen. */
	@Test
	public void forcedUpdateCancelClosesTheScreen() throws Exception {
		open(FORCED_UPDATE);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof AlertDialog && shown.isShowing());
		AlertDialog dialog = (AlertDialog) shown;
		assertEquals(context.getString(R.string.msg_update_title), shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新增室内全景\n修复若干问题"));
		// The negative button cancels the forced update. After idling, the activity is finishing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/** J13: updating now shows the download's progress, which a forced update cannot cancel. */
	@Test
	public void forcedUpdateShowsTheDownloadsProgress() throws Exception {
		open(FORCED_UPDATE);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the positive click the latest dialog is the progress dialog, recognised by its
		// progress_percent view.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(R.id.progress_percent));
		assertTrue(progress.isShowing());
		// Not cancelable, so the back key cannot dismiss it while the forced download runs.
		assertFalse(shadowOf(progress).isCancelable());
	}
}
