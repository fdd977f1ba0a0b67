// Stands in for the obfuscated support-library ViewPager.PageTransformer (android.support.v4.view.ci):
// the real transformer, its call passed on to the obfuscated name that the implementors define.
package android.support.v4.view;

import android.view.View;

public interface ci extends ViewPager.PageTransformer {
	/** Transforms the page at the given position. */
	void a(View page, float position);

	@Override
	default void transformPage(View page, float position) {
		a(page, position);
	}
}
