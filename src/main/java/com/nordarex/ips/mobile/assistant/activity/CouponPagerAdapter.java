/*
 * Supplies the two pages of CouponActivity's pager. Each fragment is created lazily and cached in
 * the activity's allCouponsPage or myCouponsPage field, so later requests return the same
 * instance. The page count and titles both come from the titles array.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import com.nordarex.ips.mobile.assistant.fragment.BaseFragment;
import com.nordarex.ips.mobile.assistant.fragment.CouponFragment;
import com.nordarex.ips.mobile.assistant.fragment.CouponListFragment;

public class CouponPagerAdapter extends FragmentPagerAdapter
{
	// page fragment for the given position
	@Override
	public Fragment getItem(int i)
	{
		BaseFragment basefragment;
		switch(i)
		{
		case 0:
			// The fragment is kept on the activity, so it is created once per activity even if the
			// pager asks for it again.
			if(activity.allCouponsPage == null)
				activity.allCouponsPage = new CouponFragment();
			basefragment = activity.allCouponsPage;
			break;
		case 1:
			if (activity.myCouponsPage == null)
				activity.myCouponsPage = new CouponListFragment();
			basefragment =  activity.myCouponsPage;
			break;
		// getCount limits positions to titles.length, which is two, so this branch is reached only
		// for a larger position.
		default:basefragment = null;
			break;
		}
		return basefragment;
	}

	// page title
	@Override
	public CharSequence getPageTitle(int i)
	{
		return titles[i];
	}

	// page count
	@Override
	public int getCount()
	{
		return titles.length;
	}

	public CouponPagerAdapter(CouponActivity couponactivity, android.support.v4.app.FragmentManager fragmentmanager)
	{
		super(fragmentmanager);
		activity = couponactivity;
	}

	private final String titles[] = {
			"", ""
	};
	final CouponActivity activity;

}
