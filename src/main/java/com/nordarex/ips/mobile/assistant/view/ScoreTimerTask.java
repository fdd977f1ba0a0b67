/*
 * Timer task for one SingleScoreView that posts a ScoreUpdateRunnable to the view on every tick,
 * so the digit changes on the UI thread; that runnable reads direction and timer.
 */
package com.nordarex.ips.mobile.assistant.view;

import java.util.Timer;
import java.util.TimerTask;

class ScoreTimerTask extends TimerTask {

    final ScoreBoardView.SingleScoreView scoreView;

    final int direction;

    final Timer timer;

    ScoreTimerTask(ScoreBoardView.SingleScoreView scoreView, int direction, Timer timer) {
        this.scoreView = scoreView;
        this.direction = direction;
        this.timer = timer;
    }

    @Override
    public void run() {
        synchronized (getClass()) {
            scoreView.post(new ScoreUpdateRunnable(this));
        }
    }
}
