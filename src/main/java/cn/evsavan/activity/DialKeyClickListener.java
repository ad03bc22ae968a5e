/*
 * Handles a keypad press by appending the key's text to the number and reformatting the result.
 * When voice is on in settings, it also plays the key's tone.
 */
package cn.evsavan.activity;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

final class DialKeyClickListener implements View.OnClickListener {
	final DialFragment dialFragment;

	DialKeyClickListener(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final void onClick(View v) {
		// Each key's tag holds its index into keyNumbers and keyCodes.
		int index = Integer.parseInt(v.getTag().toString());
		// Spaces are stripped first, so formatNumber gets the bare digits plus the new key.
		String digits = this.dialFragment.numberInput.getText().toString()
				.replaceAll(" ", "");
		String key = DialFragment.keyNumbers[index];
		this.dialFragment.numberInput.setText(PhoneUtils
				.formatNumber(digits + key));
		if (AppSession.getInstance(this.dialFragment.getActivity()).getSettings().isVoiceOn()) {
			try {
				// The tone generator is created on first use and kept on the fragment for later
				// presses.
				if (this.dialFragment.toneGenerator == null) {
					this.dialFragment.toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
				}
				this.dialFragment.toneGenerator.startTone(DialFragment.keyCodes[index],
						150);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
