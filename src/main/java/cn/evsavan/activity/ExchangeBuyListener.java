/*
 * Handles the confirm button of a purchase dialog on the exchange screen. It exchanges the goods
 * when the balance covers the price and otherwise shows how much is lacking.
 */
package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class ExchangeBuyListener implements DialogClickListener {

	final ExchangeActivity activity;

	private final int cost;
	private final String goodsCode;
	private final String goodsName;
	
	ExchangeBuyListener(ExchangeActivity activity, int price, String goodsCode, String goodsName){
		this.activity = activity;
		this.cost = price;
		this.goodsCode = goodsCode;
		this.goodsName = goodsName;
	}
	
	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		// A balance of -1.0 is treated as zero, so the lack dialog then shows the full cost.
		activity.balance = activity.balance == -1.0 ? 0.0 : activity.balance;
		if (activity.balance - cost >= 0.0){
			activity.exchange(goodsCode, goodsName);
		}
		else{
			// The shortfall passed is cost minus balance: a cost of 50 with a balance of 30 shows
			// 20.
			activity.showLackDialog(goodsName, cost - activity.balance);
		}
	}

}
