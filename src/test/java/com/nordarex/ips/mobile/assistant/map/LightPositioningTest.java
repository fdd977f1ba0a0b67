package com.nordarex.ips.mobile.assistant.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.nordarex.ips.mobile.assistant.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Light positioning up to the decoder, without the map: the controller's mediator fetches the camera
 * values, the camera hands frames written with the lights' rolling-shutter code, the decoder stand-in
 * reads them, and the mediator fetches the lights of the first light it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class LightPositioningTest {

	private Activity activity;
	private CameraPreview preview;
	private NavigationController controller;
	private final List<double[]> samples = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		preview = new CameraPreview(activity);
		controller = new NavigationController(activity, preview, null, null, null);
		controller.setBuildingId(1);
		preview.addFrameListener((data, camera, sample) -> samples.add(sample));
		// The camera values come from the server (this model is in its data); then the preview starts.
		controller.mediator.startLocating(true, ok -> preview.startPreview());
		TestSupport.waitUntil("the camera open", () -> preview.camera != null);
	}

	private double[] hand(byte[] frame) {
		shadowOf(preview.camera).invokePreviewCallback(frame);
		return samples.get(samples.size() - 1);
	}

	@Test
	public void aKnownLightGivesThePhonesDistanceAndBearing() throws Exception {
		// The phone's y axis points east.
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {90, 0, 0}).build());
		assertEquals(0, hand(TestSupport.lightFrame(-1, 0))[0], 0);
		assertNull(controller.lastSample);
		// Two frames of the same light lock the exposure; the next asks for the lights of its mall.
		hand(TestSupport.lightFrame(101, 832));
		hand(TestSupport.lightFrame(101, 832));
		assertTrue(preview.isExposureLocked());
		assertTrue(preview.camera.getParameters().getAutoExposureLock());
		hand(TestSupport.lightFrame(101, 832));
		TestSupport.waitUntil("the mall's lights", () -> controller.canLocate());
		assertNotNull(controller.mediator.getLight(112));

		double[] sample = hand(TestSupport.lightFrame(101, 832));
		assertSame(sample, controller.lastSample);
		assertEquals(101, sample[0], 0);
		// 192 px right of the centre at focal length 960: 0.2 of the 218 cm between phone and ceiling,
		// along the phone's y axis (east), so the phone stands west of the light.
		assertEquals(43.6, sample[1], 3);
		assertEquals(270, sample[2], 2);

		// A light of another mall is not among the loaded lights: no light, the last sample stays.
		assertEquals(0, hand(TestSupport.lightFrame(201, 832))[0], 0);
		assertSame(sample, controller.lastSample);
	}

	@Test
	public void aLightTheServerDoesNotKnowAsksToRetry() throws Exception {
		hand(TestSupport.lightFrame(999, 640));
		hand(TestSupport.lightFrame(999, 640));
		assertEquals(999, hand(TestSupport.lightFrame(999, 640))[0], 0);
		TestSupport.waitUntil("the retry question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("获取灯位置信息失败，是否重试\n取消将停止定位", shadowOf(retry).getMessage().toString());
		assertTrue(!controller.canLocate());
	}
}
