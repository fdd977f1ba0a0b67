package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.support.v4.view.ch;

class MainPageChangeListener implements ch {
    MainPageChangeListener(MainActivityE mainactivitye) {
        mainActivity = mainactivitye;
    }

    @Override
    public void a(int i, float f, int j) {
    }

    @Override
    public void a(int state) {
        int i = 0;
        for (; i < mainActivity.pageDots.length; i++) {
            mainActivity.pageDots[state].setBackgroundResource(R.drawable.bg_circle_select);
            if (state != i)
                mainActivity.pageDots[i].setBackgroundResource(R.drawable.bg_circle_normal);
        }
    }

    @Override
    public void b(int i) {
    }

    final MainActivityE mainActivity;
}
