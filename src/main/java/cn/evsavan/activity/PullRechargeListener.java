/*
 * Opens RechargeActivity when the pull screen's dialog reports button 1; any other button does
 * nothing here.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class PullRechargeListener implements DialogClickListener {

	PullRechargeListener(TaoPullActivity taopullactivity) {
        activity = taopullactivity;
    }

    @Override
    public final void onButtonClick(MessageDialog dialog, int which) {
        if(which == 1)
            ActivityNavigator.startActivity(activity, RechargeActivity.class);
    }

    final TaoPullActivity activity;
}
