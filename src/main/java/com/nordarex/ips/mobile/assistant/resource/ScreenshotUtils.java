/*
 * Helpers for views and replies: they save a JPEG screenshot of a view's root, widen a view's
 * touch area through TouchAreaExpander, check err_code in a JSON reply, draw a view into a bitmap,
 * and test for blank strings. saveScreenshot relies on captureViewBitmap, which gives null for
 * views wider or taller than the screen size from DeviceUtils.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotUtils {

    /**
     * 保存页面截图，返回文件路径
     */
    public static String saveScreenshot(View view) {
        if (view == null) {
            return "";
        }
        Bitmap bitmap = captureViewBitmap(view.getRootView());
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                + "yiguang_share.jpg");
        // The old file is deleted before the capture result is checked, so a failed capture leaves
        // no earlier screenshot at that path.
        file.delete();
        if (bitmap == null) {
            return "";
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 30 of 100 gives up detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap.recycle();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled only after compress has written it; the file-not-found path
        // recycles it too.
        bitmap.recycle();

        return file.getPath();
    }

    /**
     * 扩展touch 区域
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        // Posting runs the expander later on the parent's message queue, after the work already
        // queued there, so the hit rect is read at that later point.
        parent.post(new TouchAreaExpander(view, top, bottom, left, right));
    }

    /**
     * err_code 为 0 时返回 true
     */
    public static boolean isResponseOk(String result) {
        try {
            // Malformed JSON or a missing or non-numeric err_code is logged and returns false;
            // only 0 returns true.
            JSONObject json = new JSONObject(result);

            int error = json.getInt("err_code");
            if (error == 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 视图不超过屏幕大小时绘制为位图，否则返回 null
     */
    public static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            // A view larger than the screen in either dimension gets no bitmap.
            if (width > DeviceUtils.getScreenSize()[0] || view.getHeight() > DeviceUtils.getScreenSize()[1]) {
                return null;
            }
            com.c.a.e.c.c("width, height: " + width + ", " + height);
            // RGB_565 takes 2 bytes per pixel and has no alpha; e.g. 1080×1920 needs 4147200
            // bytes, about 4 MB.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ImageLoader.getInstance().getMemoryCache().clear();
        }

        return bitmap;
    }

    public static boolean isEmptyString(String info) {
        // Uses the same blank rule as NumberUtils: null, whitespace-only, or the literal "null".
        return null == info || info.trim().length() == 0 || "null".equals(info);
    }
}
