/*
 * Keeps notices in a SQLite table, one row per notice, holding the user id, the text fields, the
 * time and a status in which "0" is unread. Code reaches it through getInstance, which binds it to
 * the application context. Callers insert rows and find them by user, category, title and content,
 * and read them back newest first. They set status per row, per matching notice or per whole
 * category; showNotice and loadMessages are the readers that shape the rows for display.
 */
package cn.evsavan.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.data.NoticeItem;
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
		// A new helper is built whenever the application object differs from the one this helper
		// was made with.
		if (instance == null || instance.context != TaoPhoneApplication.instance) {
			instance = new MessagePointChecker(TaoPhoneApplication.instance);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// status and showType are text columns, so the queries compare them with quoted literals
		// such as '0' and 'pop'.
		db.execSQL("CREATE TABLE notice (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, category TEXT, title TEXT,"
				+ " content TEXT, action TEXT, time INTEGER, showType TEXT, status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Shows the current user's newest unread pop-up notice over the activity and marks it read. */
	public void showNotice(Activity activity) {
		String userId = AppSession.getInstance(activity).getUser().getUserId();
		// String.valueOf keeps the bound argument non-null: a null id becomes the text "null".
		Cursor cursor = getReadableDatabase().query("notice", new String[] { "id", "title", "content" },
				"userId = ? AND showType = 'pop' AND status = '0'", new String[] { String.valueOf(userId) }, null, null, "time DESC", "1");
		try {
			// A finishing activity leaves the notice unread, so it is offered again on a later
			// call.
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
			// Marking the notice read right after showing it makes each pop-up appear only once.
			getWritableDatabase().update("notice", values, "id = ?", new String[] { cursor.getString(0) });
		} finally {
			cursor.close();
		}
	}

	/** The id of the user's stored notice with this category, title and content, or -1. */
	public int findNotice(String userId, String category, String title, String content) {
		// All four fields must match exactly, so a notice is identified by its content rather than
		// by a server id; the id of the first matching row is returned.
		Cursor cursor = getReadableDatabase().query("notice", new String[] { "id" }, "userId = ? AND category = ? AND title = ? AND content = ?",
				new String[] { String.valueOf(userId), String.valueOf(category), String.valueOf(title), String.valueOf(content) }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public void deleteNotice(int id) {
		getWritableDatabase().delete("notice", "id = ?", new String[] { String.valueOf(id) });
	}

	/** Stores the notice; its id, or -1 when it could not be stored. */
	public int insertNotice(NoticeItem item) {
		ContentValues values = new ContentValues();
		values.put("userId", item.getUserId());
		values.put("category", item.getCategory());
		values.put("title", item.getTitle());
		values.put("content", item.getContent());
		values.put("action", item.getLink());
		values.put("time", item.getTime());
		values.put("showType", item.getShowType());
		values.put("status", item.getStatus());
		// SQLiteDatabase.insert returns -1 on failure; the long row id is narrowed to int.
		return (int) getWritableDatabase().insert("notice", null, values);
	}

	/** Writes the status of the given notices to the user's stored copies. */
	public void updateNotices(String userId, NoticeItem[] items) {
		for (NoticeItem item : items) {
			ContentValues values = new ContentValues();
			values.put("status", item.getStatus());
			// Rows are matched on the same four fields as findNotice, with one UPDATE per item; an
			// item with no stored copy changes nothing.
			getWritableDatabase().update("notice", values, "userId = ? AND category = ? AND title = ? AND content = ?",
					new String[] { String.valueOf(userId), item.getCategory(), item.getTitle(), item.getContent() });
		}
	}

	public int getUnreadCount(String userId) {
		// Counts every unread row of the user across all categories.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "notice", "userId = ? AND status = '0'", new String[] { String.valueOf(userId) });
	}

	/** The newest notice of each category, newest first; its status is "0" while the category has unread notices. */
	public List<NoticeItem> loadMessages(String userId) {
		List<NoticeItem> newest = new ArrayList<NoticeItem>();
		// load returns newest first, so the first item seen in a category is the one kept, and
		// later items can only mark it unread. Example: category A holding a read notice at time
		// 20 and an unread one at time 10 gives one A item, from time 20, with status "0". The
		// change is made on the returned object only, not in the table.
		for (NoticeItem item : load(userId, null)) {
			NoticeItem shown = null;
			for (NoticeItem other : newest) {
				if (other.getCategory().equals(item.getCategory())) {
					shown = other;
				}
			}
			if (shown == null) {
				newest.add(item);
			} else if ("0".equals(item.getStatus())) {
				shown.setStatus("0");
			}
		}
		return newest;
	}

	public void markRead(String userId, String category, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Writes the given status to every notice of this user in that category.
		getWritableDatabase().update("notice", values, "userId = ? AND category = ?", new String[] { String.valueOf(userId), String.valueOf(category) });
	}

	/** The user's notices of the category, newest first. */
	public List<NoticeItem> loadDetails(String userId, String category) {
		return load(userId, category);
	}

	private List<NoticeItem> load(String userId, String category) {
		List<NoticeItem> items = new ArrayList<NoticeItem>();
		Cursor cursor = getReadableDatabase().query("notice", new String[] { "category", "title", "content", "action", "time", "showType", "status" },
				category == null ? "userId = ?" : "userId = ? AND category = ?",
				category == null ? new String[] { String.valueOf(userId) } : new String[] { String.valueOf(userId), category }, null, null, "time DESC, id DESC");
		try {
			while (cursor.moveToNext()) {
				NoticeItem item = new NoticeItem();
				// userId is not read from the row; the argument is copied into each item.
				item.setUserId(userId);
				item.setCategory(cursor.getString(0));
				item.setTitle(cursor.getString(1));
				item.setContent(cursor.getString(2));
				item.setLink(cursor.getString(3));
				item.setTime(cursor.getLong(4));
				item.setShowType(cursor.getString(5));
				item.setStatus(cursor.getString(6));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}
}
