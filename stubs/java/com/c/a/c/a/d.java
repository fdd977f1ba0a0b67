// Stands in for the obfuscated HTTP utility's callback (com.c.a.c.a.d); every method runs on the main thread.
package com.c.a.c.a;

public abstract class d {
	/** The call starts. */
	public void b() {
	}

	/** Bytes moved so far: uploading is true while the request body is written, false while a download is read. */
	public void a(long total, long current, boolean uploading) {
	}

	/** The call succeeded. */
	public abstract void a(com.c.a.c.h result);

	/** The call failed: error.a() is the HTTP status, 0 for a transport failure. */
	public abstract void a(com.c.a.b.b error, String message);
}
