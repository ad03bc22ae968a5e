/*
 * Shows the user's VIP status and lets them buy or renew VIP. onCreate draws the status, applies
 * the cached "vipgoods" product if one exists, then starts VipGoodsLoadTask. The buy button opens
 * a confirm dialog handled by VipPaymentDialogListener. The static helpers start VipPurchaseTask
 * when the network is available, or show a recharge offer when funds are short.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.MessageDialog;

import org.json.JSONObject;

public class VipActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView vipInfoView;
	private TextView validityView;
	Button buyButton;
	boolean isVip;
	String goodsCode = "";
	/**
	 * This default is used until cached or loaded product data replaces it.
	 */
	double price = 480.00;

	// Tells the user the balance is too low and offers a recharge
	static void showShortageDialog(VipActivity activity, double lack) {
		// lack is inserted as-is into the HTML message.
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitleText("淘币不足");
		// Uses the renewal wording for current VIP users and the purchase wording otherwise.
		dialog.setMessage((activity.isVip ? "续费"
				: "购买") + "VIP会员，还差<font color='#DE5E00'>" + lack
						+ "</font>淘币。亲，先充值淘币吧~");
		dialog.setCancelButton(R.string.comm_know);
		dialog.setButtons(new int[] { R.string.charge_charge });
		// Button clicks in this dialog go to VipRechargeDialogListener.
		dialog.setListener(new VipRechargeDialogListener(activity));
		dialog.show();
	}

	static void buyVip(VipActivity activity) {
		// Without a network it only shows the error; otherwise it calls startRecord with "buyvip"
		// and "normal" and then starts VipPurchaseTask.
		if (!NetworkUtils.isNetworkAvailable()) {
			activity.showNetError(false);
		} else {
			activity.startRecord("buyvip", "normal");
			new VipPurchaseTask(activity).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vip);
		this.setTitleBar(this, R.string.vip_title);
		this.vipInfoView = (TextView) findViewById(R.id.tv_vip);
		this.validityView = (TextView) findViewById(R.id.tv_vip_validaty);

		this.buyButton = (Button) this.findViewById(R.id.bt_buyvip);
		// This must come after the buyButton lookup, since refreshVipState writes the button
		// label. It also sets isVip, which the label code below reads.
		this.refreshVipState();

		this.buyButton.setOnClickListener(this);
		// A cached product overrides the default code and price. Bad JSON is only printed and the
		// defaults stay, but if only price parsing fails, the code has already been replaced.
		String goods = AppSession.getInstance(this).getSettings().getString("vipgoods");
		if (goods != null) {
			try {
				JSONObject json = new JSONObject(goods);
				this.goodsCode = json.getString("goodsCode");
				this.price = Double.parseDouble(json.getString("price"));
				this.buyButton.setText(Html.fromHtml(String.format(this.getResources()
						.getString(this.isVip?R.string.vip_viprenew:R.string.vip_vipbuy), PhoneUtils
						.formatMoney(this.price))));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Runs whether or not a cached product was found.
		new VipGoodsLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		MessageDialog confirm;
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		case R.id.bt_buyvip:

			confirm = new MessageDialog(this);
			confirm.setTitle(!this.isVip?R.string.vip_buytitle:R.string.vip_buytitlere);

			// The renewal text gets two amounts, price / 0.8 and price; with 480 these are 600 and
			// 480. The new-purchase text is given the raw double price, without formatMoney.
			confirm.setMessage(this.isVip ? String
					.format(this.getResources().getString(
							R.string.vip_buymsgre),
							PhoneUtils.formatMoney(this.price / 0.8),
							PhoneUtils.formatMoney(this.price))
					: String.format(this.getResources().getString(
							R.string.vip_buymsg), this.price));
			confirm.setCancelButton(R.string.comm_cancel);
			confirm.setButtons(new int[] { R.string.comm_ok });
			confirm.setListener(new VipPaymentDialogListener(this));
			confirm.show();
			break;
		}
	}

	/**
	 * Reads the VIP state from the session and redraws the validity line and its clock icon, where
	 * 0 means no icon when the user is not VIP. It also redraws the info text and the button label
	 * with the current price.
	 */
	final void refreshVipState() {
		this.isVip = AppSession.getInstance(this).getUser().isVip();
		this.validityView.setText(Html
				.fromHtml(this.isVip ? String.format(
						this.getResources().getString(R.string.vip_vipValidaty,
								AppSession.getInstance(this).getUser().getVipExpiry()))
						: this.getResources()
						.getString(R.string.vip_notvalidaty)));
		this.validityView.setCompoundDrawablesWithIntrinsicBounds(this.isVip ? R.drawable.icon_time : 0, 0, 0,
				0);
		this.vipInfoView.setText(Html.fromHtml(this.getResources().getString(
				this.isVip ? R.string.vip_vipinfo : R.string.vip_notvip)));
		this.buyButton.setText(Html.fromHtml(String.format(this.getResources()
				.getString(this.isVip?R.string.vip_viprenew:R.string.vip_vipbuy), PhoneUtils
				.formatMoney(this.price))));

	}
}
