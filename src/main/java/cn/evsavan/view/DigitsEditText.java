/*
 * Forwards every text change, whether typed or set in code, to a single KeypadListener.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The dial pad's number field: an EditText that tells its KeypadListener of every change.
 */
public class DigitsEditText extends EditText {

	private KeypadListener listener;

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the listener, and null stops the notifications.
	 */
	public void setKeypadListener(KeypadListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The text is first set while the view is built, before any listener exists.
		if (listener != null) {
			listener.onNumberChanged();
		}
	}
}
