/*
 * Checks the reward popup queue kept in the static fields RewardPopup.rewardQueue and
 * RewardPopup.showing. A new phone number logs in through PhoneLoginActivity, which queues two
 * rewards without showing any. The user center, opened next, shows the first popup. Dismissing
 * each popup and idling the main looper brings up the next, until the queue is empty and showing
 * is false again. popup() joins a popup's number and description texts so each popup is checked
 * with one comparison.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.RewardPopup;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Reward popups: the login screens queue them, the user center shows them one after another. */
@RunWith(RobolectricTestRunner.class)
public class RewardPopupTest {

	/**
	 * A number the backend treats as new, so its login earns the bind bonus as well as the daily
	 * login reward.
	 */
	private static final String PHONE = "13900000009";

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Produces, for example, "+20 绑定手机" from the number text and the description text.
	 */
	private static String popup(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.popup_reward_number)).getText() + " "
				+ ((TextView) dialog.findViewById(R.id.popup_reward_desc)).getText();
	}

	@Test
	public void aNewPhonesPopupsAreQueuedAtLoginAndShownOneAfterAnother() throws Exception {
		final PhoneLoginActivity login = TestSupport.launch(PhoneLoginActivity.class,
				new Intent(context, PhoneLoginActivity.class)).get();
		((EditText) login.findViewById(R.id.phone_num)).setText(PHONE);
		login.findViewById(R.id.get_phone_code).performClick();
		TestSupport.waitUntil("the SMS code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return context.getString(R.string.toast_phone_code).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) login.findViewById(R.id.phone_code)).setText(Backend.get().phoneCode(PHONE));
		login.findViewById(R.id.login_phone).performClick();
		TestSupport.waitUntil("the login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// the bind bonus of phone_login and the daily login of get_user_info, queued, none shown
		assertEquals(2, RewardPopup.rewardQueue.size());
		// Queuing alone must not show a popup while the login screen is still up.
		assertFalse(RewardPopup.showing);
		// The score is read before the user center opens, so the later checks measure only what
		// the two rewards add.
		final int before = User.getInstance(context).getScore();

		TestSupport.launch(UserCenterActivity.class, new Intent(context, UserCenterActivity.class).putExtra("is_tab_mode", true));
		TestSupport.waitUntil("the first popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RewardPopup.showing;
			}
		});
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("+20 绑定手机", popup(first));
		// Once the first popup shows, the user's score already holds both rewards: 20 plus 5 is
		// 25.
		assertEquals(before + 25, User.getInstance(context).getScore());

		first.dismiss();
		// Idling lets the work posted by the dismissal run, which shows the next queued popup.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog second = ShadowDialog.getLatestDialog();
		// The second popup is a new Dialog instance, not the first one shown again.
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		assertEquals("+5 每日登录", popup(second));

		second.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(RewardPopup.showing);
		assertTrue(RewardPopup.rewardQueue.isEmpty());
		// The score is unchanged after both dismissals, so showing a popup does not add its points
		// a second time.
		assertEquals(before + 25, User.getInstance(context).getScore());
	}
}
