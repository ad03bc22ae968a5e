/*
 * Watches the comment box, keeping the submit button's state and the saved draft in step with each
 * edit. The trimmed text is held in activity.content.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables submit only for non-blank text, and saves each non-empty draft through writeFile under
 * "pl_content".
 */
final class CommentTextWatcher implements TextWatcher {

	final CommentActivity activity;

	CommentTextWatcher(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			activity.submitButton.setEnabled(true);
			// The draft is the trimmed text, so leading and trailing spaces are dropped.
			// Whitespace-only text disables submit and leaves the last saved draft untouched.
			activity.content = activity.contentEdit.getText().toString().trim();
			if (activity.content != null && activity.content.length() > 0) {
				// getBytes uses the platform default charset, which is UTF-8 on Android.
				byte[] contentBytes = activity.content.getBytes();
				activity.writeFile("pl_content", contentBytes);
			}
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
