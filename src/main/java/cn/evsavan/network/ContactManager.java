/*
 * Builds the contact list from the Data table of the system contacts provider. Rows are grouped by
 * contact id and their phones and nicknames attached; contacts without a phone are dropped, and
 * the rest are sorted by pinyin, numbered and given their photos. getInstance ties the instance to
 * the application's ContentResolver and loads at once. reload refills the same list and notifies
 * listeners, and getContact searches that list by number after normalising both sides with plain.
 */
package cn.evsavan.network;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.data.PhoneNumber;
import cn.evsavan.data.ContactInfo;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * The phone book: the device's contacts with their numbers and nicknames, sorted by the pinyin of
 * their names, and the system screens that add a number to it.
 */
public final class ContactManager {

	private static ContactManager instance;

	private final ContentResolver resolver;
	/** The contacts, sorted; reload refills this same list. */
	private final List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private final List<ContactChangeListener> listeners = new ArrayList<ContactChangeListener>();
	/** Contact id → photo, for the contacts that have one. */
	public final Map<Long, Bitmap> headBitmaps = new HashMap<Long, Bitmap>();

	private ContactManager(ContentResolver resolver) {
		this.resolver = resolver;
		reload();
	}

	public static synchronized ContactManager getInstance() {
		ContentResolver resolver = TaoPhoneApplication.instance.getContentResolver();
		if (instance == null || instance.resolver != resolver) {
			instance = new ContactManager(resolver);
		}
		return instance;
	}

	public List<ContactInfo> getContacts() {
		return contacts;
	}

	public void addListener(ContactChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ContactChangeListener listener) {
		listeners.remove(listener);
	}

	/** The contact with this number (spaces, dashes and +86 aside), or null. */
	public ContactInfo getContact(String phone) {
		String wanted = plain(phone);
		for (ContactInfo contact : contacts) {
			for (PhoneNumber number : contact.getPhones()) {
				if (plain(number.getNumber()).equals(wanted)) {
					return contact;
				}
			}
		}
		return null;
	}

	/** Reads the phone book again and tells the listeners. */
	public void reload() {
		Map<Long, ContactInfo> read = new LinkedHashMap<Long, ContactInfo>();
		// No selection or order is given, so rows of every data kind arrive in any order; the map
		// gathers them per contact and keeps the order in which contacts were first seen.
		Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1 }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				ContactInfo contact = read.get(id);
				if (contact == null) {
					// The name comes from the contact's first row; a null name becomes empty so
					// that toPinyin and the sort have text to work on.
					String name = cursor.getString(1) == null ? "" : cursor.getString(1);
					contact = new ContactInfo(id, name, toPinyin(name));
					read.put(id, contact);
				}
				// Only phone and nickname rows are used; DATA1 holds the number or the nickname.
				if (Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(2))) {
					contact.addPhone(cursor.getString(3));
				} else if (Nickname.CONTENT_ITEM_TYPE.equals(cursor.getString(2))) {
					contact.addAlias(cursor.getString(3));
				}
			}
			cursor.close();
		}
		List<ContactInfo> sorted = new ArrayList<ContactInfo>();
		for (ContactInfo contact : read.values()) {
			// A contact with no phone row never had number set, so it is left out.
			if (contact.number != null) {
				sorted.add(contact);
			}
		}
		Collections.sort(sorted, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo a, ContactInfo b) {
				// Case is ignored, so a Latin name such as "Bob" sorts among the pinyin names that
				// begin with b.
				return a.getPinyin().compareToIgnoreCase(b.getPinyin());
			}
		});
		headBitmaps.clear();
		for (int i = 0; i < sorted.size(); i++) {
			// index follows the sorted order, so it equals the position in getContacts after this
			// reload.
			sorted.get(i).index = i;
			loadPhoto(sorted.get(i).getId());
		}
		// The same list object is kept and refilled, so references obtained from getContacts see
		// the new contents.
		contacts.clear();
		contacts.addAll(sorted);
		for (ContactChangeListener listener : new ArrayList<ContactChangeListener>(listeners)) {
			listener.onContactsChanged();
		}
	}

	private void loadPhoto(long id) {
		try {
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
			if (in != null) {
				// Contacts without a photo get no entry; a failing read is swallowed and only
				// skips that one photo.
				headBitmaps.put(id, BitmapFactory.decodeStream(in));
				in.close();
			}
		} catch (Exception e) {
			// no photo
		}
	}

	/** The system screen that makes a new contact with the number or the name. */
	public static void addNewContact(Activity activity, String number, String name) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		activity.startActivity(intent);
	}

	/** The system screen that adds the number to a contact the user picks. */
	public static void addToContact(Activity activity, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		activity.startActivity(intent);
	}

	static String plain(String phone) {
		// Spaces, dashes and parentheses are removed and a leading +86 is dropped: "+86 (10) 1234"
		// becomes "101234", and null becomes empty.
		String digits = phone == null ? "" : phone.replaceAll("[ \\-()]", "");
		return digits.startsWith("+86") ? digits.substring(3) : digits;
	}

	/** "张三" → "zhangsan"; letters and other characters stay as they are. */
	static String toPinyin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder text = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = null;
			try {
				// For characters with several readings the first is used; WITH_V writes ü as v.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				readings = null;
			}
			if (readings != null && readings.length > 0) {
				text.append(readings[0]);
			} else if (c != ' ') {
				text.append(c);
			}
		}
		return text.toString();
	}
}
