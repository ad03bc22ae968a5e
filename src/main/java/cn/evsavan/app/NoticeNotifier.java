/*
 * Builds and posts a status-bar notification on the "notice" channel; tapping it starts the given
 * activity intent. The channel calls need API 26 or later.
 */
package cn.evsavan.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.evsavan.free.R;

/**
 * Puts a notice in the status bar; tapping it opens the intent's screen. The id is the notice's,
 * so the notice's notification can be cancelled by it.
 */
public final class NoticeNotifier {

	private NoticeNotifier() {
	}

	public static void show(Context context, Intent content, String title, String text, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists does not add a second one, so this can run on
		// every call.
		manager.createNotificationChannel(new NotificationChannel("notice", context.getString(R.string.msg_title), NotificationManager.IMPORTANCE_DEFAULT));
		// Starting an activity from a context that is not an activity needs a new task.
		content.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context, "notice").setSmallIcon(R.drawable.icon).setContentTitle(title)
				.setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, content, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
		manager.notify(id, notification);
	}
}
