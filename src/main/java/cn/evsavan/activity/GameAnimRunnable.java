/*
 * Builds the seat order and sets animCount so that the final step lands on winnerIndex. It then
 * sends one step per loop to gameHandler, with each step's pause growing.
 */
package cn.evsavan.activity;

/**
 * The red ball rolling over the occupied seats (1 to currentNumber - 1, then the user's seat 5), on
 * its own thread: a few random rounds, slowing down, ending on winnerIndex. Each step goes to the
 * game handler, which ends the round after the last.
 */
final class GameAnimRunnable implements Runnable {
	final LuckbetGameAct act;

	GameAnimRunnable(LuckbetGameAct act) {
		this.act = act;
	}

	public final void run() {
		// Example: currentNumber 3 gives n 3 and seats {1,2,5}; with winner 5, end is 2 and
		// animCount is 3×r+2, so the last step's index mod 3 is 2, which is seat 5. A winner not
		// among the seats leaves end at 0.
		int n = Math.max(1, Math.min(5, act.currentNumber));
		int[] seats = new int[n];
		int end = 0;
		for (int i = 0; i < n; i++) {
			seats[i] = i == n - 1 ? 5 : i + 1;
			if (seats[i] == act.winnerIndex) {
				end = i;
			}
		}
		act.animCount = n * LuckbetGameAct.nextRandom(act, 2, 3) + end;
		for (act.animStep = 0; act.animStep <= act.animCount; act.animStep++) {
			act.gameHandler.obtainMessage(1, seats[act.animStep % n], 0).sendToTarget();
			try {
				// The pause grows by 4 ms per step; an interrupt stops the steps, but message 2 is
				// still sent.
				Thread.sleep(LuckbetGameAct.nextRandom(act, 30, 60) + 4 * act.animStep);
			} catch (InterruptedException e) {
				break;
			}
		}
		act.gameHandler.sendEmptyMessage(2);
	}
}
