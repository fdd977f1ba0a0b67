package com.nordarex.ips.mobile.assistant.view;

import android.util.Log;

class ScoreUpdateRunnable implements Runnable {

    final ScoreTimerTask task;

    ScoreUpdateRunnable(ScoreTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Steps posted before the timer was cancelled (the main thread was busy for more than one
        // period) must not move the digit past its target.
        if (task.scoreView.targetDigit == task.scoreView.currentDigit) {
            task.timer.cancel();
            return;
        }
        // 1 counts the digit up, 2 counts it down, both wrapping within 0..9
        if (task.direction == 1) {
            // Wraps from 9 to 0.
            task.scoreView.targetDigit = (task.scoreView.targetDigit + 1) % 10;
            Log.i("jdoe", "address, after add: " + task.scoreView.hashCode() + ", " + task.scoreView.currentDigit);
        } else if (task.direction == 2) {
            task.scoreView.targetDigit--;
            if (task.scoreView.targetDigit < 0) {
                task.scoreView.targetDigit = 9;
            }
        }
        task.scoreView.refreshText();
        // Stepping by one with wraparound reaches any digit from 0 to 9 within 10 ticks, which
        // then cancels the timer.
        if (task.scoreView.targetDigit == task.scoreView.currentDigit) {
            task.timer.cancel();
        }
    }
}
