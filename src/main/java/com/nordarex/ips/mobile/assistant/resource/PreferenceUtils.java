/*
 * Reads and writes flags in two private SharedPreferences files: booleans per key in "msgpoint",
 * and the update check result in "common".
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /*
     * 设置信息提示
     */
    public static void setMessagePoint(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("msgpoint", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        // commit() writes to disk before it returns, so it blocks the calling thread while it
        // writes.
        editor.commit();
    }

    /**
     * 设置是否检查到有版本
     */
    public static void setUpdateInfo(Context mContext, boolean hasUpdate, int version) {
        final SharedPreferences prefs = mContext.getSharedPreferences("common",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Both values go through one editor, so one commit stores them together.
        editor.putInt("check_update_version", version);
        editor.putBoolean("has_update", hasUpdate);
        editor.commit();
    }

    public static boolean getMessagePoint(Context context, String key) {
        // A key that was never set reads as false.
        return context.getSharedPreferences("msgpoint", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
