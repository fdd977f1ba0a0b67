/*
 * Tests SMS-code login against the stub backend, which records the code it sends per number so
 * that tests can read it back through phoneCode. requestCode enters PHONE, taps the get-code
 * button and waits for the code-sent toast. Tests then check the countdown, the refusal of empty
 * or malformed numbers, and the login button staying disabled until a code is typed. They also
 * check a successful login that closes both the chooser and this screen, and the refusal of a
 * wrong code.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Phone login, started from AllLogin's phone button as the app does. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

	/**
	 * A number the backend signs in as user 10002.
	 */
	private static final String PHONE = "13800000002";

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the same activity so a launch and the code request can be chained in one expression.
	 */
	private PhoneLoginActivity requestCode(PhoneLoginActivity activity) throws Exception {
		((EditText) activity.findViewById(R.id.phone_num)).setText(PHONE);
		activity.findViewById(R.id.get_phone_code).performClick();
		waitForToast(context.getString(R.string.toast_phone_code));
		return activity;
	}

	private PhoneLoginActivity open() {
		return TestSupport.launch(PhoneLoginActivity.class, new Intent(context, PhoneLoginActivity.class)).get();
	}

	@Test
	public void anSmsCodeIsSentAndTheButtonCountsDown() throws Exception {
		PhoneLoginActivity activity = requestCode(open());
		assertTrue(Backend.get().phoneCode(PHONE) != null);
		TextView getCode = (TextView) activity.findViewById(R.id.get_phone_code);
		// While counting down, the button shows digits followed by "s" and ignores clicks.
		assertTrue(getCode.getText().toString().matches("\\d+s"));
		assertFalse(getCode.isClickable());

		// Sixty-one virtual seconds runs the countdown past its end, which must restore both the
		// label and clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(context.getString(R.string.get_phone_code), getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void anEmptyOrMalformedNumberGetsNoCode() throws Exception {
		PhoneLoginActivity activity = open();
		// With no number entered, both get-code and login stop at the hint_phone toast, even once
		// a code is typed.
		activity.findViewById(R.id.get_phone_code).performClick();
		assertEquals(context.getString(R.string.hint_phone), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.phone_code)).setText("123456");
		activity.findViewById(R.id.login_phone).performClick();
		assertEquals(context.getString(R.string.hint_phone), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.phone_num)).setText("12345");
		activity.findViewById(R.id.get_phone_code).performClick();
		waitForToast("手机号格式不正确");
		assertEquals(null, Backend.get().phoneCode("12345"));
		// The refused number can be corrected and sent again at once.
		TextView getCode = (TextView) activity.findViewById(R.id.get_phone_code);
		// After the refusal the button is not left counting down, so a corrected number can be
		// sent right away.
		assertEquals(context.getString(R.string.get_phone_code), getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void theCodeLogsInAndClosesTheLoginScreens() throws Exception {
		// The login screen is started from the chooser's intent so the test can check that the
		// chooser closes on success too.
		AllLogin choice = TestSupport.launch(AllLogin.class, new Intent(context, AllLogin.class)).get();
		choice.findViewById(R.id.phone_login).performClick();
		Intent next = TestSupport.nextStarted(choice);
		final PhoneLoginActivity activity = requestCode(
				TestSupport.launch(PhoneLoginActivity.class, next).get());

		// Login stays disabled until a code is typed into the code field.
		assertFalse(activity.findViewById(R.id.login_phone).isEnabled());
		((EditText) activity.findViewById(R.id.phone_code)).setText(Backend.get().phoneCode(PHONE));
		assertTrue(activity.findViewById(R.id.login_phone).isEnabled());
		activity.findViewById(R.id.login_phone).performClick();
		// Login is asynchronous, so the screen's finishing is polled rather than asserted right
		// after the click.
		TestSupport.waitUntil("the login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// A successful login must also finish the login chooser that started this screen.
		assertTrue(choice.isFinishing());
		User user = User.getInstance(context);
		assertEquals("10002", user.getId());
		assertEquals("阿杰", user.getNickName());
		assertEquals(0, user.getLoginType());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		PhoneLoginActivity activity = requestCode(open());
		((EditText) activity.findViewById(R.id.phone_code)).setText("000000".equals(Backend.get().phoneCode(PHONE)) ? "111111" : "000000");
		activity.findViewById(R.id.login_phone).performClick();
		waitForToast(context.getString(R.string.login_error));
		assertFalse(activity.isFinishing());
	}
}
