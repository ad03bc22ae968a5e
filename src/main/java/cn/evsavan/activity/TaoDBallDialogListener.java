package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class TaoDBallDialogListener implements DialogClickListener {

	TaoDBallDialogListener(TaoDBallActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onButtonClick(MessageDialog messagedialog, int i) {
		// Button 0 only dismisses; button 1 places the purchase without dismissing here.
		if (i == 0)
			messagedialog.dismiss();
		if (i == 1)
			activity.buyLottery();
	}

	final TaoDBallActivity activity;
}
