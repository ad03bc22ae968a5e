/*
 * The application class: onCreate stores the instance in the static field, so instance stays null
 * until the application has been created.
 */
package cn.evsavan.activity;

import android.app.Application;

/**
 * The manifest's application. Code without a context of its own reaches the app through instance.
 */
public class TaoPhoneApplication extends Application {

	public static TaoPhoneApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
