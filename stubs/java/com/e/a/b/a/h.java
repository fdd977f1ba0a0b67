// Stands in for the obfuscated Universal Image Loader QueueProcessingType (com.e.a.b.a.h); j maps it by name to UIL 1.9.5's.
package com.e.a.b.a;

public enum h {
	LIFO
}
