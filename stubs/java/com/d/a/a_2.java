// Stands in for the obfuscated view-property helper (com.d.a.a_2): calls View's own setters.
package com.d.a;

import android.view.View;

public final class a_2 {
	private a_2() {
	}

	/** Sets the pivot's x. */
	public static void a(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	/** Sets the pivot's y. */
	public static void b(View view, float pivotY) {
		view.setPivotY(pivotY);
	}

	/** Sets the rotation in degrees. */
	public static void c(View view, float rotation) {
		view.setRotation(rotation);
	}
}
