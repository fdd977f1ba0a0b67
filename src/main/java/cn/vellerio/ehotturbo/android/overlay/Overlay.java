/*
 * Shows an inflated or supplied view on top of a MapView, with its bottom centre placed at a
 * screen point. Each constructor wraps the view in a full-size RelativeLayout, adds it to the
 * MapView and hides it with GONE. show places the wrapper through updatePosition and then makes it
 * visible, while hide makes it GONE again; the shown field tracks which state it is in.
 */
package cn.vellerio.ehotturbo.android.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.vellerio.ehotturbo.android.MapView;

/**
 * An overlay that shows a view at a position on top of the MapView.
 */
public class Overlay
{
	public Overlay(final int layout, final MapView mapview)
	{
		ViewGroup parent = (ViewGroup) mapview.getParent();
		Context context = mapview.getContext();
		final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attachToRoot false lets the inflater build layout params for the
		// view without adding it to the parent; the view is added to wrapper instead.
		content = mInflater.inflate(layout, (ViewGroup) parent, false);
		
		RelativeLayout.LayoutParams paramsWrapper = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		wrapper = new RelativeLayout(context);
		wrapper.setWillNotDraw(true);
		wrapper.setLayoutParams(paramsWrapper);
		// The same params object is kept so that updatePosition can change it later.
		layoutParams = paramsWrapper;

        content.setDrawingCacheEnabled(true);
        
        wrapper.addView(content);
		shown = false;
		wrapper.setVisibility(View.GONE);
		mapview.addView(wrapper);
	}
	
	/**
	 * Create a new overlay wrapping the given View object.
	 */
	
	public Overlay(View content, final MapView mapview)
	{
		this.content = content;
        Context context = mapview.getContext();
        RelativeLayout.LayoutParams paramsWrapper = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        wrapper = new RelativeLayout(context);
        wrapper.setWillNotDraw(true);
        wrapper.setLayoutParams(paramsWrapper);
        layoutParams = paramsWrapper;
        this.content.setDrawingCacheEnabled(true);
        wrapper.addView(content);
        shown = false;
        wrapper.setVisibility(View.GONE);
        mapview.addView(wrapper);
	}
	
	public View getView()
	{
		return content;
	}
	
	/**
	 * Positions the Overlay and makes it visible.
	 */
	
	public void show(int xLoc, int yLoc, int xOffset, int yOffset)
	{
		updatePosition(xLoc, yLoc, xOffset, yOffset);
		// Rebuilds the drawing cache, which the constructor enabled, after the view has been
		// measured and placed.
		content.buildDrawingCache();

        wrapper.setVisibility(View.VISIBLE);
		shown = true;
	}
	
	/**
	 * Hides the Overlay.
	 */
	public void hide()
	{
		// Skips the visibility change when the overlay is already hidden.
		if (shown)
		{
			shown = false;
            wrapper.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Updates the position of the view to xLoc, yLoc. Adjusts for xOffset,
	 * yOffset.
	 */
	public void updatePosition(int xLoc, int yLoc, int xOffset, int yOffset)
	{
        // UNSPECIFIED specs let the view report its natural size, with no limit set by the parent.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        
        getView().measure(widthMeasureSpec, heightMeasureSpec);
        
        height = getView().getMeasuredHeight();
        width = getView().getMeasuredWidth();
        
        // Actually set the margins
        RelativeLayout.LayoutParams params = layoutParams;
        // Centres the view horizontally on xLoc and puts its bottom on yLoc, then adds the
        // offsets; for example, xLoc 300 and width 100 give a leftMargin of 250, and yLoc 400,
        // height 60 and yOffset -10 give a topMargin of 330.
        params.leftMargin = xLoc - width/2 + xOffset;
        params.topMargin = yLoc - height + yOffset;
        params.rightMargin = -2500;
        params.bottomMargin = -2500;
        
        wrapper.setLayoutParams(params);
        wrapper.requestLayout();
	}
	
	public boolean isShown()
	{
		return shown;
	}
	
	/**
	 * Hold the content size from the most recent measure in updatePosition.
	 */
	public int width;
	public int height;
	protected View content;
	protected boolean shown = false;
    protected RelativeLayout wrapper;
    private RelativeLayout.LayoutParams layoutParams;

}
