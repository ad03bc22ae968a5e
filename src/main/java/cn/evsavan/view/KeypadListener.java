/*
 * Called once per text change, including changes made in code.
 */
package cn.evsavan.view;

/** Told by DigitsEditText whenever its number changes. */
public interface KeypadListener {

	void onNumberChanged();
}
