/*
 * Opens RechargeActivity when the market screen's dialog reports button 1; a click on any other
 * button does nothing here.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class MarketRechargeListener implements DialogClickListener {

	MarketRechargeListener(TaoMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(MessageDialog dialog, int which) {
        if(which == 1)
            ActivityNavigator.startActivity(activity, RechargeActivity.class);
    }

    final TaoMarketActivity activity;
}
