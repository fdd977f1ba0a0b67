/*
 * Holds one gift card's image, name and points views. GiftAdapter.createGiftViewHolder sets them
 * after construction.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GiftViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView nameView;
    public TextView pointsView;

    public GiftViewHolder(View view) {
        super(view);
    }
}
