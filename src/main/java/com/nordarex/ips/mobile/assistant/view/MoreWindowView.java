/*
 * Builds a vertical panel: first a 200 dp container with a hot-score layout and the grid panel
 * stacked over it, then a 5 px divider line. Grid cells come from a MoreGridAdapter and taps go to
 * a MoreItemClickListener, both built around this view. Callers hook in through
 * setOnItemClickedListener. Every visibility change, including those from toggleVisibility and
 * hide, passes through the overridden setVisibility.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

public class MoreWindowView extends LinearLayout
{
	private boolean enabled = true;
	private boolean suppressAutoShow = false;
	
	private GridView gridView;
	private MoreGridAdapter gridAdapter;
	private ApiRequest detachCallback;
	
	OnItemPositionListener itemClickedListener;
	
	/**
	 * Field initializers run after the superclass constructor but before each constructor body, so
	 * this listener already exists when initViews attaches it to the grid.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(this);
	
	static private long lastVisibleTime = 0;
	
	final int[] labelIds = {R.string.app_grid_label_beacon, 
			R.string.app_grid_label_qrcode,
			R.string.app_grid_label_search, 
			R.string.app_grid_label_scanner, 
			R.string.app_grid_label_secret, 
			R.string.app_grid_label_mall};	
	final int[] iconIds = {R.drawable.cd_grid_beacon, 
			R.drawable.cd_grid_qrcode, 
			R.drawable.cd_grid_search, 
			R.drawable.cd_grid_scanning, 
			R.drawable.cd_grid_secret, 
			R.drawable.cd_grid_mall};
	private View panelView;
	
	public MoreWindowView(Context context)
	{
		super(context);

		initViews();
	}
	
	public MoreWindowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews();
	}
	
	public MoreWindowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initViews();
	}
	
	@SuppressLint("InflateParams") 
	private void initViews()
	{
		setOrientation(VERTICAL);

		// Inflated with no parent, so the layout root's own layout attributes are dropped, and the
		// RelativeLayout below gives it its default wrap-content parameters instead.
		panelView = LayoutInflater.from(getContext()).inflate(R.layout.grid_panel, null);
		gridView = (GridView)panelView.findViewById(R.id.moregrid_view);
		gridAdapter = new MoreGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		
		View hotScore = LayoutInflater.from(getContext()).inflate(R.layout.hot_score_layout, null);
		View horizontalLine = new View(getContext());
		horizontalLine.setBackgroundResource(R.drawable.border_line_horizontal);
		horizontalLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
		
		RelativeLayout leaderboardContainer = new RelativeLayout(getContext());
		leaderboardContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				(int)DeviceUtils.dpToPx(getContext(), 200.0f)));
		leaderboardContainer.addView(hotScore);
		// Added after the hot-score view, so the grid panel is drawn on top wherever the two
		// overlap.
		leaderboardContainer.addView(panelView);
		addView(leaderboardContainer);
		addView(horizontalLine);
	}
	
	public void toggleVisibility()
	{
		// Only GONE counts as hidden here; a VISIBLE or INVISIBLE view becomes GONE.
		if(getVisibility() == GONE)
		{
			setVisibility(VISIBLE);
		}
		else
		{
			setVisibility(GONE);
		}
	}
	
	public void hide()
	{
		// When the view is already GONE the call is skipped, so the setVisibility override does
		// not run again.
		if(getVisibility() != GONE)
		{
			setVisibility(GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		if(detachCallback != null)
		{
			detachCallback.cancel();
		}
	}
	
	public void setOnItemClickedListener(OnItemPositionListener listener)
	{
		itemClickedListener = listener;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// isShown is also false while an ancestor is hidden or the view is not attached, so this
		// branch can run on a first show too.
		if(!isShown() && visibility == VISIBLE)
		{
			boolean shouldDisplay = System.currentTimeMillis() - lastVisibleTime > 30000;
			
			if(shouldDisplay && !suppressAutoShow)
			{
			}
		}
		
		// The requested visibility reaches the base class in every case.
		super.setVisibility(visibility);
	}
}
