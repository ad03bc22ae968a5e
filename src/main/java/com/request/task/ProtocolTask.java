/*
 * A TaskRunner subclass that adds only its name; start() runs the protocol callback.
 */
package com.request.task;

import android.app.Activity;

import com.async.task.AsyncCallback;
import com.async.task.TaskRunner;

/**
 * Runs one server protocol exchange (an AsyncCallback) for an activity.
 */
public class ProtocolTask extends TaskRunner {

	public ProtocolTask(Activity activity, AsyncCallback protocol) {
		super(activity, protocol);
	}
}
