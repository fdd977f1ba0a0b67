/*
 * Adapts MarketActivity.searchItems to a swipeable list: newView inflates the shop row layout, and
 * bindView fills it with the item's name, description, floor label, image, flag icons and collect
 * button. getCount and getShopItem read searchItems on each call, so the rows follow that list as
 * it changes. A tap on the collect button goes to CollectClickListener, which calls back into the
 * activity with this row's data.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeBaseAdapter;

/**
 * Swipeable list of search results, backed directly by activity.searchItems; item ids are row
 * positions.
 */
class ActivityListAdapter extends SwipeBaseAdapter {

    /**
     * Owning activity, which supplies searchItems, the floor lookup, the image options and the
     * collect toggle.
     */
    final MarketActivity activity;

    ActivityListAdapter(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop_items_main, parent, false);
    }

    public DisplayItem getShopItem(int position) {
        // Unchecked cast: every element of searchItems must be a DisplayItem, and position must be
        // below the list's size.
        return (DisplayItem) activity.searchItems.get(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(int position, View convertView) {
        TextView tvName = (TextView) convertView.findViewById(R.id.loc_text);
        TextView tvLevel = (TextView) convertView.findViewById(R.id.loc_level);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.loc_desc);
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.loc_img);
        ImageView ivFlag1 = (ImageView) convertView.findViewById(R.id.loc_flag1);
        ImageView ivFlag2 = (ImageView) convertView.findViewById(R.id.loc_flag2);
        ImageView ivFlag3 = (ImageView) convertView.findViewById(R.id.loc_flag3);
        TextView tv_addcolect = (TextView) convertView.findViewById(R.id.tv_addcolect);

        tvName.setText(getShopItem(position).getText());
        // An empty url field shows the fixed placeholder text; a non-empty one is shown as the
        // description.
        if("".equals(getShopItem(position).getUrl())) {
            tvDesc.setText("暂无活动信息");
        } else {
            tvDesc.setText(getShopItem(position).getUrl());
        }

        // Level holds a floor id. When findFloorById returns null, the default level string is
        // shown instead of the floor's icon text.
        Category market = activity.findFloorById(getShopItem(position).getLevel());

        if(market == null) {
            tvLevel.setText(R.string.loc_level_default);
        } else {
            tvLevel.setText(market.getIcon());
        }

        ImageLoader.getInstance().displayImage(getShopItem(position).getCaption(), ivImg, activity.createDisplayOptions(R.drawable.loc_no_img_filled_released, R.drawable.loc_no_img_filled_released, R.drawable.loc_no_img_filled_released));
        // All three flags are hidden first because rows are recycled. The loop then shows only
        // flags 1 to 3 found in the list, so flags [3, 1] show flag3 and flag1, and any other
        // value is ignored.
        ivFlag1.setVisibility(View.GONE);
        ivFlag2.setVisibility(View.GONE);
        ivFlag3.setVisibility(View.GONE);
        for (int i = 0; i < getShopItem(position).getVisibilityFlags().size(); i++) {
            switch (getShopItem(position).getVisibilityFlags().get(i)) {
                case 1:
                    ivFlag1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivFlag2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ivFlag3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // isVisible is the collected state here: true shows the collected label, and false shows
        // the collect label.
        if(getShopItem(position).isVisible()) {
            tv_addcolect.setText(R.string.shop_collected);
            tv_addcolect.setBackgroundColor(convertView.getResources().getColor(R.color.deep_red_normal));
        } else {
            tv_addcolect.setBackgroundColor(0xffdc3c3c);
            tv_addcolect.setText(R.string.shop_collect);
        }

        // A new listener on each bind carries this row's position, so a recycled view acts on the
        // item it now shows.
        tv_addcolect.setOnClickListener(new CollectClickListener(this, position));
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.activity_swipe;
    }

    @Override
    public int getCount() {
        return activity.searchItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getShopItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when searchItems is reordered.
        return position;
    }

}
