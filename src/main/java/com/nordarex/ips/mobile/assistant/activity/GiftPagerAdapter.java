/*
 * Supplies the two pages of the gift exchange screen: a GiftFragment at position 0 and a
 * TabTwoFragment at position 1. Each page receives the exchange activity's cityId under "city_id",
 * and getPageTitle picks each title by position.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordarex.ips.mobile.assistant.fragment.GiftFragment;
import com.nordarex.ips.mobile.assistant.fragment.TabTwoFragment;

class GiftPagerAdapter extends FragmentPagerAdapter {

    public GiftPagerAdapter(GiftExchangeActivity giftexchangeactivity, android.support.v4.app.FragmentManager fragmentmanager) {
        super(fragmentmanager);
        exchangeActivity = giftexchangeactivity;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is built on each call so the two fragments never share arguments. cityId is
        // read when the fragment is created, so a later change in the activity does not reach
        // fragments that already exist.
        Bundle bundle = new Bundle();
        bundle.putInt("city_id", exchangeActivity.cityId);

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new GiftFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new TabTwoFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle; raising it without adding a case
        // yields a null fragment.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "上架时间" : "点击次数";
    }

    final GiftExchangeActivity exchangeActivity;
}
