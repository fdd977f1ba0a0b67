// Stands in for the obfuscated Universal Image Loader FailReason (com.e.a.b.a.b): a copy of UIL 1.9.5's FailReason.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {
	public b(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}
}
