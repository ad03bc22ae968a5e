/*
 * Static helpers for the dial and account screens. They turn server JSON replies into user text,
 * normalise and group mobile numbers, format money and sizes, open downloaded files, and look up a
 * number's area. showUpdateDialog ties settings, a MessageDialog and DownloadManager together and
 * uses the installed versionCode to decide whether to offer a download. No method keeps state;
 * those that start UI go through the application instance or the given activity.
 */
package cn.evsavan.network;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import org.json.JSONObject;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.app.AppSession;
import cn.evsavan.app.DownloadManager;
import cn.evsavan.free.R;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

/**
 * Phone number and server reply helpers.
 */
public final class PhoneUtils {

	private PhoneUtils() {
	}

	/** The server's msg, or a network error text when there was no reply. */
	public static String getErrorMessage(JSONObject reply) {
		if (reply == null) {
			return "网络连接超时，请检查网络状况";
		}
		// A reply without msg gives an empty string, not null.
		return reply.optString("msg", "");
	}

	/** Groups a number's digits 3-4-4 with spaces: "13800138000" → "138 0013 8000". */
	public static String formatNumber(String number) {
		if (number == null) {
			return null;
		}
		// Spaces are removed first, so an already grouped number is regrouped the same way and
		// gains no extra spaces. Shorter input is split only as far as it reaches: "1380" becomes
		// "138 0".
		String digits = number.replaceAll(" ", "");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i == 3 || i == 7) {
				text.append(' ');
			}
			text.append(digits.charAt(i));
		}
		return text.toString();
	}

	/** The 11-digit mobile number in text (spaces and a +86 prefix allowed), or null. */
	public static String getValidMobile(String text) {
		if (text == null) {
			return null;
		}
		String digits = text.replaceAll(" ", "");
		// Only the "+86" form is stripped, so "8613800138000" stays 13 digits and is refused.
		if (digits.startsWith("+86")) {
			digits = digits.substring(3);
		}
		// The whole string must be a 1 followed by ten digits, so letters, dashes or a twelfth
		// digit give null.
		return digits.matches("1\\d{10}") ? digits : null;
	}

	/** Opens a downloaded file with the app that handles its type. */
	public static void openFile(File file) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		// The intent is started from the application context, not from an activity, and that needs
		// NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TaoPhoneApplication.instance.startActivity(intent);
	}

	/** A price without needless decimals: 12.0 → "12", 9.6 → "9.6". */
	public static String formatMoney(double money) {
		return new java.text.DecimalFormat("0.##").format(money);
	}

	/** Where the number is (the city of its area code), or null when that is not known. */
	public static String getArea(String number) {
		return cn.evsavan.app.AreaDatabase.getInstance().find(number);
	}

	/** The balance a reply carries, as a line for the user; without one, the reply's message. */
	public static String parseBalance(JSONObject reply) {
		if (reply != null && reply.has("balance")) {
			return "您的淘币余额：" + reply.optString("balance");
		}
		return getErrorMessage(reply);
	}

	/** A file size for people: 512 → "512B", 2048 → "2.0K", 3145728 → "3.0M". */
	public static String formatFileSize(int size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			// Locale.US keeps the decimal point a dot, and exactly 1024 gives "1.0K".
			return String.format(java.util.Locale.US, "%.1fK", size / 1024f);
		}
		return String.format(java.util.Locale.US, "%.1fM", size / 1024f / 1024f);
	}

	/**
	 * Offers the server's version upgradeCode when it is newer than this app: a dialog with its
	 * description whose OK downloads downUrl. A forced update (must) has no cancel and marks the
	 * download as forced. quiet: say nothing when the app is up to date (the check at start).
	 */
	public static void showUpdateDialog(final android.app.Activity activity, final String downUrl, int upgradeCode, String description, boolean quiet, boolean must) {
		int versionCode = 0;
		try {
			// If the lookup fails, versionCode stays 0 and any positive upgradeCode is offered.
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (upgradeCode <= versionCode) {
			if (!quiet) {
				android.widget.Toast.makeText(activity, R.string.update_none, android.widget.Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Once past the version check, a finishing activity gets no dialog and the forced flag is
		// left as it was.
		if (activity.isFinishing()) {
			return;
		}
		AppSession.getInstance(activity).getSettings().setForceUpdate(must);
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle(R.string.update_title);
		dialog.setMessage(description);
		if (!must) {
			dialog.setCancelButton(R.string.update_later);
		}
		dialog.setButtons(R.string.update_now);
		dialog.setCancelable(!must);
		dialog.setListener(new DialogClickListener() {
			@Override
			public void onButtonClick(MessageDialog messageDialog, int position) {
				if (position == 1) {
					// The file name is the part of downUrl after its last slash, so
					// ".../a/TaoPhone.apk" gives "TaoPhone.apk"; only position 1 starts the
					// download.
					DownloadManager.getInstance().download(activity, downUrl, downUrl.substring(downUrl.lastIndexOf('/') + 1));
				}
			}
		});
		dialog.show();
	}
}
