package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.Timer;

/**
 * Shows one digit in a TextSwitcher. currentDigit holds the requested digit and refreshText shows
 * targetDigit. Both are volatile because ScoreTimerTask runs on the Timer's own thread.
 */
public class ScoreBoardView$SingleScoreView extends FrameLayout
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

    /**
     * All four animations are forced to 150 ms. setScore uses that duration as the timer period,
     * giving one step per animation.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(0x7f030069, this, true);
        switcher = (TextSwitcher)findViewById(0x7f0701f5);
        switcher.setFactory(this);
        currentDigit = 0;
        targetDigit = 0;
        // Shows 0 as the starting digit.
        refreshText();
        scrollDownIn = AnimationUtils.loadAnimation(getContext(), 0x7f040006);
        scrollDownOut = AnimationUtils.loadAnimation(getContext(), 0x7f040007);
        scrollUpIn = AnimationUtils.loadAnimation(getContext(), 0x7f040004);
        scrollUpOut = AnimationUtils.loadAnimation(getContext(), 0x7f040005);
        scrollDownIn.setDuration(150L);
        scrollDownOut.setDuration(150L);
        scrollUpIn.setDuration(150L);
        scrollUpOut.setDuration(150L);
        setBackgroundResource(0x7f020081);
    }

    /**
     * 1 is SCROLL_UP and 2 is SCROLL_DOWN; any other value keeps the animations already set.
     */
    private void applyAnimation(int i)
    {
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
        // Displays targetDigit; the log line prints currentDigit.
        switcher.setText(String.valueOf(targetDigit));
    }

    @Override
    public View makeView()
    {
        TextView textview = new TextView(getContext());
        textview.setTextColor(Color.parseColor("#e0382b"));
        // Unit 2 is scaled pixels (sp). Gravity 17 is Gravity.CENTER, and -1 is MATCH_PARENT.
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
        // Cancelling on detach stops the timer task once the view leaves the window.
        if (animationTimer != null)
        {
            animationTimer.cancel();
        }
    }

    public void setScore(int i, int j)
    {
        Log.i("scoredebug", (new StringBuilder("setScore: ")).append(i).toString());
        // Digits outside 0..9 are ignored without error.
        if (i >= 0 && i <= 9)
        {
            // When both digits already equal i, nothing restarts.
            if (currentDigit != i || targetDigit != i)
            {
                currentDigit = i;
                applyAnimation(j);
                // Any running timer is cancelled first, so only one task steps this digit at a
                // time.
                if (animationTimer != null)
                {
                    animationTimer.cancel();
                }
                animationTimer = new Timer();
                ScoreTimerTask scoretimertask = new ScoreTimerTask(this, j, animationTimer);
                // The first run is immediate, then one run every 150 ms.
                animationTimer.scheduleAtFixedRate(scoretimertask, 0L, scrollUpIn.getDuration());
                return;
            }
        }
    }

    public ScoreBoardView$SingleScoreView(Context context)
    {
        super(context);
        targetDigit = -1;
        init();
    }
}
