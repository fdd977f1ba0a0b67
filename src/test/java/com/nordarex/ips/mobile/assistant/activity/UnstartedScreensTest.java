/*
 * Launches three screens directly with hand-made extras and checks what each renders from them.
 * DPActivity loads a URL into a WebView, or toasts when the URL is empty. ShopFilmActivity builds
 * one row per film from a JSON array, each row with a grid of its show times. ShareActivity
 * prefills text and an image file and posts to Sina Weibo, signing in on the first send. setUp
 * stops the ShareSDK first, as the task detail tests also do.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** Screens that nothing in the app starts, started with the extras they read: DPActivity, ShopFilmActivity, ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		ShareSDK.stopSDK(null);
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theReviewScreenShowsItsUrlOrSaysThereIsNone() throws Exception {
		Intent intent = new Intent(context, DPActivity.class).putExtra("url", "http://api.example/files/pages/dp_101.html");
		DPActivity activity = TestSupport.launch(DPActivity.class, intent).get();
		// The WebView is the content view's first child, so the screen uses it as its whole
		// layout; the shadow records the last URL it was asked to load.
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://api.example/files/pages/dp_101.html", shadowOf(web).getLastLoadedUrl());

		// An empty url extra must produce the no-URL toast instead of a page load.
		TestSupport.launch(DPActivity.class, new Intent(context, DPActivity.class).putExtra("url", ""));
		assertEquals(context.getString(R.string.message_noting_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFilmScheduleListsEachFilmWithItsTimes() throws Exception {
		// Each activity_time string is split on commas: "10:30,14:00,19:45" gives 3 grid items
		// with "19:45" at index 2, and "16:20" gives 1.
		Intent intent = new Intent(context, ShopFilmActivity.class).putExtra("film_jarray",
				"[{\"activity_title\":\"星际远航\",\"activity_time\":\"10:30,14:00,19:45\"},"
						+ "{\"activity_title\":\"海底奇缘\",\"activity_time\":\"16:20\"}]");
		ShopFilmActivity activity = TestSupport.launch(ShopFilmActivity.class, intent).get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		View first = TestSupport.row(list, 0);
		assertEquals("星际远航", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		GridView times = (GridView) first.findViewById(R.id.gv);
		assertEquals(3, times.getAdapter().getCount());
		assertEquals("19:45", times.getAdapter().getItem(2));
	}

	@Test
	public void theWeiboScreenSignsInThenPostsTheTextAndImage() throws Exception {
		// A 40 by 30 PNG is written to the cache so the screen has a real file to decode; a shown
		// width of 40 proves it displayed this image.
		File image = new File(context.getCacheDir(), "share.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(context, ShareActivity.class).putExtra("content", "这家店不错")
				.putExtra("filepath", image.getPath());
		ShareActivity activity = TestSupport.launch(ShareActivity.class, intent).get();
		assertEquals("这家店不错", ((EditText) activity.findViewById(R.id.shareto_edt)).getText().toString());
		ImageView shown = (ImageView) activity.findViewById(R.id.shareto_img);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		View send = activity.findViewById(R.id.titlebar).findViewById(R.id.right_icon);
		send.performClick();
		// The first send only signs in to Sina Weibo; any toast marks its end, after which the
		// platform must be valid.
		TestSupport.waitUntil("the sign-in", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(true, ShareSDK.getPlatform(SinaWeibo.NAME).isValid());
		// Clearing the toasts keeps the earlier sign-in toast from satisfying the next wait.
		ShadowToast.reset();
		send.performClick();
		TestSupport.waitUntil("the post", () -> context.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
	}
}
