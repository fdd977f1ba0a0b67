/*
 * Launches MarketInfoAct with a MallInfo carrying only id 1 and a name, and waits until the
 * opening hours show the loaded value. It then checks the name, description, address and route
 * text, and that the back button finishes the activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.MallInfo;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall info page, started with the mall under "market" (nothing in the app starts it yet). */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoActTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void showsTheMallDetailAndCloses() throws Exception {
		MallInfo market = new MallInfo();
		market.setMallId(1);
		market.setMallName("星河汇购物中心");
		Intent intent = new Intent(context, MarketInfoAct.class);
		intent.putExtra("market", market);
		// TestSupport.launch returns a controller; get() gives the activity it drives.
		final MarketInfoAct activity = TestSupport.launch(MarketInfoAct.class, intent).get();
		TestSupport.waitUntil("the mall detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The hours text is the signal that the detail has arrived; the other fields are
				// asserted without waiting, so they must be filled in the same update.
				return text(activity, R.id.hoursText).equals("10:00-22:00");
			}
		});
		assertEquals("星河汇购物中心", text(activity, R.id.nameText));
		assertEquals("望京地区的家庭购物中心，餐饮、运动与童装一站齐全。", text(activity, R.id.descText));
		assertEquals("北京市朝阳区望京街10号", text(activity, R.id.addressText));
		assertEquals("地铁14号线望京站A口步行300米；公交404路星河汇站。", text(activity, R.id.routeText));

		activity.findViewById(R.id.backButton).performClick();
		// Clicking back only has to start finishing the activity, which isFinishing reports.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Assumes the view with this id is a TextView; the cast fails otherwise.
	 */
	private static String text(MarketInfoAct activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
