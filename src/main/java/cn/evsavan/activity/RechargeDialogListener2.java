package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class RechargeDialogListener2 implements DialogClickListener {

	RechargeDialogListener2(BaseActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onButtonClick(MessageDialog messagedialog, int i) {
		// Button 0 only dismisses; button 1 opens the recharge screen and does not dismiss the
		// dialog.
		if (i == 0)
			messagedialog.dismiss();
		if (i == 1)
			ActivityNavigator.startActivity(activity,
					RechargeActivity.class);
	}

	final BaseActivity activity;
}
