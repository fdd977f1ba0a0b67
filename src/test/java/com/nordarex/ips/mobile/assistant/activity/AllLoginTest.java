/*
 * Tests the AllLogin screen under Robolectric against the backend replacement. Each platform
 * button must finish the screen and leave the User singleton signed in with that platform's login
 * type, and the phone button must start PhoneLoginActivity. The avatar must come either from the
 * saved session's URL or from a freshly saved head-image file. setUp resets the backend and the
 * process-wide statics before every test, and open() starts a new activity each time.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.StateFlags;
import com.nordarex.ips.mobile.assistant.model.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login choice, started as UserCenterActivity starts it for a visitor (no extras). */
@RunWith(RobolectricTestRunner.class)
public class AllLoginTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Resets the backend's data and clears statics such as the User instance, so a sign-in
		// from an earlier test cannot leak in.
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// Off by default, so only the test that wants the saved head image shown turns it on.
		StateFlags.enabled = false;
	}

	private AllLogin open() {
		return TestSupport.launch(AllLogin.class, new Intent(context, AllLogin.class)).get();
	}

	/**
	 * Runs the main looper, which is where login replies arrive, until the screen has called
	 * finish().
	 */
	private static void waitForFinish(final AllLogin activity) throws Exception {
		TestSupport.waitUntil("the login to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	@Test
	public void eachPlatformButtonSignsInWithItsOwnPlatform() throws Exception {
		AllLogin activity = open();
		activity.findViewById(R.id.wx_login).performClick();
		waitForFinish(activity);
		// The expected login types are 3 for the wx button, 1 for qq and 2 for weibo.
		assertEquals(3, User.getInstance(context).getLoginType());

		// A fresh activity is needed for each button, because the previous one has finished.
		activity = open();
		activity.findViewById(R.id.qq_login).performClick();
		waitForFinish(activity);
		User user = User.getInstance(context);
		assertEquals(1, user.getLoginType());
		// Only the QQ sign-in is also checked for a non-empty id and token.
		assertFalse(user.getId().isEmpty());
		assertFalse(user.getToken().isEmpty());

		activity = open();
		activity.findViewById(R.id.weibo_login).performClick();
		waitForFinish(activity);
		assertEquals(2, User.getInstance(context).getLoginType());
	}

	@Test
	public void theSessionsAvatarIsShownWhenNoNewHeadImageWasSaved() throws Exception {
		User user = User.getInstance(context);
		// The URL comes from the backend's own profile of user 10001, so the image request is
		// answered by the backend replacement.
		user.setAvatar(TestSupport.profile("10001").getString("avatar_url"));
		user.save(context);
		final ImageView avatar = (ImageView) open().findViewById(R.id.user_image);
		TestSupport.waitUntil("the avatar from the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for a bitmap 64 pixels wide, the width expected of the backend's avatar
				// picture.
				return avatar.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64;
			}
		});
	}

	@Test
	public void thePhoneButtonOpensPhoneLogin() throws Exception {
		AllLogin activity = open();
		activity.findViewById(R.id.phone_login).performClick();
		assertEquals(PhoneLoginActivity.class.getName(),
				TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aFreshlySavedHeadImageIsShownOnce() throws Exception {
		// The path is fixed when AllLogin is first loaded (Robolectric's storage folder of that test).
		Field path = AllLogin.class.getDeclaredField("avatarPath");
		path.setAccessible(true);
		// avatarPath is a static field, read by reflection so the test writes exactly where the
		// screen looks.
		File file = new File((String) path.get(null));
		file.getParentFile().mkdirs();
		// A 30x20 picture; its width of 30 identifies it on screen below.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
		StateFlags.enabled = true;

		AllLogin activity = open();
		ImageView avatar = (ImageView) activity.findViewById(R.id.user_image);
		// No wait is needed here: the saved image is already shown once the launch completes.
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
		assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		// The flag is cleared once the image has been shown, so the next open will not show it
		// again.
		assertFalse(StateFlags.enabled);
	}
}
