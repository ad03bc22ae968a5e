/*
 * Callback that ContactManager.reload runs after refilling its list.
 */
package cn.evsavan.network;

/** Told when ContactManager has read the phone book again. */
public interface ContactChangeListener {

	void onContactsChanged();
}
