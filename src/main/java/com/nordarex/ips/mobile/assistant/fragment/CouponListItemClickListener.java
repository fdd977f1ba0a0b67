/*
 * Opens GiftActivity for the tapped coupon row of CouponListFragment, passing that row's Ticket
 * count as couponid, seat number as exchangecode, title as exchang_url, and source as true.
 */
package com.nordarex.ips.mobile.assistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.activity.GiftActivity;
import com.nordarex.ips.mobile.assistant.model.Ticket;

class CouponListItemClickListener implements AdapterView.OnItemClickListener {
  CouponListItemClickListener (CouponListFragment outerClass) {
    fragment = outerClass;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.activity, GiftActivity.class);
    // position indexes fragment.items directly, so the list must line up one to one with the rows
    // shown.
    intent.putExtra("couponid", ((Ticket)fragment.items.get(position)).getCount());
    intent.putExtra("source", true);
    intent.putExtra("exchangecode", ((Ticket)fragment.items.get(position)).getSeatNo());
    intent.putExtra("exchang_url", ((Ticket)fragment.items.get(position)).getTitle());
    fragment.activity.startActivity(intent);
  }

  private CouponListFragment fragment;
}
