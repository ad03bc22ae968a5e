/*
 * Searches the contact list for entries that fit the dialed keys and refreshes the dial fragment's
 * results. It empties the fragment's shared filteredList and builds a regular expression from each
 * key's letters. It then keeps the contacts that DialFragment.matchContact accepts, sorts them
 * with ContactComparator and hands them to the adapter. Every normal path ends in
 * DialFragment.updateResultViews.
 */
package cn.evsavan.activity;

import android.text.TextUtils;

import cn.evsavan.data.ContactInfo;
import cn.evsavan.network.ContactManager;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

final class ContactSearchTask implements Runnable {
	final DialFragment dialFragment;
	private final String phoneNumber;

	ContactSearchTask(DialFragment dialFragment, String number) {
		this.dialFragment = dialFragment;
		this.phoneNumber = number;
	}

	@Override
	public final void run() {
		try {
			this.dialFragment.filteredList.clear();
			if (TextUtils.isEmpty(this.phoneNumber)) {
				DialFragment.updateResultViews(this.dialFragment);
			} else {
				int i;
				// Turn each dialed key into its search pattern
				StringBuilder builder = new StringBuilder();
				for (i = 0; i < this.phoneNumber.length(); i++) {
					char c = this.phoneNumber.charAt(i);
					// '+' uses entry 10 of keyLetters, the same entry that '0' gets from its
					// position in "123456789*0#".
					if (c == '+') {
						builder.append(DialFragment.keyLetters[10]);
					} else {
						// The key string maps '1'..'9' to 0..8, '*' to 9, '0' to 10 and '#' to 11.
						// A character outside it gives -1, and the resulting exception is caught
						// at the end, leaving the list empty and the result views unchanged.
						builder.append(DialFragment.keyLetters["123456789*0#".indexOf(c)]);
					}
				}
				String regex = builder.toString();
				List<ContactInfo> contacts = ContactManager.getInstance().getContacts();
				// An empty contact list or an empty pattern just refreshes the views with the
				// already-emptied list.
				if (contacts.size() == 0) {
					DialFragment.updateResultViews(this.dialFragment);
				} else if (regex.length() <= 0) {
					DialFragment.updateResultViews(this.dialFragment);
				} else {
					regex.replace("+", "\\+").replace("*", "\\*");
					// The first pattern can match anywhere, while the second matches only from the
					// start; both go to matchContact.
					Pattern pattern = Pattern.compile(regex);
					Pattern pattern2 = Pattern.compile("^" + regex);
					for (i = 0; i < contacts.size(); i++) {
						ContactInfo info = contacts.get(i);
						if (DialFragment.matchContact(info, pattern, pattern2)) {
							this.dialFragment.filteredList.add(info);
						}
					}
					if (this.dialFragment.filteredList.size() > 0) {
						Collections.sort(this.dialFragment.filteredList,
								new ContactComparator(this.dialFragment));
						// The adapter is only given the list when at least one contact matched.
						this.dialFragment.filterAdapter
								.setContacts(this.dialFragment.filteredList);
					}
					DialFragment.updateResultViews(this.dialFragment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
