/*
 * Shows a list of cities as a centred grid with a fixed background, backed by a TextItemAdapter
 * that every constructor creates through init.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.BaseListAdapter;

import java.util.List;

public class HomeChoiceCityHorizontalView extends GridView {
    private BaseListAdapter adapter;
    private List cityList;

    /**
     * This four-argument GridView constructor exists only from API level 21.
     */
    public HomeChoiceCityHorizontalView(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public HomeChoiceCityHorizontalView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HomeChoiceCityHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeChoiceCityHorizontalView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.around_city_bg);
        // cityList is still null here, so the adapter starts with no data until setCitys passes a
        // list.
        adapter = new TextItemAdapter(cityList);
        setAdapter(adapter);
        setGravity(Gravity.CENTER);
    }

    public void setCitys(List citys) {
        this.cityList = citys;
        com.c.a.e.c.c(" citys's size: "
                + (citys == null ? 0 : citys.size()));
        // The list, null included, goes to the adapter as given; cityList holds the same
        // reference, not a copy.
        adapter.setData(citys);
    }
}
