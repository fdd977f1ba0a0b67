/*
 * Adapts MarketActivity.items to a swipeable list with one sticky header of feature images. Each
 * bind picks one of two layouts inside the same row. The discount feature shows a non-swiping
 * detail row that opens ShopActivity_ and MapActivity, and any other feature shows the swipe row
 * with a collect button. When items is empty, getCount, getShopItem and bindView together produce
 * a single hidden row backed by a blank DisplayItem. All state is read from the activity on each
 * call.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;
import com.nordarex.ips.mobile.assistant.view.ImageGroup;
import com.nordarex.ips.mobile.assistant.view.sticklist.StickyHeaderAdapter;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeBaseAdapter;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeLayout;

/**
 * Shop list with a single sticky feature header; when items is empty it still reports one hidden
 * row.
 */
class ShopListAdapter extends SwipeBaseAdapter implements StickyHeaderAdapter {

    /**
     * Holds the swipe layout of the row bound last; each bindView overwrites it.
     */
    private SwipeLayout swipeLayout;

    final MarketActivity activity;

    ShopListAdapter(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        // A new ImageGroup is built on every call and stored in activity.imageGroup, so the
        // activity refers to the header most recently returned; the recycled view argument is not
        // reused.
        activity.imageGroup = new ImageGroup(activity);
        activity.imageGroup.setCurMarket(activity.market);

        // Without features the header is returned empty; with them it is set up around the current
        // feature's index.
        if(activity.features != null && activity.features.size() > 0) {
            int choseItem = activity.indexOfFeature(activity.currentFeatureId);
            activity.imageGroup.setChoseItem(choseItem);
            activity.imageGroup.setOnItemViewPagerListener(activity.sectionListener);
            activity.imageGroup.setItems(1, 4, activity.featureImageUrls, null, activity.featureNames);
        }
        return activity.imageGroup;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row shares header id 0, so the list shows one header for all rows.
        return 0;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop_items_main, parent, false);
    }

    /**
     * Returns a blank DisplayItem for the placeholder row used when items is empty.
     */
    public DisplayItem getShopItem(int position) {
        if(activity.items.size() == 0) {
            // A fresh instance is returned on each call, so changes made to it are not kept.
            return new DisplayItem();
        } else {
            return (DisplayItem) activity.items.get(position);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(int position, View convertView) {
        // Both branches are needed: a recycled view hidden for the empty case must be shown again
        // once items arrive.
        if(activity.items.size() == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        RelativeLayout touchRl;

        TextView tvName = (TextView) convertView.findViewById(R.id.loc_text);
        TextView tvLevel = (TextView) convertView.findViewById(R.id.loc_level);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.loc_desc);
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.loc_img);
        ImageView ivFlag1 = (ImageView) convertView.findViewById(R.id.loc_flag1);
        ImageView ivFlag2 = (ImageView) convertView.findViewById(R.id.loc_flag2);
        ImageView ivFlag3 = (ImageView) convertView.findViewById(R.id.loc_flag3);
        TextView tvName1 = (TextView) convertView.findViewById(R.id.loc_text11);
        TextView tvLevel1 = (TextView) convertView.findViewById(R.id.loc_level1);
        TextView tvDesc1 = (TextView) convertView.findViewById(R.id.loc_desc1);
        ImageView ivImg1 = (ImageView) convertView.findViewById(R.id.loc_img1);
        ImageView ivFlag11 = (ImageView) convertView.findViewById(R.id.loc_flag11);
        ImageView ivFlag21 = (ImageView) convertView.findViewById(R.id.loc_flag21);
        ImageView ivFlag31 = (ImageView) convertView.findViewById(R.id.loc_flag31);
        touchRl = (RelativeLayout) convertView.findViewById(R.id.activity_rl);
        RelativeLayout touchRl1 = (RelativeLayout) convertView.findViewById(R.id.shop_to_address_rl);
        TextView tv_addcolect = (TextView) convertView.findViewById(R.id.tv_addcolect);

        // Looked up by the same id getSwipeViewId returns, so that swipe view must exist in
        // list_shop_items_main.
        swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeViewId(position));
        // While firstLoad is set, every bound row is closed, undoing any open swipe on recycled
        // views.
        if(activity.firstLoad) {
            activity.stickyAdapter.closeItem(position);
        }

        // In the discount feature the row uses the alternate layout: swipe is off and tapping opens shop
        // details.
        if(activity.discountFeatureId == activity.currentFeatureId) {
            // The two layouts share a row, so each bind sets both visibilities and the swipe flag;
            // a recycled row can come from the other mode.
            touchRl.setVisibility(View.GONE);
            touchRl1.setVisibility(View.VISIBLE);
            swipeLayout.setOnTouchMove(false);

            tvName1.setText(getShopItem(position).getText());
            tvDesc1.setText(getShopItem(position).getUrl());

            // May be null when the floor id matches no floor. The label then falls back to the
            // default string, but the same value still goes to MapNavigateListener.
            Category market = activity.findFloorById(getShopItem(position).getLevel());

            if(market == null) {
                tvLevel1.setText(R.string.loc_level_default);
            } else {
                tvLevel1.setText(market.getIcon());
            }

            tvLevel1.setOnClickListener(new MapNavigateListener(this, position, market));

            // Applies a 0.375 ratio to the discount image on every bind.
            ViewSizer.setAspectRatio(ivImg1, 0.375f);

            ImageLoader.getInstance().displayImage(getShopItem(position).getCaption(), ivImg1, activity.createDisplayOptions(R.drawable.loc_no_img_filled_released, R.drawable.loc_no_img_filled_released, R.drawable.loc_no_img_filled_released));
            // Flags are hidden before the loop so a recycled row keeps none of its previous item's
            // flags; values other than 1, 2 and 3 are skipped.
            ivFlag11.setVisibility(View.GONE);
            ivFlag21.setVisibility(View.GONE);
            ivFlag31.setVisibility(View.GONE);
            for (int i = 0; i < getShopItem(position).getVisibilityFlags().size(); i++) {
                switch (getShopItem(position).getVisibilityFlags().get(i)) {
                    case 1:
                        ivFlag11.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ivFlag21.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ivFlag31.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            // Tapping the detail row opens ShopActivity_ for this position; the collect button
            // gets no new listener in this mode.
            touchRl1.setOnClickListener(new ShopDetailListener(this, position));
        } else {
            // Swipe is turned back on here because the row may have been bound in the discount
            // layout before.
            swipeLayout.setOnTouchMove(true);
            touchRl.setVisibility(View.VISIBLE);
            touchRl1.setVisibility(View.GONE);

            tvName.setText(getShopItem(position).getText());
            // Only this layout replaces an empty url with the placeholder text; the discount
            // layout shows it unchanged.
            if("".equals(getShopItem(position).getUrl())) {
                tvDesc.setText("暂无活动信息");
            } else {
                tvDesc.setText(getShopItem(position).getUrl());
            }

            // A null floor shows the default level string; in this layout the level is not linked
            // to the map.
            Category market = activity.findFloorById(getShopItem(position).getLevel());

            if(market == null) {
                tvLevel.setText(R.string.loc_level_default);
            } else {
                tvLevel.setText(market.getIcon());
            }

            ImageLoader.getInstance().displayImage(getShopItem(position).getCaption(), ivImg, activity.createDisplayOptions(R.drawable.loc_no_img_filled_released, R.drawable.loc_no_img_filled_released, R.drawable.loc_no_img_filled_released));
            ivFlag3.setVisibility(View.GONE);
            ivFlag2.setVisibility(View.GONE);
            ivFlag1.setVisibility(View.GONE);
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

            // isVisible marks the collected state: true shows the collected label, and false shows
            // the collect label.
            if(getShopItem(position).isVisible()) {
                tv_addcolect.setText(R.string.shop_collected);
                tv_addcolect.setBackgroundColor(convertView.getResources().getColor(R.color.deep_red_normal));
            } else {
                tv_addcolect.setBackgroundColor(0xffdc3c3c);
                tv_addcolect.setText(R.string.shop_collect);
            }

            // The listener captures this position; with items empty it would act on the blank
            // placeholder, but that row is hidden.
            tv_addcolect.setOnClickListener(new CollectToggleListener(this, position));
        }
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.activity_swipe;
    }

    @Override
    public int getCount() {
        // With 0 items this reports 1 row, the hidden placeholder; with 5 items it reports 5.
        return activity.items.size() == 0 ? 1 : activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShopItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when items is reordered.
        return position;
    }

}
