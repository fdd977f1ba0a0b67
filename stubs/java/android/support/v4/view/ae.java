// Stands in for the obfuscated support-library PagerAdapter (android.support.v4.view.ae):
// the real PagerAdapter, its calls passed on to the obfuscated names that the subclasses override.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class ae extends PagerAdapter {
	/** Page count. */
	public abstract int b();

	/** Whether the page view belongs to the key object. */
	public abstract boolean a(View view, Object object);

	/** Creates the page at position and returns its key object. */
	public Object a(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/** Removes the page at position. */
	public void a(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/** Position of the item, POSITION_UNCHANGED by default. */
	public int a(Object object) {
		return super.getItemPosition(object);
	}

	/** Page title, none by default. */
	public CharSequence c(int position) {
		return super.getPageTitle(position);
	}

	/** The data changed: asks the ViewPager to refresh its pages. */
	public void c() {
		notifyDataSetChanged();
	}

	/** The shown pages have finished changing. */
	public void a(View container) {
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return a(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}

	@Override
	public void finishUpdate(View container) {
		a(container);
	}
}
