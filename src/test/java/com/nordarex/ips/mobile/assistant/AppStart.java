package com.nordarex.ips.mobile.assistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.eMyMapWnd;

import com.nordarex.ips.mobile.assistant.activity.HomeActivityE_;
import com.nordarex.ips.mobile.assistant.activity.MapActivity;
import com.nordarex.ips.mobile.assistant.activity.MarketActivity;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.view.GuideView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Backend;

/**
 * The app's start under Robolectric, which stands in for the device: the backend replacement
 * starts, App is created from the manifest, the launcher activity starts, and each activity it
 * starts in turn is started the way Android would, until the home screen is in front; then its
 * current tab (the home tab), which detects the device's city (Shanghai) from its location and
 * shows that city's banners and feed. Every screen reached is printed and saved as a picture
 * under target/screens/. The first start is a first run (the guide); the second goes through the
 * 3 s splash.
 *
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static int screens;

	@Test
	public void start() throws Exception {
		Backend.start();
		System.out.println("App created: " + RuntimeEnvironment.getApplication().getClass().getName());
		// the device stands in Shanghai, by mall 3 of the backend's data
		TestSupport.deviceAt(31.2451, 121.5066, "上海市", "浦东新区滨江大道2777号");
		run("first start");
		run("second start");
		mallMap();
	}

	/** A mall's page as the home feed opens it, then its map from the page's bottom menu. */
	private void mallMap() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MallInfo mall = new MallInfo();
		mall.setMallId(1);
		mall.setMallName("星河汇购物中心");
		final MarketActivity page = TestSupport.launch(MarketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MarketActivity.class).putExtra("market", mall)).get();
		TestSupport.waitUntil("the mall's floors", () -> !mall.getFloors().isEmpty(), 30000);
		show(page);
		System.out.println("tap: map");
		page.findViewById(300001).performClick();
		final MapActivity map = TestSupport.launch(MapActivity.class, TestSupport.nextStarted(page)).get();
		final eMyMapWnd wnd = ((MapView) map.findViewById(R.id.map_view)).getMapWnd();
		TestSupport.waitUntil("the floor's map", () -> wnd.getMap().getLayerByName("STORE") != null, 30000);
		TestSupport.renderer(wnd).onSurfaceCreated(TestSupport.GL, null);
		TestSupport.renderer(wnd).onSurfaceChanged(TestSupport.GL, wnd.getWidth(), wnd.getHeight());
		TestSupport.renderer(wnd).onDrawFrame(TestSupport.GL);
		TestSupport.waitUntil("the map-loaded callback", map::isMapReady);
		show(map);
	}

	@AfterClass
	public static void stopServer() {
		Backend.stop();
	}

	private void run(String label) throws Exception {
		System.out.println("== " + label);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity current = TestSupport.launch(activityClass(launcher), launcher).get();
		while (!(current instanceof HomeActivityE_)) {
			show(current);
			final Activity shown = current;
			final GuideView guide = (GuideView) current.findViewById(R.id.guide_view);
			if (guide != null && guide.getVisibility() == View.VISIBLE) {
				TestSupport.waitUntil("the guide's enter button", new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return guide.getActionFlag() || shown.isFinishing();
					}
				}, 30000);
				ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				show(current);
				System.out.println("tap: enter");
				guide.findViewById(R.id.tv_guide_become_beluo).performClick();
			}
			Intent next = TestSupport.nextStarted(current);
			current = TestSupport.launch(activityClass(next), next).get();
		}
		show(current);
		// Robolectric's TabHost starts no tab activity: start the current tab's Intent as the TabHost would
		TabHost.TabSpec tab = Shadows.shadowOf(((HomeActivityE_) current).getTabHost()).getCurrentTabSpec();
		Intent content = Shadows.shadowOf(tab).getContentAsIntent();
		final Activity home = TestSupport.launch(activityClass(content), content).get();
		final ListView feed = (ListView) home.findViewById(R.id.xListView);
		TestSupport.waitUntil("the detected city's feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView city = (TextView) home.findViewById(R.id.cityName);
				return "上海".equals(city.getText().toString())
						&& feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount();
			}
		});
		System.out.println("city detected: 上海, feed items: "
				+ (feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount()));
		show(home);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Prints the screen and saves what it shows. */
	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		View root = activity.getWindow().getDecorView();
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++screens, name));
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		System.out.println("screen: " + name + " -> " + file);
	}
}
