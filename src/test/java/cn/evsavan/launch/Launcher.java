/*
 * Failures come back in JUnitCore's Result rather than as exceptions, so each trace is printed to
 * stderr, and the exit status is 0 only when the run succeeded.
 */
package cn.evsavan.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app outside the test run: boots Robolectric through JUnitCore and runs AppRun. */
public class Launcher {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppRun.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
