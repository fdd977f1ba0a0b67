/*
 * List fragment of type 1, loaded through BaseListFragment.
 */
package com.nordarex.ips.mobile.assistant.fragment;

public class GiftFragment extends BaseListFragment {
	@Override
	protected int getType() {
		return 1;
	}

}
