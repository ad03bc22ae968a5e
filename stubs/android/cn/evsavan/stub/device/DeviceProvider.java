// Stand-in, not part of the app: the device's phone book and call log (Robolectric has no provider).
package cn.evsavan.stub.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device's contacts and call-log providers (authorities com.android.contacts and
 * call_log), which Robolectric has not. It keeps the rows inserted through the ContentResolver,
 * one table per path (contacts' data rows at /data with contact_id, display_name, mimetype and
 * data1; calls at /calls), and answers a query of a path with its rows in the projection's columns,
 * sorted by "column DESC" when asked; selections are ignored. Each change is notified on the path
 * and the authority, as the real providers do; Robolectric hands a change only to observers at or
 * above its path, so a contacts change is also notified on the contacts' vCard view, which the
 * real root notification would reach. The test driver registers it (AppDriver.device).
 */
public class DeviceProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();
	private long lastId;

	@Override
	public boolean onCreate() {
		return true;
	}

	private synchronized List<ContentValues> table(Uri uri) {
		List<ContentValues> rows = tables.get(uri.getPath());
		if (rows == null) {
			rows = new ArrayList<ContentValues>();
			tables.put(uri.getPath(), rows);
		}
		return rows;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<ContentValues> rows = new ArrayList<ContentValues>(table(uri));
		if (projection == null) {
			Set<String> columns = new LinkedHashSet<String>();
			for (ContentValues row : rows) {
				columns.addAll(row.keySet());
			}
			projection = columns.toArray(new String[0]);
		}
		if (sortOrder != null && sortOrder.endsWith(" DESC")) {
			final String column = sortOrder.substring(0, sortOrder.length() - 5).trim();
			Collections.sort(rows, new Comparator<ContentValues>() {
				@Override
				public int compare(ContentValues a, ContentValues b) {
					return Long.compare(b.getAsLong(column) == null ? 0 : b.getAsLong(column), a.getAsLong(column) == null ? 0 : a.getAsLong(column));
				}
			});
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id;
		synchronized (this) {
			id = ++lastId;
			ContentValues row = new ContentValues(values);
			row.put("_id", id);
			table(uri).add(row);
		}
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count;
		synchronized (this) {
			// This clears the path's whole table whatever the selection, whereas the platform
			// providers delete only the rows that the selection matches.
			count = table(uri).size();
			table(uri).clear();
		}
		changed(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// This always returns 0 and changes no row, whereas the platform providers update the rows
		// that the selection matches.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// This gives null for every URI, whereas the platform contacts and call-log providers give
		// a MIME type.
		return null;
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(Uri.parse("content://" + uri.getAuthority()), null);
		if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_VCARD_URI, null);
		}
	}
}
