/*
 * Orders contacts found by a keypad search. If either contact has a name match, each is ranked by
 * where its match starts in its name, using 100 when it has no name match; for example, indices 2
 * and 100 put the first contact ahead. Otherwise a contact with a number match sorts before one
 * without, and two alike contacts compare equal.
 */
package cn.evsavan.activity;

import cn.evsavan.data.ContactInfo;

import java.util.Comparator;

final class ContactComparator implements Comparator {
	final DialFragment dialFragment;

	ContactComparator(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final int compare(Object a, Object b) {
		ContactInfo info1 = (ContactInfo) a;
		ContactInfo info2 = (ContactInfo) b;
		int result = 0;
		if (info1.nameMatch == null && info2.nameMatch == null) {
			if (info1.numberMatch != null || info2.numberMatch != null) {
				Integer first = info1.numberMatch != null ? 0 : 100;
				Integer second = info2.numberMatch != null ? 0 : 100;
				result = first.compareTo(second);
			}
		} else {
			result = Integer.valueOf(
					info1.nameMatch != null ? info1.name.indexOf(info1.nameMatch) : 100)
					.compareTo(
							Integer.valueOf(info2.nameMatch != null ? info2.name
									.indexOf(info2.nameMatch) : 100));
		}
		return result;
	}
}
