/*
 * Reacts to panorama viewer events. It turns touch focus on the GL surface off while a panorama
 * loads and back on when loading ends. It records whether the network was up when a load began. A
 * later load error closes the activity with an upgrade notice only if that flag is true. Clicks on
 * hotspots with identifiers of 300000 or more become a store number written to the log.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.util.Log;

import com.panoramagl.PLIView;
import com.panoramagl.PLViewListener;
import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.structs.PLPosition;

/**
 * 全景查看器监听
 */
class PanoramaViewListener extends PLViewListener {
    final PanoramaSceneActivity activity;

    PanoramaViewListener(PanoramaSceneActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a store code from the decimal digits of the id. The first two digits are dropped, the
     * next digit picks a letter, and the rest is kept. Example: 301234 becomes "1234", type 1
     * gives "A", so the result is "A234". Digits 0 or 7–9 give no prefix, and nothing is logged. A
     * too-short id throws inside the try and is only logged.
     */
    private void jumpToStore(long hotspotId) {
        try {
            String hotspotIdJs = String.valueOf(hotspotId).substring(2);
            int type = Integer.valueOf(hotspotIdJs.substring(0, 1));
            String prefix = null;
            switch (type) {
                case 1:
                    prefix = "A";
                    break;
                case 2:
                    prefix = "B";
                    break;
                case 3:
                    prefix = "C";
                    break;
                case 4:
                    prefix = "J";
                    break;
                case 5:
                    prefix = "H";
                    break;
                case 6:
                    prefix = "O";
                    break;
                default:
                    break;
            }
            if (prefix != null) {
                String storeNo = prefix + hotspotIdJs.substring(1);
                Log.i("PanoramaSceneActivity", "全景横幅跳转，店铺号：" + storeNo);
            }
        } catch (Exception e) {
            Log.e("PanoramaSceneActivity", "startStoreDetail()，错误：" + e.getMessage());
        }
    }

    /**
     * 加载开始
     */
    @Override
    public void onDidBeginLoader(PLIView view, PLILoader loader) {
        // The stored result is read by onDidErrorLoader. When it is false, a later load error does
        // not close the activity.
        activity.networkOk = activity.checkNetwork();
        // Touch focus stays off during loading and is restored in both the complete and error
        // callbacks.
        view.getGLSurfaceView().setFocusableInTouchMode(false);
    }

    /**
     * 加载完成
     */
    @Override
    public void onDidCompleteLoader(PLIView view, PLILoader loader) {
        activity.updateSensorMode();
        view.getGLSurfaceView().setFocusableInTouchMode(true);
    }

    /**
     * 加载错误
     */
    @Override
    public void onDidErrorLoader(PLIView view, PLILoader loader, String error) {
        if (activity.networkOk) {
            activity.exitWithUpgradeNotice();
        }
        view.getGLSurfaceView().setFocusableInTouchMode(true);
    }

    /**
     * 点击热区，记录店铺号
     */
    @Override
    public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint, PLPosition scenePoint) {
        try {
            long hotspotId = hotspot.getIdentifier();
            // Hotspots below 300000 are ignored. Any exception from reading the id or building the
            // code is caught and logged below.
            if (hotspotId >= 300000) {
                jumpToStore(hotspotId);
            }
        } catch (Exception e) {
            Log.e("PanoramaSceneActivity", "点击热区时发生错误，描述：" + e.getMessage());
        }
    }
}
