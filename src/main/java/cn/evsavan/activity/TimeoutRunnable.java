/*
 * Delayed step posted by EnterRoomTask that runs queryBetTab on the activity unless the given task
 * was cancelled in the meantime.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

final class TimeoutRunnable implements Runnable {
    final EnterRoomTask enterRoomTask;
    private final AsyncTask task;

    TimeoutRunnable(EnterRoomTask enterRoomTask, AsyncTask task) {
        this.enterRoomTask = enterRoomTask;
        this.task = task;
    }

    public final void run() {
        if (!this.task.isCancelled())
            this.enterRoomTask.luckbetActivity.queryBetTab();
    }
}
