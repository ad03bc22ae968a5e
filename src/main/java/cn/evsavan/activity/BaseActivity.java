/*
 * Supplies the behaviour shared by the app's screens. Each instance adds itself to a static list
 * in onCreate and leaves it in onDestroy, and finishOtherActivities walks that list to close
 * screens. At most one progress dialog is held; it is replaced by each showProgress and dismissed
 * on destroy. Message dialogs are built every time but only shown while the activity is not
 * finishing, and screens can be opened by their simple class name resolved in this package.
 */
package cn.evsavan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.free.R;
import cn.evsavan.view.MessageDialog;

/**
 * Base of the app's screens: title bar, toasts, the progress and message dialogs, and the list of
 * live screens that finishOtherActivities closes.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Live instances in creation order; finishOtherActivities iterates a copy so that removals
	 * during the loop cannot break the iteration.
	 */
	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	private ProgressDialog progressDialog;

	/**
	 * Set by startRecord and cleared after reportCallResult logs them; both are null between
	 * records.
	 */
	private String recordEvent;
	private String recordLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		// Dismissing here keeps a shown progress dialog from outliving its window.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left icon is handled; subclasses pass other views up through super.
		if (v.getId() == R.id.iv_title_left) {
			finish();
		}
	}

	public void setTitleBar(android.app.Activity self, int titleRes) {
		((TextView) self.findViewById(R.id.tv_title)).setText(titleRes);
		View left = self.findViewById(R.id.iv_title_left);
		// The back icon is wired only when the layout has one and the activity can take clicks, so
		// screens without the icon still work.
		if (left != null && self instanceof View.OnClickListener) {
			left.setOnClickListener((View.OnClickListener) self);
		}
	}

	public void showToast(String text) {
		// Null or empty text shows nothing, so callers can pass a message that may be missing.
		if (text != null && text.length() > 0) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToastRes(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public String getResourceString(int resId) {
		return getResources().getString(resId);
	}

	public void showProgress(String title, String message, boolean indeterminate, boolean cancelable) {
		// The previous dialog is dismissed first, so at most one progress dialog is ever held; a
		// finishing activity gets none.
		dismissProgress();
		if (isFinishing()) {
			return;
		}
		ActivityCancelListener cancelListener = new ActivityCancelListener();
		cancelListener.activity = this;
		progressDialog = ProgressDialog.show(this, title, message, indeterminate, cancelable, cancelListener);
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public MessageDialog showOkDialog(String message) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(message);
		dialog.setButtons(R.string.comm_ok);
		// The dialog is built and returned even when the activity is finishing, so callers can
		// chain calls such as setTitleText without a null check.
		if (!isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	public MessageDialog showChoiceDialog(String message, String cancelText, String okText) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(message);
		dialog.setCancelButton(cancelText);
		dialog.setButtons(okText);
		if (!isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	public void showAlert(String title, String message) {
		showOkDialog(message).setTitleText(title);
	}

	public void showNetError(boolean finishAfter) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(R.string.noNet);
		dialog.setCancelButton(R.string.comm_cancel);
		dialog.setButtons(R.string.comm_setting);
		// finishAfter is handed to NetworkSettingsListener, which handles the button clicks.
		dialog.setListener(new NetworkSettingsListener(this, finishAfter));
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/** Begins an event record; reportCallResult ends it with the server's reply code. */
	public void startRecord(String event, String label) {
		recordEvent = event;
		recordLabel = label;
	}

	public void reportCallResult(String code) {
		// Logs "event/label -> code" under the class's simple name; without a prior startRecord,
		// both parts print as null.
		Log.i(getClass().getSimpleName(), recordEvent + "/" + recordLabel + " -> " + code);
		recordEvent = null;
		recordLabel = null;
	}

	/** Closes every open screen, this one included. */
	public void finishOtherActivities() {
		// An empty keep list matches no class, so every listed screen, this one included, is
		// finished.
		finishOtherActivities(new Class[0]);
	}

	/** Closes every open screen whose class is not in keep. */
	public static void finishOtherActivities(Class<?>[] keep) {
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			boolean kept = false;
			for (Class<?> cls : keep) {
				// Only an exact class match keeps a screen; a subclass of a kept class is still
				// finished.
				kept |= cls == activity.getClass();
			}
			if (!kept) {
				activity.finish();
			}
		}
	}

	public static boolean isActivityClass(String name) {
		return activityClass(name) != null;
	}

	public static void openActivity(android.app.Activity activity, String name) {
		// A name that does not resolve gives a null class, so callers should check isActivityClass
		// first.
		activity.startActivity(new Intent(activity, activityClass(name)));
	}

	public static void slideToActivity(android.app.Activity activity, String name) {
		openActivity(activity, name);
		// The slide pair applies to the transition of the activity just started.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	private static Class<?> activityClass(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		try {
			// The name is a simple class name in this package, e.g. "RechargeActivity" resolves to
			// cn.evsavan.activity.RechargeActivity; a class that is not an Activity resolves to
			// null.
			Class<?> cls = Class.forName(BaseActivity.class.getPackage().getName() + "." + name);
			return android.app.Activity.class.isAssignableFrom(cls) ? cls : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
