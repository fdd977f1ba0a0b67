package com.nordarex.ips.mobile.assistant;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.e.a.a.a.b.c;
import com.e.a.a.b.a.b;
import com.e.a.b.a.h;
import com.e.a.b.g_2;
import com.e.a.b.j;
import com.nordarex.ips.mobile.assistant.base.DeviceInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.resource.CrashHandler;

import java.util.ArrayList;

/**
 * Application entry point. Also holds the process-wide instance and the static flags read during
 * start-up.
 */
public class App extends Application {
    private DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * These static flags are read inside onCreate, so changes must be made before the application
     * is created to affect start-up.
     */
    public static boolean debugEnabled = false;
    public static boolean releaseMode = false;
    public static boolean analyticsEnabled = false;
    private static ArrayList cachedList;

    private static App instance;

    /**
     * Applies a fixed configuration and hands the built result to g_2.a(). Byte sizes:
     * 50*1024*1024 = 52,428,800 and 2*1024*1024 = 2,097,152.
     */
    public static void configureImageLoader(Context context) {
        j config = new j(context);
        config.a(3);
        config.a();
        config.a(new c());
        config.d(50*1024*1024);
        config.a(new b(2*1024*1024)).b(2*1024*1024).c(13);
        config.a(h.LIFO);
        g_2.a().a(config.b());
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Runs in this order from onCreate; initPush and initDebugTools read debugEnabled,
     * initStatsConfig reads releaseMode.
     */
    private void initComponents() {
        initPush();
        initStatsConfig();
        initMapSdk();
        configureImageLoader(getApplicationContext());
        reportDeviceInfo();
        initDebugTools();
    }

    private void initMapSdk() {
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initStatsConfig() {
        com.c.a.e.c.a = "MallAssist";
        com.c.a.e.c.e_3 = releaseMode;
        com.c.a.e.c.d = releaseMode;
        com.c.a.e.c.b = releaseMode;
    }

    private void initPush() {
        Log.d("JPush", "[Application] onCreate");
        cn.jpush.android.api.d.a(debugEnabled);
        cn.jpush.android.api.d.a(this);
    }

    /**
     * Fills the deviceInfo field from the window and telephony services.
     */
    private void reportDeviceInfo() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOsName("android");
        // A null cell location is stored as an empty string.
        deviceInfo.setLocation(telephonyManager.getCellLocation() == null ? "" : telephonyManager.getCellLocation().toString());
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setSdkVersion(Build.VERSION.SDK_INT);
        deviceInfo.setResolution(metrics.widthPixels + "x" + metrics.heightPixels);
        // The float casts avoid integer division; 1080 px at 480 dpi gives 2.25, so 1080x1920
        // becomes "2.25x4.0".
        deviceInfo.setScreenSize((float) metrics.widthPixels / metrics.densityDpi + "x" + (float) metrics.heightPixels / metrics.densityDpi);
        deviceInfo.setDeviceId(telephonyManager.getDeviceId());
        deviceInfo.setPhoneNumber(telephonyManager.getLine1Number());
    }

    private void initDebugTools() {//init the Crash deal with
        if (debugEnabled) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }
    }


    @Override
    public void onCreate() {

        super.onCreate();
        // Set before initComponents so code run during start-up can already reach getInstance().
        instance = this;

        initComponents();
    }

    public User getUserSession() {
        return User.getInstance(this);
    }

    /**
     * Created on first call; because the field is static, every caller shares the same list.
     */
    public ArrayList getCachedList() {
        if(cachedList == null){
            cachedList = new ArrayList();
        }
        return cachedList;
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceInfo.getInstance(this);
    }
}
