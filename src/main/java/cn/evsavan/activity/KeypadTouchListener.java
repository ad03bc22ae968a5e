/*
 * Attached as the touch listener of DialFragment's lists. On a finger-down while dialPad is
 * visible, it plays the keypad_hidden animation and sets the pad GONE.
 */
package cn.evsavan.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.evsavan.free.R;

/**
 * Touching the call log, the search results or the new-number panel hides the dial pad; the touch
 * goes on to the list.
 */
final class KeypadTouchListener implements View.OnTouchListener {
	final DialFragment dialFragment;

	KeypadTouchListener(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && dialFragment.dialPad.getVisibility() == View.VISIBLE) {
			dialFragment.dialPad.startAnimation(AnimationUtils.loadAnimation(dialFragment.getActivity(), R.anim.keypad_hidden));
			dialFragment.dialPad.setVisibility(View.GONE);
		}
		// false leaves the event unconsumed; returning true would stop the list from scrolling or
		// taking the click.
		return false;
	}
}
