/*
 * Static bridge to the native library eg_led_decoder, loaded once when the class initializes. A
 * missing library is only logged, so the native methods fail with UnsatisfiedLinkError when later
 * called.
 */
package com.nordarex.ips.base;

import android.util.Log;

public final class EgLedDecoder {
    static  {
        try {
            System.loadLibrary("eg_led_decoder");
        } catch (UnsatisfiedLinkError exx) {
            Log.e("eg_led_decoder_jni", "--------------------------------eg_led_decoder jni library not found!");
        }
    }

    /**
     * Prevents instances; every member is static.
     */
    private EgLedDecoder() {

    }

    public static native boolean init(String config, String sink);

    public static native boolean locate(byte[] rgb_data, int w, int h, double[] pixel_x, double[] pixel_y);

    public static native boolean release();

    public static native int setLeds(double[] leds);
}
