/*
 * Shows the points screen as a title bar over tabs: a PagerSlidingTabStrip bound to a ViewPager
 * whose pages come from ScoreListPagerAdapter. onCreate sets the layout first, then the title bar,
 * then the tabs, because both later steps look up views in that layout.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.fragment.ScoreBaseFragment;
import com.nordarex.ips.mobile.assistant.view.PagerSlidingTabStrip;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

public class ScoreListActivity extends FragmentActivity {
    private TitleBackView titleBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DisplayMetrics displayMetrics;


    ScoreBaseFragment scoreDetailTab;
    ScoreBaseFragment scoreRuleTab;
    ScoreBaseFragment scoreSummaryTab;

    private void setupContentView() {
        setContentView(R.layout.activity_score_list);
        if (this.getActionBar() !=null) {
            this.getActionBar().hide();
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBackView) findViewById(R.id.score_list_title);
        titleBar.setTitleTxt("积分明细");
        titleBar.setRifhtImg(R.drawable.rule);

        titleBar.findViewById(R.id.title_back_im1).setOnClickListener(new ScoreListRuleClickListener(this));
    }

    private void initTabs() {
        displayMetrics = getResources().getDisplayMetrics();

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.score_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ScoreListPagerAdapter(this, getSupportFragmentManager()));

        // Keeps up to two pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.parseColor("#e6e6e6"));
        // Sizes are converted to pixels for this display. At a density of 2.0, 1 dp gives 2 px for
        // the underline and the indicator; at a scaled density of 2.0, 18 sp gives 36 px for the
        // text. The int cast drops any fraction.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
        tabStrip.setIndicatorColor(Color.parseColor("#e13f3f"));
        tabStrip.setSelectedTextColor(Color.parseColor("#e13f3f"));
        tabStrip.setTabBackground(0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        initTitleBar();
        initTabs();
    }

}
