/*
 * Shows the RecommendSelectionActivity's product list, one row per Product. The adapter keeps no
 * copy: getCount and getItemAt read activity.items directly, so after the list changes the adapter
 * must be told, as BaseAdapter expects through notifyDataSetChanged. Each row gets three texts, an
 * image, up to three tag icons, and a name click that opens the product's market.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.model.Product;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;

class RecommendListAdapter extends BaseAdapter {
	final RecommendSelectionActivity activity;

	RecommendListAdapter(RecommendSelectionActivity recommendselectionactivity) {
		super();
		activity = recommendselectionactivity;
	}

	public Product getItemAt(int i) {
        return (Product)activity.items.get(i);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not follow a product if the list is
        // reordered.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View itemView;
        // A recycled row is reused as it is, so every field below is set again on each bind.
        if(view == null) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_city_select, viewgroup, false);
        } else {
            itemView = view;
        }
        TextView descriptionView = (TextView)itemView.findViewById(R.id.item_discount_name);
        TextView nameView = (TextView)itemView.findViewById(R.id.item_discount_position);
        TextView linkView = (TextView)itemView.findViewById(R.id.item_discount_info);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.item_discount_icon);
        ImageView firstTagIcon = (ImageView)itemView.findViewById(R.id.item_discount_hui);
        ImageView thirdTagIcon = (ImageView)itemView.findViewById(R.id.item_discount_zhe);
        ImageView secondTagIcon = (ImageView)itemView.findViewById(R.id.item_discount_new);
        descriptionView.setText(getItemAt(i).getDescription());
        // The third line is the link followed by the brand in parentheses: link "A" and brand "B"
        // give "A(B)", and a null link prints as "null".
        linkView.setText((new StringBuilder(String.valueOf(getItemAt(i).getLink()))).append("(").append(getItemAt(i).getBrand()).append(")").toString());
        nameView.setText(getItemAt(i).getName());
        ViewSizer.setAspectRatio(imageView, 0.375F);
        ImageLoader.getInstance().displayImage(getItemAt(i).getImageUrl(), imageView, activity.createDisplayOptions(R.drawable.default_image_01, R.drawable.default_image_01, R.drawable.default_image_01));
        // All three icons are hidden first because a recycled row may still show the previous
        // product's tags. Tags 1, 2 and 3 then reveal their icon, other values are skipped, and
        // repeats change nothing.
        firstTagIcon.setVisibility(View.GONE);
        secondTagIcon.setVisibility(View.GONE);
        thirdTagIcon.setVisibility(View.GONE);
        for(int j = 0; j < getItemAt(i).getTags().size(); j++)
            switch(((Integer)getItemAt(i).getTags().get(j)).intValue()) {
            case 1:
                firstTagIcon.setVisibility(View.VISIBLE);
                break;

            case 2:
                secondTagIcon.setVisibility(View.VISIBLE);
                break;

            case 3:
                thirdTagIcon.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }

        // A new listener on each bind carries this row's position and replaces the one left from
        // the row's earlier use.
        nameView.setOnClickListener(new RecommendItemMarketClickListener(this, i));
        return itemView;
    }
}
