/*
 * Creates one shared HTTP client on the first getClient call and returns that same instance to
 * later callers.
 */
package com.nordarex.ips.mobile.assistant.request;

public class HttpClientHolder {
	private static com.c.a.a_2 client;

	public static com.c.a.a_2 getClient() {
		if (client == null) {
			client = new com.c.a.a_2();
		}
		
		return client;
	}
}
