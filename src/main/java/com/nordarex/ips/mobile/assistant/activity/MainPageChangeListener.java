package com.nordarex.ips.mobile.assistant.activity;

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
            mainActivity.pageDots[state].setBackgroundResource(0x7f020010);
            if (state != i)
                mainActivity.pageDots[i].setBackgroundResource(0x7f02000f);
        }
    }

    @Override
    public void b(int i) {
    }

    final MainActivityE mainActivity;
}
