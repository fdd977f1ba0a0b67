/*
 * Robolectric tests of the points mall, opened with the saved city id as the cityId extra after a
 * stub server is started and a user is signed in. The tests check the profile, points and gift
 * grid loaded from the stub, that each entry starts the expected screen with its extras, and that
 * a failed gift list and a missing city end in toasts. The city is saved per test rather than in
 * setUp, so the last test can open the mall with no city saved.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The points mall, started as the home screen's "spend" menu starts it (cityId). */
@RunWith(RobolectricTestRunner.class)
public class ScoreMallActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	private ScoreMallActivity open() {
		// The cityId extra comes from whatever city was saved before open() runs, so a test that
		// needs a city must save it first.
		Intent intent = new Intent(context, ScoreMallActivity.class).putExtra("cityId", CityInfo.getSavedCityId(context));
		return TestSupport.launch(ScoreMallActivity.class, intent).get();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void showsTheUsersPointsAndTheGiftsAndOpensAGift() throws Exception {
		CityInfo.saveCityId(context, 1);
		// the day's login, counted at the splash as the app starts
		JSONObject body = new JSONObject();
		// Posting get_user_info with the user's params before the mall opens counts the day's
		// login, which the login-days line below then reflects.
		BaseActivity.addUserParams(body);
		ApiRequest.post("http://api.example/index.php/Home/User/get_user_info", body.put("request", "get_user_info").toString());

		final ScoreMallActivity activity = open();
		final RecyclerView gifts = (RecyclerView) activity.findViewById(R.id.rv_shopping);
		// Waits for both the user name and at least one laid-out gift card, since the profile and
		// the gift list arrive separately.
		TestSupport.waitUntil("the profile and the gifts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "小鱼".equals(text((TextView) activity.findViewById(R.id.user_name))) && gifts.getChildCount() > 0;
			}
		});
		// The points shown must equal the stub backend's score for the user, so this holds
		// whatever that score is.
		assertEquals(String.valueOf(Backend.get().score("10001")), text((TextView) activity.findViewById(R.id.total_score)));
		assertEquals("您已经连续登陆4天", text((TextView) activity.findViewById(R.id.login_days)));
		assertEquals(8, gifts.getAdapter().getItemCount());
		// most clicked first
		assertEquals("极客数码贴膜券", text((TextView) gifts.getChildAt(0).findViewById(R.id.gift_name)));
		assertEquals("50积分", text((TextView) gifts.getChildAt(0).findViewById(R.id.gift_points)));

		gifts.getChildAt(0).performClick();
		Intent gift = TestSupport.nextStarted(activity);
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		// The first card, the most clicked gift, passes coupon id 6 in the couponid extra of the
		// gift screen it starts.
		assertEquals(6, gift.getIntExtra("couponid", 0));
	}

	@Test
	public void theEntriesOpenTasksHistoryExchangeScratchAndRules() throws Exception {
		CityInfo.saveCityId(context, 1);
		ScoreMallActivity activity = open();
		// entries and screens are parallel arrays: clicking entries[i] must start screens[i]; the
		// exchange screen is also checked for its city_id extra, which is the saved city 1.
		int[] entries = { R.id.action_today, R.id.action_mall, R.id.action_game, R.id.btnALL, R.id.title_back_im1 };
		Class[] screens = { MyTaskActivity.class, ScoreListActivity.class, GiftExchangeActivity.class, ScratchActivity.class,
				ScoreRuleActivity.class };
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			Intent next = TestSupport.nextStarted(activity);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == GiftExchangeActivity.class) {
				assertEquals(1, next.getIntExtra("city_id", 0));
			}
		}
	}

	@Test
	public void aBusyServerAndNoCityOnlyToast() throws Exception {
		// The next get_list call fails, giving the busy toast; with no city saved in this test,
		// the game entry shows the no-city toast.
		Backend.get().failNext("get_list");
		ScoreMallActivity activity = open();
		waitForToast("服务器繁忙");
		activity.findViewById(R.id.action_game).performClick();
		assertEquals("没有cityid", ShadowToast.getTextOfLatestToast());
	}
}
