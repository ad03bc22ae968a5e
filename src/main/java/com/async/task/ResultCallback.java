/*
 * RequestTask passes fetchData's return value, even null, unchanged to onDataLoaded.
 */
package com.async.task;

/**
 * Work for a RequestTask: fetchData runs off the UI thread, onDataLoaded gets its result on the UI
 * thread.
 */
public interface ResultCallback {

	Object fetchData();

	void onDataLoaded(Object result);
}
