/*
 * Shows each banner Request as one full-size image page and opens the screen the banner's status
 * names when it is tapped. instantiateItem builds a new ImageView per position, loads the banner
 * URL through the shared ImageLoader with a default drawable for loading, failure and empty URL,
 * and caches the image in memory and on disk. The view is also the page key, so destroyItem only
 * has to remove it from the container.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.activity.Details;
import com.nordarex.ips.mobile.assistant.activity.MarketActivity;
import com.nordarex.ips.mobile.assistant.activity.ShopActivity_;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Request;

import java.util.List;

/**
 * The city banners of the home screen (get_city_adver), one Request per page: url the image
 * (rec_image_url), status rec_type, retries rec_target, priority rec_mall_id, message
 * rec_mall_name. A tap opens what rec_type names:
 * 1 the mall rec_target (MarketActivity),
 * 2 the mall activity rec_target of mall rec_mall_id (Details, type 2),
 * 3 the shop rec_target of mall rec_mall_id (ShopActivity_);
 * any other type only shows the image.
 */
public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * The values openBanner switches on; any other status returns there without starting an
	 * activity.
	 */
	static final int TYPE_MALL = 1;
	static final int TYPE_MALL_ACTIVITY = 2;
	static final int TYPE_SHOP = 3;

	private final List banners;

	public BannerPagerAdapter(List banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager never calls instantiateItem on it.
		return banners == null ? 0 : banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so a plain identity check
		// matches page to view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener below captures this page's banner, not whatever the position
		// later holds.
		final Request banner = (Request) banners.get(position);
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(banner.getUrl(), imageView,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_ad_image).showImageOnFail(R.drawable.default_ad_image)
						.showImageForEmptyUri(R.drawable.default_ad_image).cacheInMemory(true).cacheOnDisk(true).build());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBanner(v.getContext(), banner);
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Each case fills its own extras and falls through to the single startActivity at the end.
	 * Example: status 3, retries 42, priority 7 starts ShopActivity_ with extra_shop_id 42 and
	 * extra_market_id 7.
	 */
	private static void openBanner(Context context, Request banner) {
		MallInfo mall = new MallInfo();
		Intent intent;
		switch (banner.getStatus()) {
		case TYPE_MALL:
			// Only this case takes the mall id from retries; cases 2 and 3 take it from priority.
			mall.setMallId(banner.getRetries());
			mall.setMallName(banner.getMessage());
			intent = new Intent(context, MarketActivity.class);
			intent.putExtra("market", mall);
			break;
		case TYPE_MALL_ACTIVITY:
			mall.setMallId(banner.getPriority());
			mall.setMallName(banner.getMessage());
			intent = new Intent(context, Details.class);
			intent.putExtra("type", 2);
			// Details gets the mall twice, as market_id and inside the MallInfo under "mark".
			intent.putExtra("activity_id", banner.getRetries());
			intent.putExtra("market_id", banner.getPriority());
			intent.putExtra("mark", mall);
			break;
		case TYPE_SHOP:
			intent = new Intent(context, ShopActivity_.class);
			intent.putExtra("extra_shop_id", banner.getRetries());
			intent.putExtra("extra_market_id", banner.getPriority());
			break;
		default:
			return;
		}
		context.startActivity(intent);
	}
}
