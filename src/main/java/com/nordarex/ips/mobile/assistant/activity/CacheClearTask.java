/*
 * Runnable that ends a cache clear: it closes the given progress dialog, toasts the no-cache
 * message, sets MoreActivity.cacheSizeText to zero bytes and then calls onCacheCleared.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.ProgressDialog;

import com.nordarex.ips.mobile.assistant.R;

class CacheClearTask implements Runnable {

    final MoreActivity activity;
    final ProgressDialog dialog;

    CacheClearTask(MoreActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        activity.showToast(R.string.no_cache_to_clear);
        activity.cacheSizeText.setText("0.00 B");
        activity.onCacheCleared();
    }
}
