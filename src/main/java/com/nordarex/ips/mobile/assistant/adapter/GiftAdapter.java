/*
 * Feeds gift cards to a RecyclerView. createGiftViewHolder inflates the card, fills a
 * GiftViewHolder with its views and sizes the image from the screen width. bindGiftViewHolder
 * fills in the gift's image, name and points, and attaches a GiftClickListener that opens the
 * gift's detail screen.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.TipInfo;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter {

    public ArrayList items;
    private int itemWidth;
    public Context context;

    public GiftAdapter(Context context,ArrayList items) {
        this.context = context;
        this.items = items;
        // Example: on a 1080-pixel-wide screen, (1080 − 52 − 20) / 3 = 336.
        itemWidth = (DeviceUtils.getScreenSize()[0] - 4 * 13 - 4 * 5) / 3;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGiftViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds only because onCreateViewHolder always returns a GiftViewHolder.
        bindGiftViewHolder((GiftViewHolder) holder, i);
    }

    public void bindGiftViewHolder(GiftViewHolder gvh, int position) {
        TipInfo gift = (TipInfo) items.get(position);
        // A new listener per bind keeps a recycled holder tied to the gift now at this position.
        gvh.itemView.setOnClickListener(new GiftClickListener(this, gift));
        ImageUtil.displayRoundImage(gvh.imageView, gift.getUrl(), R.drawable.image_default);
        gvh.nameView.setText(gift.getMessage());
        gvh.pointsView.setText(gift.getStatus() + "积分");
    }

    public GiftViewHolder createGiftViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gift, viewGroup, false);
        GiftViewHolder giftViewHolder = new GiftViewHolder(view);
        giftViewHolder.imageView = (ImageView) view.findViewById(R.id.gift_image);
        giftViewHolder.nameView = (TextView) view.findViewById(R.id.gift_name);
        giftViewHolder.pointsView = (TextView) view.findViewById(R.id.gift_points);
        // Width is a quarter of the screen plus 15 and height two thirds of that. For a 1080-pixel
        // screen: 270 + 15 = 285 wide and (int)(285 × 0.6666667) = 190 high.
        int screenWidth = DeviceUtils.getScreenSize()[0] / 4 + 15;
        int screenSize = (int) (screenWidth * 0.6666667F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenSize);
        giftViewHolder.imageView.setLayoutParams(lp);
        return giftViewHolder;
    }
}
