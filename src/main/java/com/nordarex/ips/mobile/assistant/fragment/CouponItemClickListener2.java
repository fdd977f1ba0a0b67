package com.nordarex.ips.mobile.assistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.activity.GiftActivity;
import com.nordarex.ips.mobile.assistant.model.Ticket;

class CouponItemClickListener2 implements AdapterView.OnItemClickListener {
  CouponItemClickListener2 (CouponListFragment outerClass) {
    outerFragment2 = outerClass;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(outerFragment2.activity, GiftActivity.class);
    intent.putExtra("couponid", ((Ticket)outerFragment2.items.get(position)).getCount());
    intent.putExtra("source", true);
    intent.putExtra("exchangecode", ((Ticket)outerFragment2.items.get(position)).getSeatNo());
    intent.putExtra("exchang_url", ((Ticket)outerFragment2.items.get(position)).getTitle());
    outerFragment2.activity.startActivity(intent);
  }

  private CouponListFragment outerFragment2;
}
