/*
 * Handles the low-balance dialog's buttons for LuckbetGameAct.
 */
package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

/**
 * The table's too-few-coins dialog: "充值" (button 1) leaves the table and opens the recharge
 * screen.
 */
final class GameRechargeListener implements DialogClickListener {
	final LuckbetGameAct act;

	GameRechargeListener(LuckbetGameAct act) {
		this.act = act;
	}

	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 1) {
			// The table is left before RechargeActivity is opened by name; button 0 does nothing.
			LuckbetGameAct.leaveTable(act);
			LuckbetGameAct.openActivity(act, "RechargeActivity");
		}
	}
}
