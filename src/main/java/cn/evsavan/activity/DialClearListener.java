/*
 * Clears the dialed number on a long press and returns true, so the press is consumed and no click
 * follows it.
 */
package cn.evsavan.activity;

import android.view.View;

final class DialClearListener implements View.OnLongClickListener {
	final DialFragment dialFragment;

	DialClearListener(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		this.dialFragment.numberInput.setText("");
		return true;
	}
}
