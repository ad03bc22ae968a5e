/*
 * Starts the purchase request only when the dialog's button with index 1 is pressed; other buttons
 * do nothing here.
 */
package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class GoodsBuyConfirmListener implements DialogClickListener {

	final GoodsDetailActivity activity;

	GoodsBuyConfirmListener(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 1){
			activity.requestBuy();
		}
	}

}
