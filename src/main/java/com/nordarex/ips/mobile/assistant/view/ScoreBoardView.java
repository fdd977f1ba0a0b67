package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a score of zero or more with one ScoreBoardView$SingleScoreView per digit. digitViews
 * index 0 is the ones place, and new views go to child index 0, so the highest place sits
 * leftmost.
 */
public class ScoreBoardView extends LinearLayout
{
	private int score;
	
	private List digitViews;
	

	public ScoreBoardView(Context context)
	{
		this(context, null);
		
	}

	public ScoreBoardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	private void init()
	{
		setOrientation(HORIZONTAL);
		score = 0;
		digitViews = new ArrayList();
	}
	
	private void updateMargins()
	{
		for(int i=0; i<digitViews.size(); i++)
		{
			ScoreBoardView$SingleScoreView singleView = (ScoreBoardView$SingleScoreView)digitViews.get(i);
			ViewGroup.LayoutParams params = singleView.getLayoutParams();
			
			if(params != null)
			{
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
				marginParams.leftMargin = (int)DeviceUtils.dpToPx(getContext(), 10.0f);
						
				singleView.setLayoutParams(marginParams);
			}
		}
	}
	
	public void subtractScore(int scoreToDec)
	{
		setScore(score - scoreToDec);
	}

    public void setScore(int newScore)
	{
    	// Negative scores are clamped to 0, so subtractScore never shows a value below 0.
    	if(newScore < 0)
    	{
    		newScore = 0;
    	}
    	int lastScore = score;
    	score = newScore;
    	
    	String numericScore = String.valueOf(score);
    	String[] digits = numericScore.split("");
    	int[] digitValue = new int[numericScore.length()];
    	
    	// digits are stored from the lowest to the highest place
    	int counter = 0;
    	// Reads digits[i+1] as i goes from digits.length-2 down to 0, so it expects one leading
    	// empty element before the digit strings. A score of 305 gives {5, 0, 3}.
    	for(int i=digits.length-2; i>=0; i--)
    	{
    		digitValue[counter] = Integer.parseInt(digits[i+1]);
    		counter++;
    	}
    	
    	for(int i=0; i<digitValue.length; i++)
    	{
    		Log.i("scoredebug", digitValue[i] + " -> int");
    	}
    	
    	ScoreBoardView$SingleScoreView singleView;
    	for(int i=0; i<digitValue.length; i++)
    	{
    		// Existing digit views are reused; a new one is created only when the score has more
    		// places than before.
    		if(digitViews.size() > i)
    		{
    			singleView = (ScoreBoardView$SingleScoreView)digitViews.get(i);
    		}
    		else
    		{
    			// Before a new leftmost digit is added, every existing view gets a 10dp left
    			// margin to space it from the new one.
    			updateMargins();
    			
    			singleView = new ScoreBoardView$SingleScoreView(getContext());
    			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
    					LayoutParams.WRAP_CONTENT);
    			
    			// The highest place gets no left margin; every lower place gets 10dp.
    			if(i != digitValue.length-1)
    			{
    				params.leftMargin = (int)DeviceUtils.dpToPx(getContext(), 10.0f);
    			}
    			
    			singleView.setLayoutParams(params);
    			digitViews.add(singleView);
    			addView(singleView, 0);
    		}
    		
    		// A lower score scrolls down; a higher or equal score scrolls up.
    		singleView.setScore(digitValue[i], 
    				lastScore > newScore ? ScoreBoardView$SingleScoreView.SCROLL_DOWN :
    					ScoreBoardView$SingleScoreView.SCROLL_UP);
    	}
    	
    	// Surplus views are collected first and removed after the loop, so the loop's indices into
    	// digitViews do not shift. Going from 120 to 95 removes the view at index 2.
    	List viewsToDelete = new ArrayList();
    	
    	for(int i=digitViews.size()-1; i>digitValue.length-1; i--)
    	{
    		singleView = (ScoreBoardView$SingleScoreView)digitViews.get(i);
    		singleView.setVisibility(GONE);
    		viewsToDelete.add(singleView);
    	}
    	
    	for(int i=0; i<viewsToDelete.size(); i++)
    	{
    		removeView((View)viewsToDelete.get(i));
    		digitViews.remove(viewsToDelete.get(i));
    	}
	}
}
