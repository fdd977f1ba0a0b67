/*
 * Shows the uncaught-exception toast on a separate thread, using the context that CrashHandler
 * holds.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.os.Looper;
import android.widget.Toast;

import com.nordarex.ips.mobile.assistant.R;

class ToastThread extends Thread {
    final CrashHandler crashHandler;

    ToastThread(CrashHandler crashhandler) {
		crashHandler = crashhandler;
	}

	@Override
	public void run() {
		// Toast needs a Looper on the calling thread; loop then runs it and does not return.
		Looper.prepare();
		Toast.makeText(crashHandler.context,
				R.string.uncaughte_exception,
				Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
