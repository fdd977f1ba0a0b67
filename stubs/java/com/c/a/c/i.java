// Stands in for the obfuscated HTTP utility's synchronous response (com.c.a.c.i): the response body as a stream.
package com.c.a.c;

import java.io.InputStream;

public class i {
	private final InputStream stream;

	public i(InputStream stream) {
		this.stream = stream;
	}

	public InputStream a() {
		return stream;
	}
}
