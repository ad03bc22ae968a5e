/*
 * Holds only the callback; each start wraps it in a new AsyncTask.
 */
package com.async.task;

import android.os.AsyncTask;

/**
 * Runs an AsyncCallback: its background part on the shared thread pool (so one slow task does not
 * hold up the others), its result part on the UI thread. The owner (the activity or fragment that
 * starts it) is taken as the callers give it; the callback holds what it needs of it.
 */
public class TaskRunner {

	private final AsyncCallback callback;

	public TaskRunner(Object owner, AsyncCallback callback) {
		this.callback = callback;
	}

	public void start() {
		// An AsyncTask can run only once, so a new one per call lets start be called again; each
		// run invokes the callback anew, and runs may overlap.
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				return callback.doInBackground();
			}

			@Override
			protected void onPostExecute(Object result) {
				callback.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
