// Stands in for the obfuscated support-library FragmentPagerAdapter (android.support.v4.app.y):
// the real FragmentPagerAdapter, its calls passed on to the obfuscated names that the subclasses override.
package android.support.v4.app;

public abstract class y extends FragmentPagerAdapter {
	public y(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	/** The fragment of the page at position. */
	public abstract Fragment a(int position);

	/** Page count. */
	public abstract int b();

	/** Page title, none by default. */
	public CharSequence c(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public Fragment getItem(int position) {
		return a(position);
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}
}
