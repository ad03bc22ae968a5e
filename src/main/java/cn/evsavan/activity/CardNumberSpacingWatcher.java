/*
 * Reformats a card number field into space-separated groups of four as the user types, keeping the
 * cursor at the end.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardNumberSpacingWatcher implements TextWatcher {
	final RechargeCardActivity activity;
	/**
	 * Last text this watcher wrote; comparing against it stops setText, which re-enters
	 * afterTextChanged, from reformatting endlessly.
	 */
	String lastText;
	EditText editText;

	public CardNumberSpacingWatcher(RechargeCardActivity activity,
			EditText editText) {
		super();
		this.activity = activity;
		lastText = "";
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String text = editable.toString();
		if (!lastText.equals(text)) {
			lastText = "";
			text = text.replace(" ", "");
			int length = text.length();
			// Group the digits in blocks of four separated by spaces
			for (int i = 0; i < length; i += 4) {
				// The last group takes whatever is left; e.g. "123456789" becomes "1234 5678 9",
				// and exactly eight digits get no trailing space.
				if (i + 4 >= length)
					lastText += text.substring(i, length);
				else
					lastText += text.substring(i, i + 4) + " ";
			}
			editText.setText(lastText);
		}
		editText.setSelection(editText.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
