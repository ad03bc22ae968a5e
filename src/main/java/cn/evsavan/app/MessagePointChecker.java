package cn.evsavan.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.free.R;
import cn.evsavan.view.MessageDialog;

/**
 * The notice store: the server's messages per user, read or unread ("point" = the unread dot).
 */
public final class MessagePointChecker extends SQLiteOpenHelper {

	private static MessagePointChecker instance;

	private final Context context;

	private MessagePointChecker(Context context) {
		super(context, "notices.db", null, 1);
		this.context = context;
	}

	public static synchronized MessagePointChecker getInstance() {
		if (instance == null || instance.context != TaoPhoneApplication.instance) {
			instance = new MessagePointChecker(TaoPhoneApplication.instance);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notice (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, category TEXT, title TEXT,"
				+ " content TEXT, action TEXT, time INTEGER, showType TEXT, status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Shows the current user's newest unread pop-up notice over the activity and marks it read. */
	public void showNotice(Activity activity) {
		String userId = AppSession.getInstance(activity).getUser().getUserId();
		Cursor cursor = getReadableDatabase().query("notice", new String[] { "id", "title", "content" },
				"userId = ? AND showType = 'pop' AND status = '0'", new String[] { String.valueOf(userId) }, null, null, "time DESC", "1");
		try {
			if (!cursor.moveToFirst() || activity.isFinishing()) {
				return;
			}
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitleText(cursor.getString(1));
			dialog.setMessage(cursor.getString(2));
			dialog.setButtons(R.string.comm_ok);
			dialog.show();
			ContentValues values = new ContentValues();
			values.put("status", "1");
			getWritableDatabase().update("notice", values, "id = ?", new String[] { cursor.getString(0) });
		} finally {
			cursor.close();
		}
	}
}
