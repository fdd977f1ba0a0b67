package com.nordarex.ips.zxing;

/**
 * Receives the text of a decoded code, on the main thread.
 */
public interface DecodeCallback {

    void onDecoded(String text);
}
