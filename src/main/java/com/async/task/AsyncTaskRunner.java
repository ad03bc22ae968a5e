/*
 * execute only calls start, so each call launches another run of the callback.
 */
package com.async.task;

import android.app.Activity;

/**
 * A TaskRunner for an activity, started with execute().
 */
public class AsyncTaskRunner extends TaskRunner {

	public AsyncTaskRunner(Activity activity, AsyncCallback callback) {
		super(activity, callback);
	}

	public void execute() {
		start();
	}
}
