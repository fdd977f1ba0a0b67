/*
 * Reads device facts through the application context from App.getInstance(): the subscriber ID
 * from the telephony service, an operator type taken from that ID's prefix, and the default
 * display's width and height. dpToPx is a plain multiplication by the display density.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.nordarex.ips.mobile.assistant.App;

public class DeviceUtils {
    public static final int OPERATOR_TYPE_ISP_CHINA_MOBILE = 1;//中国移动
    public static final int OPERATOR_TYPE_ISP_CHINA_UNICOM = 2;//中国联通
    public static final int OPERATOR_TYPE_ISP_CHINA_TELECOM = 3;//中国电信

    /**
     * E.g. 16 dp at density 2.0 gives 32.0 px; no rounding is done.
     */
    public static float dpToPx(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取用户IMSI号
     *
     * @need android.permission.READ_PHONE_STATE
     */
    public static String getSubscriberId2() {
        String IMSI = null;
        Context context = App.getInstance().getApplicationContext();

        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any exception here, such as the SecurityException thrown without
                // READ_PHONE_STATE, leaves the result null.
                IMSI = tm.getSubscriberId();
            } catch (Exception e) {
                // 获取失败时返回 null
            }
        }

        return IMSI;
    }

    /**
     * 获取运行商类型
     *
     * @return 无IMSI时为0，其它运营商为10，否则为 OPERATOR_TYPE_ISP_XXX
     */
    public static int getOperatorType() {
        int operatorType = 0;
        String imsi = getSubscriberId2();
        // A null or empty ID keeps type 0. Prefixes are tested in order and anything unmatched
        // becomes 10; e.g. an ID starting 46001 gives 2.
        if (TextUtils.isEmpty(imsi)) {
        } else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            operatorType = OPERATOR_TYPE_ISP_CHINA_MOBILE;
        } else if (imsi.startsWith("46001")) {
            operatorType = OPERATOR_TYPE_ISP_CHINA_UNICOM;
        } else if (imsi.startsWith("46003")) {
            operatorType = OPERATOR_TYPE_ISP_CHINA_TELECOM;
        } else {
            operatorType = 10;//其它
        }
        return operatorType;
    }

    /**
     * 获取屏幕窗口的大小
     */
    public static int[] getScreenSize() {
        Context context = App.getInstance().getApplicationContext();

        if (context == null) {
            // With no context there is no array, so callers must check for null before indexing.
            return null;
        }
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Both values come from the default display, read twice, in the pixels that display
        // reports.
        return new int[]{wm.getDefaultDisplay().getWidth(),
                wm.getDefaultDisplay().getHeight()};
    }
}
