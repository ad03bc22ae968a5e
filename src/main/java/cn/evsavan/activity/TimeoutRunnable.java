package cn.evsavan.activity;

import android.os.AsyncTask;

/**
 * Delayed first bet query, skipped if the task was cancelled meanwhile.
 */
final class TimeoutRunnable implements Runnable {
    final EnterRoomTask enterRoomTask;
    private final AsyncTask task;

    TimeoutRunnable(EnterRoomTask paramEnterRoomTask, AsyncTask paramAsyncTask) {
        this.enterRoomTask = paramEnterRoomTask;
        this.task = paramAsyncTask;
    }

    public final void run() {
        if (!this.task.isCancelled())
            this.enterRoomTask.luckbetActivity.queryBetTab();
    }
}
