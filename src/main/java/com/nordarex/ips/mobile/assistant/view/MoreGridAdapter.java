/*
 * Fills the grid of MoreWindowView from its parallel iconIds and labelIds arrays; labelIds sets
 * the item count, so iconIds needs at least that many entries. Cells are inflated from
 * grid_item_more, or the recycled view the grid passes in is reused and refilled.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

class MoreGridAdapter extends BaseAdapter {

    final MoreWindowView moreWindowView;

    MoreGridAdapter(MoreWindowView moreWindowView) {
        this.moreWindowView = moreWindowView;
    }

    @Override
    public int getCount() {
        return moreWindowView.labelIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work with positions only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(moreWindowView.getContext()).inflate(R.layout.grid_item_more, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.textView);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(moreWindowView.iconIds[position]);
        textView.setText(moreWindowView.labelIds[position]);
        // Width is the first DeviceUtils.getScreenSize value divided by 3, so 1080 gives 360 px,
        // and height is 100 dp in pixels.
        view.setLayoutParams(new AbsListView.LayoutParams(DeviceUtils.getScreenSize()[0] / 3, (int) DeviceUtils.dpToPx(moreWindowView.getContext(), 100)));
        return view;
    }
}
