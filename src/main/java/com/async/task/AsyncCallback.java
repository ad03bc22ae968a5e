/*
 * TaskRunner calls each method once per start, and the second gets the first's return value.
 */
package com.async.task;

/**
 * Work for a task runner: doInBackground runs off the UI thread, onPostExecute gets its result on
 * the UI thread.
 */
public interface AsyncCallback {

	Object doInBackground();

	void onPostExecute(Object result);
}
