/*
 * Runs when the wait for the registration SMS ends: it sets the dialog's state back to 0,
 * dismisses the progress dialog and asks the user to retry.
 */
package cn.evsavan.activity;

/**
 * No registration SMS within 30 seconds: the wait ends and the user may try again.
 */
final class RegistTimeoutTask implements Runnable {

	final RegistDialog dialog;

	RegistTimeoutTask(RegistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.state = 0;
		dialog.dismissProgress();
		dialog.showToast("没有收到注册短信，请稍后重试");
	}
}
