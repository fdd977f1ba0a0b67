/*
 * Shows pages of image items in a ViewPager. setItems cuts an array of image URLs (and titles, for
 * type 1) into pages of itemOfLine items, builds one view per page into pageViews, and hands them
 * to ImageGroupPagerAdapter. Type 1 pages are rows of inflated nodes with a round image and a
 * title, plus dot indicators; type 2 pages are rows of bare images. Images load through Universal
 * Image Loader with memory and disk caching. Click and page-change listeners are helper objects
 * built with this view.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGroup extends RelativeLayout
{
	private ViewPager viewPager;

	/**
	 * Holds one view per page, in page order; setItems rebuilds it on every call.
	 */
	List pageViews = new ArrayList();
	LinearLayout indicatorLayout;
	ImageGroupPagerAdapter pagerAdapter;
	private RelativeLayout.LayoutParams layoutParams;

	// 当前商场
	MallInfo currentMarket;
	// 保存当前选中的位置
	static int currentSelected = 0;
	// 当前item位置
	int choseItem = 0;
	boolean autoScroll = true;
	// 当前选中的item位置监听器
	OnItemClickCallback itemPagerListener = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int itemCount = 0;

	private ViewPager.OnPageChangeListener pageChangeListener = new ImageGroupPageListener(this);

	public ImageGroup(Context context)
	{
		super(context);
		initViews(context);
	}

	public ImageGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public ImageGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Builds one horizontal row with a FIT_XY image per URL, each a quarter of getScreenSize()[0]
	 * wide. Each tag is the index within this page, so with 4 per page the third image of the
	 * second page has tag 2.
	 */
	private View createRow(int type, final String[] pageImages)
	{
		LinearLayout itemRoot = new LinearLayout(getContext());
		itemRoot.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((DeviceUtils.getScreenSize()[0])
				/ 4,
				LayoutParams.MATCH_PARENT);
		for (int i = 0; i < pageImages.length; i++)
		{
			ImageView item = new ImageView(getContext());
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setLayoutParams(params);
			item.setTag(i);
			item.setOnClickListener(new ImageClickListener(this, item));
			imageLoader.displayImage(pageImages[i],
					item,
					createDisplayOptions(R.drawable.default_main_page_error,
							R.drawable.default_main_page_error,
							R.drawable.default_main_page_error));
			itemRoot.addView(item);
		}
		return itemRoot;
	}

	/**
	 * Each node gets (getScreenSize()[0] - 40) / 4 px of width, which is 170 px for 720, and a 54
	 * dp square image. titles is read at the same indexes as pageImages, so it must be at least as
	 * long. A null pageImages gives an empty padded row.
	 */
	@SuppressLint("ResourceAsColor")
	private View createGridPage(int type, final String[] pageImages, final String[] titles)
	{
		LinearLayout itemRoot = new LinearLayout(getContext());
		itemRoot.setPadding(5, 5, 5, 5);
		itemRoot.setGravity(Gravity.CENTER);
		itemRoot.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(DeviceUtils.getScreenSize()[0] - 40) / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams imageParam =
				new LinearLayout.LayoutParams((int) DeviceUtils.dpToPx(getContext(), 54),
						(int) DeviceUtils.dpToPx(getContext(), 54));
		if (pageImages != null)
		{
			for (int i = 0; i < pageImages.length; i++)
			{
				View nodeView =
						LayoutInflater.from(getContext()).inflate(R.layout.mall_node_item, null);
				nodeView.setLayoutParams(params);

				TextView btn = (TextView) nodeView.findViewById(R.id.tv_node_title);
				btn.setText(titles[i]);
				btn.setTag(i);
				nodeView.setOnClickListener(new TextClickListener(this, btn));

				CircleImageView image = (CircleImageView) nodeView.findViewById(R.id.iv_node_market);
				image.setLayoutParams(imageParam);
				ImageLoader.getInstance().displayImage(pageImages[i],
						image,
						createDisplayOptions(R.drawable.default_main_page_error,
								R.drawable.default_main_page_error,
								R.drawable.default_main_page_error));
				itemRoot.addView(nodeView);
			}
		}
		return itemRoot;
	}

	/**
	 * By position, the first argument is the loading image, the second the failure image and the
	 * third the empty-URI image; every caller here passes one drawable for all three.
	 */
	private DisplayImageOptions createDisplayOptions(int emptyImage,
			int stubImageId,
			int errorImageId)
	{
		return new DisplayImageOptions.Builder().showImageOnLoading(emptyImage).showImageOnFail(stubImageId)
				.showImageForEmptyUri(errorImageId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	private void initViews(Context context)
	{
		pagerAdapter = new ImageGroupPagerAdapter(this);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly, so view_pager
		// and ll_group_indicator can be found next.
		inflater.inflate(R.layout.image_group_layout, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_group_indicator);
	}

	public void setItems(int type, int itemOfLine, String[] images, int[] ids, String titles[])
	{
		// Earlier pages and dots are dropped first, because the paging below relies on
		// pageViews.size() starting from zero.
		if (pageViews.size() > 0)
		{
			pageViews.clear();
			indicatorLayout.removeAllViews();
		}
		switch (type)
		{
		case 1:
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					(int) DeviceUtils.dpToPx(getContext(), 105));
			setLayoutParams(layoutParams);
			setBackgroundColor(getResources().getColor(R.color.layout_bg));
			setPadding(0,
					(int) DeviceUtils.dpToPx(getContext(), 8),
					0,
					(int) DeviceUtils.dpToPx(getContext(), 6));
			// With itemOfLine of zero or less, no pages are built and no adapter is set.
			if (itemOfLine > 0)
			{
				String[] images_temp = null;
				String[] titles_temp = null;
				int pageIndex = 0;
				for (int i = 0; i < images.length; i++)
				{
					if (images_temp == null)
					{
						// pageViews.size() counts finished pages, so this sizes the next page. For
						// 10 images at 4 per page, the arrays get 4, 4, then 10 - 8 = 2; with
						// exactly 8 images, the second page still gets 8 - 4 = 4.
						if (images.length > (pageViews.size() * itemOfLine + itemOfLine))
						{
							images_temp = new String[itemOfLine];
							titles_temp = new String[itemOfLine];
						} else
						{
							images_temp =
									new String[images.length
											- (pageViews.size() * itemOfLine)];
							titles_temp =
									new String[images.length
											- (pageViews.size() * itemOfLine)];
						}
					}
					// pageIndex equals pageViews.size() here, so i - pageIndex * itemOfLine is the
					// slot within the page: i = 9 at 4 per page lands in slot 1.
					images_temp[i - pageIndex * itemOfLine] = images[i];
					titles_temp[i - pageIndex * itemOfLine] = titles[i];

					// A full page is flushed on every itemOfLine-th image, and titles_temp is
					// replaced together with images_temp when the next page starts.
					if ((i + 1) % itemOfLine == 0)
					{
						pageIndex += 1;
						pageViews.add(createGridPage(type, images_temp, titles_temp));
						images_temp = null;
					}
				}
				// A trailing partial page is added only when images remain: 10 at 4 per page adds
				// a third page of 2, while 8 at 4 adds none.
				if (pageViews.size() * itemOfLine < images.length)
				{
					pageViews.add(createGridPage(type, images_temp, titles_temp));
				}

				viewPager.setAdapter(pagerAdapter);
				viewPager.setOnPageChangeListener(pageChangeListener);
				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(15, 15);
				params.setMargins(5, 5, 5, 5);
				// Dots appear only when there is more than one page, with the first dot enabled
				// for the starting page.
				if (pageViews.size() > 1)
				{
					for (int i = 0; i < pageViews.size(); i++)
					{
						TextView view = new TextView(getContext());
						view.setLayoutParams(params);
						view.setEnabled(false);
						view.setBackgroundResource(R.drawable.market_indicator_normal);
						indicatorLayout.addView(view);
					}
					indicatorLayout.getChildAt(0).setEnabled(true);
				}
			}
			break;
		case 2:
			// Type 2 uses a fixed 400 px height, with no dots and no page-change listener.
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 400);
			setLayoutParams(layoutParams);
			if (itemOfLine > 0)
			{
				String[] images_temp = null;
				int pageIndex = 0;
				for (int i = 0; i < images.length; i++)
				{
					if (images_temp == null)
					{
						if (images.length > (pageViews.size() * itemOfLine + itemOfLine))
							images_temp = new String[itemOfLine];
						else
							images_temp =
									new String[images.length
											- (pageViews.size() * itemOfLine)];
					}
					images_temp[i - pageIndex * itemOfLine] = images[i];

					if ((i + 1) % itemOfLine == 0)
					{
						pageIndex += 1;
						pageViews.add(createRow(type, images_temp));
						images_temp = null;
					}
				}
				if (pageViews.size() * itemOfLine < images.length)
				{
					pageViews.add(createRow(type, images_temp));
				}
				viewPager.setAdapter(pagerAdapter);
			}
			break;
		}
	}

	/**
	 * currentSelected is static, so every ImageGroup instance reads and shares the same value.
	 */
	public int getCurrentSelected()
	{
		return currentSelected;
	}

	public ViewPager getPager()
	{
		return viewPager;
	}

	public void setChoseItem(int index)
	{
		choseItem = index;
	}

	public void setCurMarket(MallInfo market)
	{
		currentMarket = market;
	}

	// 设置当前选中的item位置监听器
	public void setOnItemViewPagerListener(OnItemClickCallback itemPagerListener)
	{
		this.itemPagerListener = itemPagerListener;
	}
}
