/*
 * Both messages are sent by GameAnimRunnable from its own thread; handling them here moves the
 * view updates onto the handler's thread.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the ball animation's steps on the main thread: what 1 lights the ball of seat arg1; what
 * 2 ends the round (the players' minutes, the winner in the marquee, then the continue/leave
 * dialog). Also runs the table's polls (gameRunnable).
 */
final class GameHandler extends Handler {
	final LuckbetGameAct act;

	GameHandler(LuckbetGameAct act) {
		this.act = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			LuckbetGameAct.highlightBall(act, msg.arg1);
		} else if (msg.what == 2) {
			LuckbetGameAct.showPlayerMinutes(act);
			// lastRound and lastWinnerId are read at the moment the round ends.
			act.marqueeText.setText("第" + act.lastRound + "局：恭喜玩家" + act.lastWinnerId + "获得10分钟话费奖励");
			// The table is set idle before the dialog opens, so the continue or leave choice
			// starts from idle.
			LuckbetGameAct.setIdle(act);
			LuckbetGameAct.showExitDialog(act);
		}
	}
}
