/*
 * Application subclass that sets up libraries at process start. onCreate publishes the instance,
 * then initComponents runs in a fixed order: push setup, stats fields, map SDK, image loader,
 * device info and, only when debugEnabled, the crash handler. The static flags are read only
 * during this setup, so they must be set before onCreate to have any effect. getUserSession,
 * getDeviceInfo and getCachedList hand out shared instances.
 */
package com.nordarex.ips.mobile.assistant;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nordarex.ips.mobile.assistant.base.DeviceInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.resource.CrashHandler;

import java.util.ArrayList;

public class App extends Application {
    public static boolean debugEnabled = false;
    /**
     * Copied into three fields by initStatsConfig at start-up.
     */
    public static boolean releaseMode = false;
    public static boolean analyticsEnabled = false;
    /**
     * Created on the first getCachedList call and shared by every caller for the life of the
     * process.
     */
    private static ArrayList cachedList;

    private static App instance;

    /**
     * Applies a fixed configuration and hands the built result to ImageLoader.getInstance().init(). Byte sizes:
     * 50*1024*1024 = 52,428,800 and 2*1024*1024 = 2,097,152.
     */
    public static void configureImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50*1024*1024);
        config.memoryCache(new LruMemoryCache(2*1024*1024)).memoryCacheSize(2*1024*1024).memoryCacheSizePercentage(13);
        // LIFO makes the most recently queued load task run first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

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

    /**
     * Sets four static fields on com.c.a.e.c: a fixed tag string, plus releaseMode in the other
     * three.
     */
    private void initStatsConfig() {
        com.c.a.e.c.a = "MallAssist";
        com.c.a.e.c.e_3 = releaseMode;
        com.c.a.e.c.d = releaseMode;
        com.c.a.e.c.b = releaseMode;
    }

    /**
     * Passes debugEnabled, then this application, to cn.jpush.android.api.d.a; the log line marks
     * in logcat that this step was reached.
     */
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

    /**
     * Installs the crash handler only when debugEnabled is already true at onCreate.
     */
    private void initDebugTools() {//init the Crash deal with
        if (debugEnabled) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }
    }


    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned before initComponents so getInstance() is non-null for the rest of start-up.
        instance = this;

        initComponents();
    }

    public User getUserSession() {
        return User.getInstance(this);
    }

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
