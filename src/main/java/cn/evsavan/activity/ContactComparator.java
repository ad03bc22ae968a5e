package cn.evsavan.activity;

import cn.evsavan.data.ContactInfo;

import java.util.Comparator;

final class ContactComparator implements Comparator {
	final DialFragment dialFragment;

	ContactComparator(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		ContactInfo info1 = (ContactInfo) arg0;
		ContactInfo info2 = (ContactInfo) arg1;
		int result = 0;
		if (info1.matchedName == null && info2.matchedName == null) {
			if (info1.matchedNumber != null || info2.matchedNumber != null) {
				Integer first = info1.matchedNumber != null ? 0 : 100;
				Integer second = info2.matchedNumber != null ? 0 : 100;
				result = first.compareTo(second);
			}
		} else {
			result = Integer.valueOf(
					info1.matchedName != null ? info1.matchedName.indexOf(info1.name) : 100)
					.compareTo(
							Integer.valueOf(info2.matchedName != null ? info2.matchedName
									.indexOf(info2.name) : 100));
		}
		return result;
	}
}
