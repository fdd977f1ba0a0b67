/*
 * setScore clamps the score at zero and splits it into decimal digits, lowest place first. It
 * reuses or creates one SingleScoreView per place, then removes the views for places the new score
 * no longer has. Each SingleScoreView shows its digit through a TextSwitcher whose slide direction
 * depends on whether the score fell. A java.util.Timer drives a ScoreTimerTask on each digit
 * change.
 */
package com.nordarex.ips.mobile.assistant.view;

import com.nordarex.ips.mobile.assistant.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Shows a score of zero or more with one SingleScoreView per digit. digitViews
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
	
	/**
	 * Gives every existing digit view a 10 dp left margin. It runs just before a new highest place
	 * is added, so the view that was leftmost, which had no margin, gets the gap it now needs.
	 */
	private void updateMargins()
	{
		for(int i=0; i<digitViews.size(); i++)
		{
			SingleScoreView singleView = (SingleScoreView)digitViews.get(i);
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
		// A result below zero becomes 0 in setScore; for example, score 3 minus 5 shows 0.
		setScore(score - scoreToDec);
	}

    public void setScore(int newScore)
	{
    	if(newScore < 0)
    	{
    		newScore = 0;
    	}
    	int lastScore = score;
    	score = newScore;
    	
    	String numericScore = String.valueOf(score);
    	String[] digits = numericScore.split("");
    	// The score is never negative here, so the string holds only digits and its length is the
    	// digit count; 305 gives 3.
    	int[] digitValue = new int[numericScore.length()];
    	
    	// digits are stored from the lowest to the highest place
    	int counter = 0;
    	// split("") gives no leading empty element on this runtime, so digits[i] is read as i goes
    	// from digits.length-1 down to 0. A score of 305 gives {5, 0, 3}.
    	for(int i=digits.length-1; i>=0; i--)
    	{
    		digitValue[counter] = Integer.parseInt(digits[i]);
    		counter++;
    	}
    	
    	for(int i=0; i<digitValue.length; i++)
    	{
    		Log.i("scoredebug", digitValue[i] + " -> int");
    	}
    	
    	SingleScoreView singleView;
    	for(int i=0; i<digitValue.length; i++)
    	{
    		if(digitViews.size() > i)
    		{
    			singleView = (SingleScoreView)digitViews.get(i);
    		}
    		else
    		{
    			updateMargins();
    			
    			singleView = new SingleScoreView(getContext());
    			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
    					LayoutParams.WRAP_CONTENT);
    			
    			// Only the highest place is built without a margin, because it is leftmost. Going
    			// from 99 to 100, places 0 and 1 get 10 dp from updateMargins and the new hundreds
    			// view gets none.
    			if(i != digitValue.length-1)
    			{
    				params.leftMargin = (int)DeviceUtils.dpToPx(getContext(), 10.0f);
    			}
    			
    			singleView.setLayoutParams(params);
    			digitViews.add(singleView);
    			addView(singleView, 0);
    		}
    		
    		singleView.setScore(digitValue[i], 
    				lastScore > newScore ? SingleScoreView.SCROLL_DOWN :
    					SingleScoreView.SCROLL_UP);
    	}
    	
    	List viewsToDelete = new ArrayList();
    	
    	// Views are gathered first and removed afterwards, so indices do not shift inside this
    	// loop. Going from 100 to 99 leaves two digits, so index 2 is dropped.
    	for(int i=digitViews.size()-1; i>digitValue.length-1; i--)
    	{
    		singleView = (SingleScoreView)digitViews.get(i);
    		singleView.setVisibility(GONE);
    		viewsToDelete.add(singleView);
    	}
    	
    	for(int i=0; i<viewsToDelete.size(); i++)
    	{
    		removeView((View)viewsToDelete.get(i));
    		digitViews.remove(viewsToDelete.get(i));
    	}
	}

	/**
	 * currentDigit and targetDigit are volatile, so a write from any thread, including a Timer's
	 * background thread, is seen by the others.
	 */
	public static class SingleScoreView extends FrameLayout
	    implements android.widget.ViewSwitcher.ViewFactory
	{

	    public static final int SCROLL_UP = 1;
	    public static final int SCROLL_DOWN = 2;
	    private Animation scrollDownIn;
	    private Animation scrollDownOut;
	    private TextSwitcher switcher;
	    volatile int currentDigit;
	    volatile int targetDigit;
	    private Animation scrollUpIn;
	    private Animation scrollUpOut;
	    private Timer animationTimer;

	    private void init()
	    {
	        LayoutInflater.from(getContext()).inflate(R.layout.v_single_score_board, this, true);
	        switcher = (TextSwitcher)findViewById(R.id.ts);
	        // The factory must be set before refreshText, because setText on a TextSwitcher needs
	        // the child views the factory creates.
	        switcher.setFactory(this);
	        currentDigit = 0;
	        targetDigit = 0;
	        refreshText();
	        scrollDownIn = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_up_in);
	        scrollDownOut = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_up_out);
	        scrollUpIn = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_down_in);
	        scrollUpOut = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_down_out);
	        scrollDownIn.setDuration(150L);
	        scrollDownOut.setDuration(150L);
	        scrollUpIn.setDuration(150L);
	        scrollUpOut.setDuration(150L);
	        setBackgroundResource(R.drawable.jifen_bg);
	    }

	    private void applyAnimation(int i)
	    {
	        // 1 is SCROLL_UP and 2 is SCROLL_DOWN; any other value keeps the animations set
	        // before. SCROLL_UP uses the animations loaded from the down resources, and
	        // SCROLL_DOWN the ones loaded from the up resources.
	        if (i == 1)
	        {
	            switcher.setInAnimation(scrollUpIn);
	            switcher.setOutAnimation(scrollUpOut);
	        } else
	        if (i == 2)
	        {
	            switcher.setInAnimation(scrollDownIn);
	            switcher.setOutAnimation(scrollDownOut);
	        }
	    }

	    final void refreshText()
	    {
	        Log.i("scoredebug", (new StringBuilder("address, set Text: ")).append(hashCode()).append(", ").append(currentDigit).toString());
	        switcher.setText(String.valueOf(targetDigit));
	    }

	    /**
	     * The TextSwitcher calls this to build each of its two children. Unit 2 is
	     * COMPLEX_UNIT_SP, giving 25 sp text; -1 is MATCH_PARENT, so the text fills the frame; 17
	     * is Gravity.CENTER.
	     */
	    @Override
	    public View makeView()
	    {
	        TextView textview = new TextView(getContext());
	        textview.setTextColor(Color.parseColor("#e0382b"));
	        textview.setTextSize(2, 25F);
	        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -1);
	        layoutparams.gravity = 17;
	        textview.setLayoutParams(layoutparams);
	        textview.setGravity(17);
	        return textview;
	    }

	    @Override
	    protected void onDetachedFromWindow()
	    {
	        super.onDetachedFromWindow();
	        if (animationTimer != null)
	        {
	            animationTimer.cancel();
	        }
	    }

	    public void setScore(int i, int j)
	    {
	        Log.i("scoredebug", (new StringBuilder("setScore: ")).append(i).toString());
	        // Values outside 0 to 9 are ignored, and nothing happens when both currentDigit and
	        // targetDigit already equal the new digit.
	        if (i >= 0 && i <= 9)
	        {
	            if (currentDigit != i || targetDigit != i)
	            {
	                currentDigit = i;
	                applyAnimation(j);
	                if (animationTimer != null)
	                {
	                    animationTimer.cancel();
	                }
	                animationTimer = new Timer();
	                ScoreTimerTask scoretimertask = new ScoreTimerTask(this, j, animationTimer);
	                // The first run happens at once, then one every 150 ms, the duration set in
	                // init.
	                animationTimer.scheduleAtFixedRate(scoretimertask, 0L, scrollUpIn.getDuration());
	                return;
	            }
	        }
	    }

	    public SingleScoreView(Context context)
	    {
	        super(context);
	        targetDigit = -1;
	        init();
	    }
	}
}
