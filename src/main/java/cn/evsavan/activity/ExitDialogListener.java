/*
 * Routes the post-round dialog's button index to LuckbetGameAct's continueGame or leaveTable.
 */
package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

/**
 * The dialog after a round: "继续玩" (button 0) plays on, "退出本桌" (button 1) leaves the table.
 */
final class ExitDialogListener implements DialogClickListener {
	final LuckbetGameAct act;

	ExitDialogListener(LuckbetGameAct act) {
		this.act = act;
	}

	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 0) {
			LuckbetGameAct.continueGame(act);
		} else if (which == 1) {
			LuckbetGameAct.leaveTable(act);
		}
	}
}
