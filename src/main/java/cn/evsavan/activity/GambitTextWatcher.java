/*
 * Watches SendGambitActivity's topic text after each edit, gating the publish button and saving
 * the draft.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables publish only for a topic of 10 to 200 characters (trimmed), and saves each non-empty
 * draft under "huati_content".
 */
final class GambitTextWatcher implements TextWatcher {

	final SendGambitActivity activity;

	GambitTextWatcher(SendGambitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Example: "  hello  " trims to 5 characters, so publish stays disabled; 10 to 200
		// characters inclusive enable it.
		activity.publishButton.setEnabled(text.length() >= 10 && text.length() <= 200);
		// Empty text is not saved, so clearing the box leaves the last non-empty draft on file.
		if (text.length() > 0) {
			SendGambitActivity.saveToFile(activity, "huati_content", text.getBytes());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
