/*
 * Filters RecommendAddActivity's contacts by the regex into filteredList, then points the adapter
 * at one of the two lists.
 */
package cn.evsavan.activity;

/** The recommend-add search: as the contacts tab's, into filteredList, then the list's visibility. */
final class ContactFilterRunnable implements Runnable {
	final RecommendAddActivity activity;
	private final String regex;

	ContactFilterRunnable(RecommendAddActivity activity, String regex) {
		this.activity = activity;
		this.regex = regex;
	}

	@Override
	public final void run() {
		SearchFilterRunnable.filter(activity.contacts, activity.filteredList, regex);
		// An empty regex shows the full contacts list, whatever the filter wrote into
		// filteredList.
		activity.adapter.setContacts(regex.length() == 0 ? activity.contacts : activity.filteredList);
		RecommendAddActivity.updateListVisibility(activity);
	}
}
