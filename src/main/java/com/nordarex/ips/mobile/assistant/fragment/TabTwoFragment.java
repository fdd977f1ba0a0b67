/*
 * Supplies type 2 to the list behaviour inherited from BaseListFragment.
 */
package com.nordarex.ips.mobile.assistant.fragment;

public class TabTwoFragment extends BaseListFragment {

	@Override
	protected int getType() {
		return 2;
	}

}
