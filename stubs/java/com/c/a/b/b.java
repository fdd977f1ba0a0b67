// Stands in for the obfuscated HTTP utility's exception (com.c.a.b.b): a failed call, with the HTTP status code.
package com.c.a.b;

public class b extends Exception {
	private final int code;

	public b(int code, String message) {
		super(message);
		this.code = code;
	}

	public b(Throwable cause) {
		super(cause);
		this.code = 0;
	}

	/** The HTTP status code, 0 when the call failed before a status came back. */
	public int a() {
		return code;
	}
}
