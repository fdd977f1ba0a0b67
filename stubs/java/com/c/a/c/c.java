// Stands in for the obfuscated HTTP utility's call handle (com.c.a.c.c): cancels a running call.
package com.c.a.c;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

public class c {
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private volatile Future<?> future;

	/** Cancels the call: no callback follows, and a transfer in progress is broken off. */
	public void a() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		Future<?> f = future;
		if (f != null) {
			f.cancel(true);
		}
	}

	/** True once a() was called. */
	public boolean d() {
		return cancelled;
	}

	public void setFuture(Future<?> future) {
		this.future = future;
		if (cancelled) {
			future.cancel(true);
		}
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
		if (cancelled && connection != null) {
			connection.disconnect();
		}
	}
}
