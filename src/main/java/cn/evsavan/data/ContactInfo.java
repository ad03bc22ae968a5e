/*
 * Holds one phone-book contact as ContactManager builds it. Phones and nicknames are appended as
 * the data rows are read, the first phone also becomes number, and index is set after sorting.
 */
package cn.evsavan.data;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.model.ContactAlias;

/**
 * One contact of the phone book: its name, numbers and nicknames, the pinyin of its name, and the
 * parts that the last search matched.
 */
public class ContactInfo {

	/** The contact's first number. */
	public String name, number;
	/** The parts that the last T9 search matched, or null. */
	public String pinyinMatch, nameMatch, numberMatch, aliasMatch, matchedAlias;
	/** Position in ContactManager's list. */
	public int index;
	/** Chosen to be recommended. */
	public boolean selected;

	long id;
	String pinyin;
	final List<PhoneNumber> phones = new ArrayList<PhoneNumber>();
	final List<ContactAlias> aliases = new ArrayList<ContactAlias>();

	public ContactInfo(long id, String name, String pinyin) {
		this.id = id;
		this.name = name;
		this.pinyin = pinyin;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The name in pinyin without spaces or tones, e.g. "zhangsan"; other characters are kept. */
	public String getPinyin() {
		return pinyin;
	}

	/** The index letter: the first letter of the pinyin in upper case, or '#'. */
	public char getInitial() {
		// Example: "zhangsan" gives 'Z'; an empty pinyin, or one that starts with a digit or
		// another sign, gives '#'.
		char c = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	public List<PhoneNumber> getPhones() {
		return phones;
	}

	public List<ContactAlias> getAliases() {
		return aliases;
	}

	public void addPhone(String phone) {
		phones.add(new PhoneNumber(phone));
		// Only the first phone added sets number; later phones are only added to phones.
		if (number == null) {
			number = phone;
		}
	}

	public void addAlias(String alias) {
		aliases.add(new ContactAlias(alias));
	}
}
