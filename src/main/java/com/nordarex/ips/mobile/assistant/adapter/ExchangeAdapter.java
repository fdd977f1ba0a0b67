/*
 * Lists exchangeable gifts as TipInfo rows showing an image, a name and a points cost. The
 * exchange button is enabled or disabled by the gift's type, and a click opens the exchange dialog
 * through ExchangeClickListener.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.TipInfo;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;

import java.util.List;

public class ExchangeAdapter extends BaseListAdapter {

    public ExchangeAdapter(List items) {
        super(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TipInfo gift = (TipInfo) items.get(position);
        // A recycled row is reused, so every view in it must be reset below for the current gift.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange, viewGroup, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.exchange_image);
        TextView nameView = (TextView) view.findViewById(R.id.exchange_name);
        TextView pointsView = (TextView) view.findViewById(R.id.exchange_points);
        TextView exchangeButton = (TextView) view.findViewById(R.id.exchange);
        // A new listener is attached on every bind, so a recycled row always acts on the gift now
        // at this position.
        exchangeButton.setOnClickListener(new ExchangeClickListener(this, viewGroup, gift));
        ImageUtil.displayRoundImage(imageView, gift.getUrl(), R.drawable.image_default);
        nameView.setText(gift.getMessage());
        // The status value is shown as the cost; for example, 500 is displayed as "500积分".
        pointsView.setText(gift.getStatus() + "积分");
        // Type 0 is an enabled "兑换" button and type 1 a disabled "已抢完" one. For any other type the
        // button keeps whatever state the row last had.
        if (gift.getType() == 0) {
            exchangeButton.setText("兑换");
            exchangeButton.setEnabled(true);
            exchangeButton.setBackgroundResource(R.drawable.bg_dial);
        } else if (gift.getType() == 1) {
            exchangeButton.setText("已抢完");
            exchangeButton.setEnabled(false);
            exchangeButton.setBackgroundResource(R.drawable.bg_deactivate);
        }
        return view;
    }
}
