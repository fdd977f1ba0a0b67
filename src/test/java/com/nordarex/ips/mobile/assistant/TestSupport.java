package com.nordarex.ips.mobile.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.nordarex.ips.base.EgLedDecoder;
import com.nordarex.ips.mobile.assistant.map.OrientationSensor;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.RewardPopup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Shared by the tests: the backend replacement, the main looper, and the app's process-wide state. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the backend replacement once per run and gives every test its first data. */
	public static Backend server() throws Exception {
		Backend backend = Backend.start();
		backend.reset();
		clearProcessState();
		return backend;
	}

	/** A new Robolectric application is a new process: drop what the last one kept in statics. */
	public static void clearProcessState() throws Exception {
		setStatic(User.class, "instance", null);
		RewardPopup.rewardQueue.clear();
		RewardPopup.showing = false;
		setStatic(LocationClient.class, "geocoder", null);
		setStatic(OrientationSensor.class, "instance", null);
		EgLedDecoder.release();
	}

	/** The Baidu map view a city-map screen puts in its map_container. */
	public static MapView mapView(Activity activity) {
		return (MapView) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
	}

	/** Taps the map just above the point (a marker's icon stands on its point). */
	public static void tapMap(Activity activity, double lat, double lon) {
		MapView map = mapView(activity);
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lon));
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Puts the device at a place, as Robolectric's location and geocoder shadows let a test do: a last GPS fix,
	 * and the address Android's Geocoder gives for it (none when city is null).
	 */
	public static void deviceAt(double lat, double lon, String city, String street) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Geocoder geocoder = new Geocoder(app, Locale.CHINA);
		if (city != null) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			address.setAddressLine(0, city + street);
			shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		}
		setStatic(LocationClient.class, "geocoder", geocoder);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Saves the signed-in user as the app keeps it. */
	public static void signIn(String id, String token, int loginType) {
		Context context = RuntimeEnvironment.getApplication();
		User user = User.getInstance(context);
		user.setId(id);
		user.setToken(token);
		user.setLoginType(loginType);
		user.save(context);
	}

	/** Lays the list out and returns the row that shows the adapter's item at position. */
	public static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The user's profile as the backend replacement holds it (get_user_info). */
	public static JSONObject profile(String id) throws Exception {
		JSONObject body = new JSONObject().put("request", "get_user_info").put("user_id", id).put("uuid", "test");
		return new JSONObject(ApiRequest.post("http://api.example/index.php/Home/User/get_user_info", body.toString()));
	}

	/** Writes a plain JPEG picture (as a camera or the gallery would hold it) and returns its file. */
	public static File jpeg(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Stands in for the system's crop screen: answers the activity's crop request with its picture at 200x200. */
	public static void crop(Activity activity) {
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		if (crop == null || !"com.android.camera.action.CROP".equals(crop.intent.getAction())) {
			throw new AssertionError("no crop request");
		}
		Bitmap picture = BitmapFactory.decodeFile(crop.intent.getData().getPath());
		Intent result = new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, 200, 200, true));
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, result);
	}

	/** Runs the main looper (replies from the server arrive through it) until the condition holds. */
	public static void waitUntil(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the newest toast says text. */
	public static void waitForToast(final String text) throws Exception {
		waitUntil("the toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		waitUntil(what, condition, 15000);
	}

	/** A GL that does nothing, for the renderer calls below. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	/** Robolectric runs no GL thread: the view's renderer, to be called the way that thread would. */
	public static GLSurfaceView.Renderer renderer(GLSurfaceView view) throws Exception {
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		return (GLSurfaceView.Renderer) field.get(view);
	}

	/**
	 * A 1280x720 NV21 camera frame with a tube light whose rows carry light id's four code words in turn, 9 rows
	 * a bit (the rolling-shutter code that the lights send); id < 0: no light.
	 */
	public static byte[] lightFrame(int id, int centreColumn) {
		int width = 1280, height = 720, band = 9;
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 16);
		Arrays.fill(data, width * height, data.length, (byte) 128);
		if (id < 0) {
			return data;
		}
		int[] bits = new int[4 * 14];
		for (int slot = 0; slot < 4; slot++) {
			int value = slot << 3 | (id >> (3 * slot) & 7);
			int[] word = {0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			for (int j = 0; j < 5; j++) {
				int bit = value >> (4 - j) & 1;
				word[4 + 2 * j] = bit;
				word[5 + 2 * j] = 1 - bit;
			}
			System.arraycopy(word, 0, bits, slot * 14, 14);
		}
		for (int row = 30; row <= 690; row++) {
			// The frame starts its readout inside the third word.
			byte level = (byte) (bits[(33 + (row - 30) / band) % bits.length] == 1 ? 235 : 40);
			Arrays.fill(data, row * width + centreColumn - 20, row * width + centreColumn + 20, level);
		}
		return data;
	}

	/** Starts an activity as Android would: created, started, resumed and visible. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits for the activity to start another one, and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil("an activity started by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = Shadows.shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}
}
