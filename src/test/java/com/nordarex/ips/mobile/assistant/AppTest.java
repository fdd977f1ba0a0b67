/*
 * Checks under Robolectric that the application built from the manifest is the App singleton, that
 * its start-up has initialised ImageLoader, and that its DeviceInfo reports the device's model, OS
 * release and screen size.
 */
package com.nordarex.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;

import com.nordarex.ips.mobile.assistant.base.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application as the manifest names it: its start-up steps run through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startsFromTheManifestWithImageLoaderAndDeviceInfo() {
		App app = (App) RuntimeEnvironment.getApplication();
		// getInstance must hand out the very object Robolectric created from the manifest.
		assertSame(app, App.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());

		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		DeviceInfo info = app.getDeviceInfo();
		assertEquals(Build.MODEL, info.getModel());
		assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
		// The resolution is width, "x", height in pixels, e.g. 480 and 800 give "480x800".
		assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, info.getResolution());
	}
}
