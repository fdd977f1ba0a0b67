package com.nordarex.ips.mobile.assistant.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Location;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;

import java.util.List;

/**
 * The home screen's recommended mall activities (get_recommond_list), one Location per row:
 * address the image URL, country the title, landmark the description, street the mall name,
 * district the time. A tap on the mall name goes to the ItemSelectListener with the position;
 * taps elsewhere on the row reach the list's own item click.
 */
public class RecommendListAdapter extends BaseListAdapter {

	private ItemSelectListener itemClickListener;

	public RecommendListAdapter(List items) {
		super(items);
	}

	public void setItemClickListener(ItemSelectListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
		}
		Location recommend = (Location) items.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image);
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		TextView descView = (TextView) convertView.findViewById(R.id.desc);
		TextView mallView = (TextView) convertView.findViewById(R.id.tv_place);
		TextView timeView = (TextView) convertView.findViewById(R.id.item_time);

		ImageUtil.displayImage(imageView, recommend.getAddress(), R.drawable.default_image_01);
		titleView.setText(recommend.getCountry());
		descView.setText(recommend.getLandmark());
		mallView.setText(recommend.getStreet());
		// time is optional in the reply.
		if (TextUtils.isEmpty(recommend.getDistrict())) {
			timeView.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(recommend.getDistrict());
		}
		mallView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemSelected(position);
				}
			}
		});
		return convertView;
	}
}
