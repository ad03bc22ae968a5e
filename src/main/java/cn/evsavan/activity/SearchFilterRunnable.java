/*
 * Applies a search term to the fragment's contacts. filter refills filteredContacts with the
 * contacts whose name, pinyin or number has a case-insensitive match of the term, read as a
 * regular expression. run then gives the adapter the full list for an empty term or the filtered
 * one otherwise, and the fragment refreshes its search buttons.
 */
package cn.evsavan.activity;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import cn.evsavan.data.ContactInfo;

/**
 * The contacts tab's search: the contacts whose name, pinyin or number holds the term go into
 * filteredContacts and the list (all contacts for an empty term), then the buttons follow.
 */
final class SearchFilterRunnable implements Runnable {
	final ContactFragment fragment;
	private final String regex;

	SearchFilterRunnable(ContactFragment fragment, String regex) {
		this.fragment = fragment;
		this.regex = regex;
	}

	@Override
	public final void run() {
		filter(fragment.contacts, fragment.filteredContacts, regex);
		// A term that fails to compile leaves filteredContacts empty, so the list then shows no
		// contacts.
		fragment.contactAdapter.setContacts(regex.length() == 0 ? fragment.contacts : fragment.filteredContacts);
		fragment.updateSearchButtons();
	}

	/** Fills found with the contacts that match the term (none for an empty or broken term). */
	static void filter(List contacts, List found, String regex) {
		// Cleared first, so an empty or broken term leaves found empty rather than holding the
		// last results.
		found.clear();
		Pattern pattern;
		try {
			// The term is a regex: "1." matches any text with a 1 followed by another character,
			// and a lone "(" fails to compile.
			pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		} catch (PatternSyntaxException e) {
			return;
		}
		for (Object item : contacts) {
			ContactInfo contact = (ContactInfo) item;
			// An empty pattern would match every contact; the length check keeps found empty for
			// an empty term.
			if (regex.length() > 0 && (pattern.matcher(contact.name).find() || pattern.matcher(contact.getPinyin()).find()
					|| pattern.matcher(contact.number).find())) {
				found.add(contact);
			}
		}
	}
}
