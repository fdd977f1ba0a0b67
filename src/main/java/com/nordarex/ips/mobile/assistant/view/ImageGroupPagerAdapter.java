/*
 * Pages through the ImageGroup's prebuilt pageViews, each a LinearLayout whose items carry an
 * R.id.text label greyed whenever the page is attached. When autoScroll is set, attaching page 0
 * colors the label at choseItem with the color of the matching store in currentMarket, then clears
 * autoScroll so that happens only once. Because of getItemPosition, notifyDataSetChanged
 * re-instantiates the pages and greys their labels again.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.ColorStyle;

class ImageGroupPagerAdapter extends android.support.v4.view.PagerAdapter {

    final ImageGroup group;

    ImageGroupPagerAdapter(ImageGroup group) {
        this.group = group;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Page views are kept in pageViews for reuse, so destroying a page only detaches it from
        // the container.
        container.removeView((View) group.pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return group.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = (LinearLayout) group.pageViews.get(position);
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i).findViewById(R.id.text)).setTextColor(0xff9E9E9E);
        }
        if (position == 0 && group.autoScroll) {
            TextView textView = (TextView) layout.getChildAt(group.choseItem).findViewById(R.id.text);
            if (group.currentMarket != null) {
                try {
                    // A missing store or a color string that cannot be parsed falls back to red.
                    textView.setTextColor(Color.parseColor(((ColorStyle) group.currentMarket.getStores().get(group.choseItem)).getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    textView.setTextColor(Color.RED);
                }
            }
            group.autoScroll = false;
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // -2 marks every page as changed so it is rebuilt on refresh
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
