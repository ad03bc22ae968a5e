/*
 * Adapts a ResultCallback to TaskRunner: fetchData becomes the background part and onDataLoaded
 * the UI-thread part. Nothing runs until start() is called.
 */
package com.app.net;

import android.app.Activity;

import com.async.task.AsyncCallback;
import com.async.task.ResultCallback;
import com.async.task.TaskRunner;

/**
 * Runs a ResultCallback for an activity, as TaskRunner runs an AsyncCallback.
 */
public class RequestTask extends TaskRunner {

	public RequestTask(Activity activity, final ResultCallback callback) {
		super(activity, new AsyncCallback() {
			@Override
			public Object doInBackground() {
				return callback.fetchData();
			}

			@Override
			public void onPostExecute(Object result) {
				callback.onDataLoaded(result);
			}
		});
	}
}
