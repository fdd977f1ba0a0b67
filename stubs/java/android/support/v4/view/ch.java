// Stands in for the obfuscated support-library ViewPager.OnPageChangeListener (android.support.v4.view.ch):
// the real listener, its calls passed on to the obfuscated names that the implementors define.
package android.support.v4.view;

public interface ch extends ViewPager.OnPageChangeListener {
	/** Scrolled. */
	void a(int position, float positionOffset, int positionOffsetPixels);

	/** Selected. */
	void a(int position);

	/** Scroll state changed. */
	void b(int state);

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		a(position, positionOffset, positionOffsetPixels);
	}

	@Override
	default void onPageSelected(int position) {
		a(position);
	}

	@Override
	default void onPageScrollStateChanged(int state) {
		b(state);
	}
}
