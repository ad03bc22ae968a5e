/*
 * Maps dialog button indices: 0 only dismisses the dialog, 1 starts the purchase through the
 * activity's buyLottery, and any other index does nothing.
 */
package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class TaoDBallDialogListener implements DialogClickListener {

	TaoDBallDialogListener(TaoDBallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 0)
			dialog.dismiss();
		if (which == 1)
			activity.buyLottery();
	}

	final TaoDBallActivity activity;
}
