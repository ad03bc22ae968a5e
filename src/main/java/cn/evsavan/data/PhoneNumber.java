/*
 * Wraps one phone string of a contact, unchanged and immutable.
 */
package cn.evsavan.data;

/** One number of a contact. */
public class PhoneNumber {

	private final String number;

	public PhoneNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}
}
