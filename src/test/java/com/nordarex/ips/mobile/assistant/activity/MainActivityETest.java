/*
 * Drives the home tab activity under Robolectric. Each test signs a user in, fixes what the
 * device's location reports, launches the activity with a city list and the tab-mode flag, then
 * checks the views, the saved city id and the intents the activity starts. The helpers share the
 * launched activity through the main field, so located and waitForFeed only work after launch has
 * set it. Location reaches the activity in one of two ways: through TestSupport's device position
 * when it starts, or by calling its location listener directly. The feed and banners load
 * asynchronously, so tests poll with waitUntil before asserting.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.User;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab as HomeActivityE starts it (cities, is_tab_mode): city, feed, banners, badge, quick menu, guide. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityETest {
	private Context app;
	/**
	 * Set by launch and read by every helper after it; it is null until a test has launched the
	 * activity.
	 */
	private MainActivityE_ main;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// The user singleton gets an id and a token before any activity starts, so each launch
		// begins as this signed-in user.
		User user = User.getInstance(app);
		user.setId("10001");
		user.setToken("tok-10001");
	}

	/** A last fix is known, but the Geocoder finds no address for it. */
	private void knownFix() throws Exception {
		// The coordinates match those in located() and locatedInBeijing(), but with a null city
		// and address the activity has no city to match at start.
		TestSupport.deviceAt(39.91, 116.46, null, null);
	}

	/**
	 * The raw list goes into the intent as Serializable, so callers must pass a serializable list
	 * such as an ArrayList; a non-serializable List fails at this cast.
	 */
	private MainActivityE_ launch(List cities) {
		Intent intent = new Intent(app, MainActivityE_.class);
		intent.putExtra("cities", (Serializable) cities);
		intent.putExtra("is_tab_mode", true);
		main = TestSupport.launch(MainActivityE_.class, intent).get();
		return main;
	}

	/** What the location SDK reports to its listener once it has an address. */
	private void located(String city, String address) throws Exception {
		// This four-argument BDLocation constructor is not public, so it is reached by reflection
		// and made accessible before use.
		Constructor<BDLocation> c = BDLocation.class.getDeclaredConstructor(double.class, double.class, String.class, String.class);
		c.setAccessible(true);
		// Delivered on the test thread straight to the activity's listener method, as if the SDK
		// had just resolved an address.
		main.onReceiveLocation(c.newInstance(39.91, 116.46, city, address));
	}

	private void waitForFeed(final int size) throws Exception {
		TestSupport.waitUntil("a feed of " + size, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both halves are required. The feed can reach its size before any banner arrives,
				// and a banner adapter alone would not show that the feed has loaded.
				return main.recommends.size() == size && main.bannerPager.getAdapter() != null
						&& main.bannerPager.getAdapter().getCount() > 0;
			}
		});
	}

	/** The device is in Beijing: the home tab detects the city from its location and address. */
	private void locatedInBeijing() throws Exception {
		// Unlike knownFix, this position comes with a city and an address, so the activity can
		// pick its city without the picker dialog.
		TestSupport.deviceAt(39.91, 116.46, "北京市", "朝阳区建国路87号");
		launch(HomeActivityETest.cities());
		// Beijing's feed has three items in the test data; the assertions below rely on that
		// count.
		waitForFeed(3);
	}

	@Test
	public void locatedCityShowsItsFeedBannersAndPages() throws Exception {
		locatedInBeijing();
		// The location reports "北京市" but the label shows the list's name "北京"; the matched city
		// has code 1, and that code is the one saved.
		assertEquals("北京", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
		assertEquals(1, CityInfo.getSavedCityId(app));
		// The stored address is the location's city string followed directly by its address
		// string.
		assertEquals("北京市朝阳区建国路87号", main.currentAddress);
		assertEquals(39.91, main.latitude, 1e-6);

		// banners with one dot each; the dots follow the page
		assertEquals(3, main.bannerPager.getAdapter().getCount());
		LinearLayout dots = main.dotsLayout;
		assertEquals(3, dots.getChildCount());
		// Moving to page 2 must switch the dot drawables: dot 2 uses the selected circle and dot 0
		// goes back to normal.
		main.bannerPager.setCurrentItem(2);
		assertEquals(R.drawable.bg_circle_select, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_circle_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// a second page: the city has no more
		main.recommendList.getFooterView().performClick();
		TestSupport.waitUntil("the empty second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The only visible sign of an empty page is this toast, so the test waits for its
				// text and then checks that the three items stay as they were.
				return "没有更多推荐信息了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(3, main.recommends.size());
	}

	@Test
	public void feedItemOpensTheActivityAndItsMallNameTheMall() throws Exception {
		locatedInBeijing();
		// ListView positions count the header views, so the first feed item sits at the header
		// count and not at 0.
		int headers = main.recommendList.getHeaderViewsCount();
		main.recommendList.performItemClick(null, headers, 0);
		Intent details = TestSupport.nextStarted(main);
		assertEquals(Details.class.getName(), details.getComponent().getClassName());
		// The first Beijing item leads to Details with type 2, activity 1 and market 1, and its
		// mall travels as the "mark" extra.
		assertEquals(2, details.getIntExtra("type", 0));
		assertEquals(1, details.getIntExtra("activity_id", 0));
		assertEquals(1, details.getIntExtra("market_id", 0));
		assertEquals(1, ((MallInfo) details.getSerializableExtra("mark")).getMallId());

		// A row built fresh through the adapter at the third feed position; its place label is
		// clickable on its own, apart from the row's item click.
		View row = main.recommendList.getAdapter().getView(headers + 2, null, main.recommendList);
		assertEquals("中关村云集商场", ((TextView) row.findViewById(R.id.tv_place)).getText().toString());
		row.findViewById(R.id.tv_place).performClick();
		Intent market = TestSupport.nextStarted(main);
		assertEquals(MarketActivity.class.getName(), market.getComponent().getClassName());
		MallInfo mall = (MallInfo) market.getSerializableExtra("market");
		assertEquals(2, mall.getMallId());
		assertEquals("中关村云集商场", mall.getMallName());
	}

	@Test
	public void withoutAnAddressTheCityIsPickedFromADialog() throws Exception {
		// No device position is set here, so nothing locates the activity and the city picker is
		// already showing when launch returns.
		launch(HomeActivityETest.cities());
		Dialog picker = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) picker.findViewById(R.id.selectCities);
		assertNotNull(grid);
		// The picker lists both cities from HomeActivityETest.cities().
		assertEquals(2, grid.getAdapter().getCount());

		// The second cell is Shanghai, code 2; choosing it closes the dialog and loads a two-item
		// feed.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertFalse(picker.isShowing());
		waitForFeed(2);
		assertEquals("上海", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
		assertEquals(2, CityInfo.getSavedCityId(app));
	}

	@Test
	public void aPlaceInNoCityOfTheListOffersThePicker() throws Exception {
		// Guangzhou's name matches no city in the list, so the picker is offered instead of a
		// feed.
		TestSupport.deviceAt(23.13, 113.32, "广州市", "天河区天河路208号");
		launch(HomeActivityETest.cities());
		TestSupport.waitUntil("the city picker", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog shown = ShadowDialog.getLatestDialog();
				return shown != null && shown.isShowing() && shown.findViewById(R.id.selectCities) != null;
			}
		});
		// Neither the city nor the fix is kept: selectedCity stays null and latitude keeps its
		// default of 0.
		assertNull(main.selectedCity);
		assertEquals(0, main.latitude, 0);
	}

	@Test
	public void switchingTheCityReloadsFeedAndBanners() throws Exception {
		locatedInBeijing();
		View chooser = main.findViewById(R.id.cityChooser);
		// Tapping the city name opens the inline chooser grid, which is separate from the picker
		// dialog.
		main.findViewById(R.id.cityNameWrapper).performClick();
		assertEquals(View.VISIBLE, chooser.getVisibility());

		((GridView) chooser).performItemClick(null, 1, 1);
		// Choosing a city hides the grid as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, chooser.getVisibility());
		waitForFeed(2);
		assertEquals("上海", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
		assertEquals(2, CityInfo.getSavedCityId(app));
		// waitForFeed also passes on Beijing's three banners that are still showing, so the test
		// waits here for Shanghai's own count of 2.
		TestSupport.waitUntil("Shanghai's banners", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.bannerPager.getAdapter().getCount() == 2;
			}
		});
		assertEquals(2, main.dotsLayout.getChildCount());

		// Shanghai's second banner: its mall's activity opens with the activity's own texts
		((View) main.bannerPager.getAdapter().instantiateItem(main.bannerPager, 1)).performClick();
		Intent next = TestSupport.nextStarted(main);
		// The started intent is launched for real, so the title is the one Details loads for
		// Shanghai's activity.
		final Details details = TestSupport.launch(Details.class, next).get();
		TestSupport.waitUntil("the activity's title", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "江景观影夜".equals(((TextView) details.findViewById(R.id.my_year)).getText().toString());
			}
		});
	}

	@Test
	public void unreadMessagesLightTheArrowWhichOpensTheMessages() throws Exception {
		knownFix();
		launch(HomeActivityETest.cities());
		final ImageView arrow = (ImageView) main.findViewById(R.id.arrow);
		TestSupport.waitUntil("the unread badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The arrow's drawable changes to icon_arrow_on once the unread count arrives;
				// polling on the resource id catches that change.
				return shadowOf(arrow.getDrawable()).getCreatedFromResId() == R.drawable.icon_arrow_on;
			}
		});
		arrow.performClick();
		Intent messages = TestSupport.nextStarted(main);
		assertEquals(UserMessageActivity.class.getName(), messages.getComponent().getClassName());
	}

	@Test
	public void quickMenuOpensMapSelectionAndScoreMallForTheCity() throws Exception {
		knownFix();
		launch(HomeActivityETest.cities());
		// The quick menu is a view inside the feed list, found through the list.
		View quickMenu = main.recommendList.findViewById(R.id.menu_container);
		// no city yet: nothing opens
		((LinearLayout) quickMenu).getChildAt(0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		located("北京市", "北京市朝阳区建国路87号");
		waitForFeed(3);
		((LinearLayout) quickMenu).getChildAt(0).performClick();
		Intent map = TestSupport.nextStarted(main);
		assertEquals(ChoiceMapActivity.class.getName(), map.getComponent().getClassName());
		// The map entry carries the city, the fix and the full address that located() delivered.
		assertEquals(1, ((CityInfo) map.getSerializableExtra("city")).getCode());
		assertEquals(39.91, map.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(116.46, map.getDoubleExtra("lon", 0), 1e-6);
		assertEquals("北京市朝阳区建国路87号", map.getStringExtra("address"));

		((LinearLayout) quickMenu).getChildAt(1).performClick();
		Intent selection = TestSupport.nextStarted(main);
		assertEquals(RecommendSelectionActivity.class.getName(), selection.getComponent().getClassName());
		assertEquals(1, selection.getIntExtra("city_id", 0));

		((LinearLayout) quickMenu).getChildAt(3).performClick();
		Intent mall = TestSupport.nextStarted(main);
		assertEquals(ScoreMallActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals(1, mall.getIntExtra("cityId", 0));
	}

	@Test
	public void guideShowsOnTheFirstRunOnly() throws Exception {
		knownFix();
		launch(HomeActivityETest.cities());
		// The guide overlay appears on the first window focus, and the "first_main" flag in the
		// "common" preferences is cleared at the same moment.
		main.onWindowFocusChanged(true);
		View overlay = main.findViewById(R.id.fullOverlay);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertFalse(app.getSharedPreferences("common", Context.MODE_PRIVATE).getBoolean("first_main", true));
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		// A second focus change keeps the overlay hidden because the flag is now false.
		main.onWindowFocusChanged(true);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void unknownCityFeedOffersARetry() throws Exception {
		knownFix();
		// The one city has code 99 but the name "北京". Its name matches the location, so it is
		// chosen, and its feed request then fails.
		ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
		CityInfo gone = new CityInfo();
		gone.setCode(99);
		gone.setName("北京");
		cities.add(gone);
		launch(cities);
		located("北京市", "北京市朝阳区建国路87号");
		TestSupport.waitUntil("the error dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		// The failure shows as an alert dialog with a retry message, and the feed stays empty.
		assertEquals("获取推荐信息失败，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, main.recommends.size());
	}
}
