/*
 * Supplies the three score-list tabs of ScoreListActivity to a ViewPager. Each page's fragment is
 * created on first request and kept in a field of the activity, so later requests for the same
 * position return that same instance and the activity can reach the tabs directly.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.support.v4.app.Fragment;

import com.nordarex.ips.mobile.assistant.fragment.ScoreBaseFragment;
import com.nordarex.ips.mobile.assistant.fragment.ScoreTypeOneFragment;
import com.nordarex.ips.mobile.assistant.fragment.ScoreTypeThreeFragment;
import com.nordarex.ips.mobile.assistant.fragment.ScoreTypeTwoFragment;

/**
 * Each tab's title sits at the same index as its page in getItem(). getCount() counts the titles, so a
 * new title needs a matching case in getItem().
 */
class ScoreListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

    public ScoreListPagerAdapter(ScoreListActivity scorelistactivity, android.support.v4.app.FragmentManager manager)
    {
        super(manager);
        // Title order sets the tab order: index 0 pairs with the ScoreTypeOneFragment case, 1 with
        // ScoreTypeTwoFragment and 2 with ScoreTypeThreeFragment.
        titles = (new String[] {
            "\u5168\u90E8\u8BB0\u5F55", "\u6536\u5165\u8BB0\u5F55", "\u652F\u51FA\u8BB0\u5F55"
        });
        activity = scorelistactivity;
    }

    @Override
    public Fragment getItem(int i)
    {
        ScoreBaseFragment fragment;
        switch (i) {
        case 0:
            if(activity.scoreDetailTab == null) {
                activity.scoreDetailTab = new ScoreTypeOneFragment();
            }
            fragment = activity.scoreDetailTab;
            break;
        case 1:
            if(activity.scoreSummaryTab == null) {
                activity.scoreSummaryTab = new ScoreTypeTwoFragment();
            }
            fragment = activity.scoreSummaryTab;
            break;
        case 2:
            if (activity.scoreRuleTab == null) {
                activity.scoreRuleTab = new ScoreTypeThreeFragment();
            }
            fragment = activity.scoreRuleTab;
            break;
        default:
            // Positions outside 0 to 2 return null; with three titles, getCount keeps the pager
            // from asking for them.
            fragment = null;
            break;
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int i)
    {
        // Throws ArrayIndexOutOfBoundsException for positions outside 0 to 2.
        return titles[i];
    }

    private final String titles[];
    final ScoreListActivity activity;
}
