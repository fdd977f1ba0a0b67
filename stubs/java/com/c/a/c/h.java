// Stands in for the obfuscated HTTP utility's response info (com.c.a.c.h): the result of a call.
package com.c.a.c;

public class h {
	/** The response body as a String for a send, the written File for a download. */
	public Object a;

	public h(Object result) {
		this.a = result;
	}
}
