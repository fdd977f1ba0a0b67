/*
 * Tracks loading of a facility image for MapActivity, showing a loading dialog when loading starts
 * and dismissing it on every outcome. On success, the list captured at construction is drawn as
 * markers with the bitmap. A null bitmap or a failure only shows a message.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

class MapImageLoadListener implements ImageLoadingListener {
    MapImageLoadListener(MapActivity mapactivity, List list) {
        activity = mapactivity;
        items = list;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        UpdateDialogUtils.showDialog(activity, "\u6B63\u5728\u52A0\u8F7D\u4E2D..", false);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        UpdateDialogUtils.dismissLoadingDialog();
        // A completed load can still deliver a null bitmap, which is treated as no facility found
        // rather than as a load failure.
        if (bitmap != null)
            activity.showPubMarkers(items, bitmap);
        else
            activity.showToast("\u672A\u627E\u5230\u8BE5\u8BBE\u65BD");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason b1) {
        UpdateDialogUtils.dismissLoadingDialog();
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image_01);
        activity.showToast("\u8D44\u6E90\u52A0\u8F7D\u5931\u8D25");
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        UpdateDialogUtils.dismissLoadingDialog();
    }

    final MapActivity activity;
    final List items;
}
