/*
 * Swipe list adapter that shows a mall's shops as DisplayItem rows with a logo, name, floor name,
 * description and a collect toggle. bindView stores the row's views in fields and paints the
 * toggle from the item's visible flag: visible shows the grey cancel text, otherwise the red
 * do_collect text. Tapping the toggle goes through CollectClickListener to requestCollect, whose
 * callbacks flip the flag and restyle the label held in collectLabel. ShopSwipeListener records
 * the last opened row so that closeOpenedItem can close it.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeBaseAdapter;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAdapter extends SwipeBaseAdapter {
    Context context;
    ArrayList shops;
    DisplayItem shop;
    private CircleImageView logoView;
    private TextView nameView;
    private ImageView badgeView;
    private TextView floorView;
    private LinearLayout floorRow;
    private TextView collectButton;
    private TextView descriptionView;
    /**
     * Set by ShopSwipeListener.onOpen; stays 0 until a row has opened.
     */
    int openedPosition;
    private MallInfo mall;
    /**
     * Set by CollectClickListener on each tap; showCollectLabel needs it set first and restyles
     * only the most recently tapped row.
     */
    TextView collectLabel;

    public ShopAdapter(Context context, ArrayList shops, MallInfo mall) {

        this.context = context;

        this.shops = shops;
        this.mall = mall;
    }

    /**
     * true paints the red do_collect state, shown for items not collected; false paints the grey
     * cancel text.
     */
    void showCollectLabel(boolean isCollected) {
        if (isCollected) {
            collectLabel.setText(R.string.do_collect);
            collectLabel.setBackgroundColor(Color.parseColor("#dc3d3c"));
        } else {
            collectLabel.setBackgroundColor(Color.parseColor("#9e9e9e"));
            collectLabel.setText("取消\n收藏");
        }

    }

    /**
     * Same styling as showCollectLabel, but applied to collectButton, which bindView must assign
     * before calling this.
     */
    private void showCollectState(boolean isCollected) {
        if (isCollected) {
            collectButton.setText(R.string.do_collect);
            collectButton.setBackgroundColor(Color.parseColor("#dc3d3c"));
        } else {
            collectButton.setBackgroundColor(Color.parseColor("#9e9e9e"));
            collectButton.setText("取消\n收藏");
        }
    }

    @Override
    public int getCount() {
        return null == shops ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    @Override
    public View newView(final int position, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.swipe_item, parent, false);
        SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(getSwipeViewId(position));
        // The listener keeps the position given at inflation time.
        swipeLayout.addSwipeListener(new ShopSwipeListener(this, position));

        return itemView;
    }

    /**
     * Both branches post the same JSON, whose is_collect field carries the flag, to the same
     * endpoint. They differ only in the int argument and the callback: an add goes to
     * CollectAddCallback, a removal to CollectRemoveCallback.
     */
    final void requestCollect(boolean isCollect, String shopId, final int position) {

        JSONObject params = new JSONObject();
        // A JSONException leaves params with only the keys put before it, and the request is still
        // sent.
        try {
            params.put("user_id", App.getInstance().getUserSession().getId());
            params.put("token", App.getInstance().getUserSession().getToken());
            params.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
            params.put("mall_id", mall.getMallId());
            params.put("shop_id", shopId);
            params.put("is_collect", isCollect);
            params.put("request", "do_shop_collection");
        } catch (JSONException e) {
            // ignore
        }
        if (isCollect) {

            new ApiRequest(
                    "https://api.example/index.php/Home/Mall/do_shop_collection",
                    params.toString(),
                    0,
                    true,
                    context.getString(R.string.loading),
                    new CollectAddCallback(ShopAdapter.this, position)
            ).execute(context);
        } else {
            new ApiRequest(
                    "https://api.example/index.php/Home/Mall/do_shop_collection",
                    params.toString(),
                    1,
                    true,
                    context.getString(R.string.loading),
                    new CollectRemoveCallback(ShopAdapter.this, position)
            ).execute(context);
        }
    }


    /**
     * Scans the mall's floors in order and returns the icon value of the first category whose rank
     * equals rank, or null if none matches. For example, with ranks 1, 2, 3 and rank 2, it returns
     * the second floor's icon.
     */
    public String getFloorName(int rank) {

        List<Category> floors = this.mall.getFloors();

        for (int i = 0; i < floors.size(); i++) {
            Category category = floors.get(i);

            if (rank == category.getRank()) {
                return category.getIcon();
            }
        }

        return null;
    }

    /**
     * Closes the row that ShopSwipeListener last saw open, or position 0 if none has opened.
     */
    public void closeOpenedItem() {
        closeItem(openedPosition);
    }

    @Override
    public void bindView(final int position, View convertView) {
        // These fields are overwritten on every bind, so they always point at the views of the row
        // bound last.
        shop = (DisplayItem) shops.get(position);
        logoView = (CircleImageView) convertView.findViewById(R.id.shop_logo_view);
        nameView = (TextView) convertView.findViewById(R.id.shop_name_view);
        badgeView = (ImageView) convertView.findViewById(R.id.shop_badge_view);
        floorView = (TextView) convertView.findViewById(R.id.shop_floor_view);
        floorRow = (LinearLayout) convertView.findViewById(R.id.floor_name_row);
        collectButton = (TextView) convertView.findViewById(R.id.collect_label);
        descriptionView = (TextView) convertView.findViewById(R.id.description_label);

        // Visible marks a collected shop, so it gets the grey cancel state.
        if (shop.isVisible()) {
            showCollectState(false);
        } else {
            showCollectState(true);
        }

        collectButton.setOnClickListener(new CollectClickListener(ShopAdapter.this, convertView, position));

        ImageUtil.displayImage(logoView, shop.getCaption(), R.drawable.headpic_default);
        nameView.setText(shop.getText());

        // A null or empty floor name, as when no rank matches, falls back to fixed placeholder
        // text; the description from getUrl() falls back the same way.
        String floorName = getFloorName(shop.getLevel());
        if (TextUtils.isEmpty(floorName)) {
            floorView.setText("暂无楼层信息");
        } else {
            floorView.setText(floorName);
        }
        if (TextUtils.isEmpty(shop.getUrl())) {
            descriptionView.setText("暂无详细描述");
        } else {
            descriptionView.setText(shop.getUrl());
        }

    }
}
