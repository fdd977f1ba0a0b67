package com.nordarex.ips.mobile.assistant;

import android.app.Application;
import android.content.Context;
import android.util.Log;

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
     * Reads the device info (model, OS, resolution, telephony) once at start-up; getDeviceInfo()
     * and DeviceInfo.getInstance hand out this one instance.
     */
    private void reportDeviceInfo() {
        DeviceInfo.getInstance(this);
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
