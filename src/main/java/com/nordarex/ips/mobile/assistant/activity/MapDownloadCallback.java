/*
 * Receives the progress of a floor map load started by MapLevelSelectListener and drives
 * MapActivity from it. A loading dialog is shown when loading starts and is dismissed by every
 * other callback. A found or ready map is loaded by its path. Corrupt data only shows a message,
 * while a failed load also finishes the activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.resource.MapListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

class MapDownloadCallback implements MapListener {
    MapDownloadCallback(MapLevelSelectListener maplevelselectlistener) {
        parent = maplevelselectlistener;
    }

    @Override
    public void onDataCorrupt() {
        UpdateDialogUtils.dismissLoadingDialog();
        parent.activity.showToast("\u6570\u636E\u6587\u4EF6\u635F\u574F,\u8BF7\u91CD\u65B0\u8FDB\u5165\u4E0B\u8F7D");
    }

    @Override
    public void onLoadFailed() {
        UpdateDialogUtils.dismissLoadingDialog();
        // The toast uses the application context, which lets it outlive the activity finished on
        // the next line.
        UpdateDialogUtils.showToast(parent.activity.getApplicationContext(), "\u4E0B\u8F7D\u6587\u4EF6\u5931\u8D25");
        parent.activity.finish();
    }

    @Override
    public void onLoadStarted() {
        UpdateDialogUtils.showDialog(parent.activity, "\u73A9\u547D\u52A0\u8F7D\u4E2D...", false);
    }

    @Override
    public void onMapFound(String path) {
        UpdateDialogUtils.dismissLoadingDialog();
        com.c.a.e.c.c((new StringBuilder()).append("mapPath  ").append(path).toString());
        System.out.println((new StringBuilder()).append("mapPath  ").append(path).toString());
        parent.activity.loadMap(path);
    }

    @Override
    public void onMapReady(String path) {
        UpdateDialogUtils.dismissLoadingDialog();
        parent.activity.loadMap(path);
        System.out.println((new StringBuilder()).append("\u5DF2\u7ECF\u5B58\u5728").append(path).toString());
    }

    final MapLevelSelectListener parent;
}
