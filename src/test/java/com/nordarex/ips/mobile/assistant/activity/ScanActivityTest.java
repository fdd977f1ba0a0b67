package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.zxing.CameraManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The QR scanner, started from the find tab (for a result) and from the more list; frames come from the shadow camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	private static final int PREVIEW_WIDTH = 640;
	private static final int PREVIEW_HEIGHT = 480;

	private ScanActivity activity;
	private Camera camera;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
	}

	/** Starts the scanner with the intent its caller gave; the window system creates the preview surface and the camera opens on it. */
	private void scan(Intent intent) throws Exception {
		assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
		activity = TestSupport.launch(ScanActivity.class, intent).get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.main_preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		camera = (Camera) field.get(activity.cameraManager);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(PREVIEW_WIDTH, camera.getParameters().getPreviewSize().width);
		assertEquals(PREVIEW_HEIGHT, camera.getParameters().getPreviewSize().height);
	}

	/** The find tab's scan button starts the scanner for a result. */
	private void scanFromFindTab() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CityInfo.saveCityId(context, 1);
		Intent intent = new Intent(context, FindActivity_.class);
		intent.putExtra("is_tab_mode", true);
		FindActivity_ find = TestSupport.launch(FindActivity_.class, intent).get();
		find.findViewById(R.id.iv_scan).performClick();
		Intent started = TestSupport.nextStarted(find);
		assertEquals(0, shadowOf(find).getNextStartedActivityForResult().requestCode);
		scan(started);
	}

	/** The city map's "more" action shows the more list; its fourth tile starts the scanner. */
	private void scanFromMoreList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ChoiceMapActivityOld map = TestSupport.launch(ChoiceMapActivityOld.class, new Intent(context, ChoiceMapActivityOld.class)).get();
		shadowOf(map).getOptionsMenu().findItem(R.id.menu_more).getActionView().performClick();
		assertTrue(map.moreWindow.isShown());
		GridView grid = (GridView) map.moreWindow.findViewById(R.id.moregrid_view);
		grid.performItemClick(null, 3, 3);
		scan(TestSupport.nextStarted(map));
	}

	/** An NV21 frame with the code drawn in the middle of a white picture (or no code for null). */
	private static byte[] frame(String text) throws Exception {
		byte[] data = new byte[PREVIEW_WIDTH * PREVIEW_HEIGHT * 3 / 2];
		Arrays.fill(data, (byte) 255);
		Arrays.fill(data, PREVIEW_WIDTH * PREVIEW_HEIGHT, data.length, (byte) 128);
		if (text != null) {
			int size = 200;
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			int left = (PREVIEW_WIDTH - size) / 2;
			int top = (PREVIEW_HEIGHT - size) / 2;
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					if (matrix.get(x, y)) {
						data[(top + y) * PREVIEW_WIDTH + left + x] = 0;
					}
				}
			}
		}
		return data;
	}

	/** The camera hands the next frame to the callback asked for, once (a one-shot preview callback). */
	private void deliver(byte[] data) throws Exception {
		final ShadowCamera shadow = shadowOf(camera);
		TestSupport.waitUntil("a preview frame asked for", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ReflectionHelpers.getField(shadow, "previewCallback") != null;
			}
		});
		Camera.PreviewCallback callback = ReflectionHelpers.getField(shadow, "previewCallback");
		camera.setOneShotPreviewCallback(null);
		callback.onPreviewFrame(data, camera);
	}

	@Test
	public void giftCodeOpensTheGift() throws Exception {
		scanFromFindTab();
		deliver(frame("{\"request\":\"eguang\",\"id\":7}"));
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("couponid", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherTextIsShownAfterFramesWithoutCode() throws Exception {
		scanFromMoreList();
		final TextView status = (TextView) activity.findViewById(R.id.main_tv_status);
		assertEquals(activity.getString(R.string.scan_state_hint), status.getText().toString());
		// A frame without a code: the next frame is asked for and scanning goes on.
		deliver(frame(null));
		deliver(frame("http://example.com/hello"));
		TestSupport.waitUntil("the scanned text", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "http://example.com/hello".equals(status.getText().toString());
			}
		});
		assertFalse(shadowOf(camera).isPreviewing());
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// half a second later the preview runs again and the next code is read
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shadowOf(camera).isPreviewing());
		deliver(frame("second code"));
		TestSupport.waitUntil("the next scanned text", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "second code".equals(status.getText().toString());
			}
		});
	}
}
