/*
 * Opens GiftActivity for the tapped coupon, reading the list and Context straight from the
 * package-visible fields of its CouponFragment.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.activity.GiftActivity;
import com.nordarex.ips.mobile.assistant.model.Ticket;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

	final CouponFragment fragment;

	CouponItemClickListener(CouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// fragment.activity is the Context BaseFragment stores in setUserVisibleHint.
		Intent intent = new Intent(fragment.activity, GiftActivity.class);
		// The extras carry count, which parseGiftList filled from id, seatNo from code and title
		// from qrcode, with source set to true.
		intent.putExtra("couponid",
				((Ticket) fragment.coupons.get(position)).getCount());
		intent.putExtra("source", true);
		intent.putExtra("exchangecode",((Ticket) fragment.coupons.get(position)).getSeatNo());
		intent.putExtra("exchang_url",((Ticket) fragment.coupons.get(position)).getTitle());
		fragment.activity.startActivity(intent);
	}
}
