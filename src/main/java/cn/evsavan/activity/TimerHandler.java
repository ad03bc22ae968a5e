/*
 * Counts down once a second, then starts the ball: each message's what is the number to show, and
 * handling it queues what - 1 a second later until 0 triggers the animation.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Counts down before a round: message what = the number shown (3, 2, 1, 0), one a second; after 0
 * the ball starts rolling.
 */
final class TimerHandler extends Handler {
	final LuckbetGameAct act;

	TimerHandler(LuckbetGameAct act) {
		this.act = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Ends the chain once the activity is finishing, so no further numbers or animation
		// follow.
		if (act.isFinishing()) {
			return;
		}
		LuckbetGameAct.showCountdownNumber(act, msg.what);
		if (msg.what > 0) {
			// From 3 this shows 3, 2, 1 and 0 over three seconds, and the animation then starts at
			// once.
			sendEmptyMessageDelayed(msg.what - 1, 1000);
		} else {
			LuckbetGameAct.startAnimation(act);
		}
	}
}
