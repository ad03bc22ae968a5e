/*
 * Called with a contact's number each time a ContactAdapter in choosing mode checks or unchecks
 * it.
 */
package cn.evsavan.adapter;

/** Told when a contact is chosen or unchosen in a ContactAdapter in choosing mode. */
public interface ContactSelectListener {

	void onContactSelected(String number);
}
