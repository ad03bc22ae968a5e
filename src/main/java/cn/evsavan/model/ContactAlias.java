/*
 * Holds one nickname of a contact as an immutable string.
 */
package cn.evsavan.model;

/** Another name of a contact (a nickname). */
public class ContactAlias {

	private final String text;

	public ContactAlias(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
