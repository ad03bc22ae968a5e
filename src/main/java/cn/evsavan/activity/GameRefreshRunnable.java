/*
 * Calls LuckbetGameAct.queryGame unless the activity is finishing.
 */
package cn.evsavan.activity;

/**
 * The next poll of the table, posted on the game handler after each answer while no round is
 * shown; nothing once the screen is closing.
 */
final class GameRefreshRunnable implements Runnable {
	final LuckbetGameAct act;

	GameRefreshRunnable(LuckbetGameAct act) {
		this.act = act;
	}

	public final void run() {
		// The finishing check ends the chain of polls once the screen closes.
		if (!act.isFinishing()) {
			act.queryGame();
		}
	}
}
