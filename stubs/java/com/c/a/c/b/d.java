// Stands in for the obfuscated HTTP utility's request method enum (com.c.a.c.b.d).
package com.c.a.c.b;

public enum d {
	POST
}
