/*
 * Wires the phone input to RechargePhoneWatcher, the slider to RechargeSeekBarListener, and the
 * four channel rows to one shared RechargeChannelClickListener, all built around this activity.
 * Card channels open RechargeCardActivity with the phone and chargeAmount. Alipay and UnionPay
 * first show progress and fetch an order through a background callback; payWithAlipay and
 * payWithUnionPay then take the order. dismissProgress also closes the Alipay launch dialog.
 */
package cn.evsavan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.android.AlipayStandIn;
import com.async.task.AsyncTaskRunner;
import com.unionpay.UnionPayStandIn;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

/**
 * Recharges Tao-coins for a phone: the amount on the slider (10 Tao-coins a yuan), paid with a
 * mobile or unicom phone card, Alipay or UnionPay.
 */
public class RechargeActivity extends BaseActivity {

	/** The phone to credit, digits only. */
	String phone = "";
	/** The last formatted text of accountInput. */
	String accountText = "";
	EditText accountInput;
	TextView actionButton;
	/** The amounts the slider snaps to, in Tao-coins. */
	int[] amounts = new int[] { 300, 500, 1000, 2000, 3000, 5000 };
	/**
	 * Starts at 500 Tao-coins, so chargeAmount starts at 50 yuan.
	 */
	int amount = 500;
	SeekBar amountSeekBar;
	TextView rechargeNumText;
	/** The amount to pay, in yuan. */
	int chargeAmount = amount / 10;
	private ProgressDialog payDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		setTitleBar(this, R.string.recharge_title);
		accountInput = (EditText) findViewById(R.id.et_recharge_phone);
		actionButton = (TextView) findViewById(R.id.bt_recharge_phone);
		accountInput.addTextChangedListener(new RechargePhoneWatcher(this));
		actionButton.setOnClickListener(this);
		// Set after the watcher is attached, so the watcher sees the account's number.
		accountInput.setText(AppSession.getInstance(this).getUser().getPhone());
		amountSeekBar = (SeekBar) findViewById(R.id.sb_recharge);
		rechargeNumText = (TextView) findViewById(R.id.tv_recharge_num);
		// The slider runs from 0 up to the largest amount, 5000.
		amountSeekBar.setMax(amounts[amounts.length - 1]);
		amountSeekBar.setProgress(amount);
		// recharge_num is an HTML format string given the Tao-coin amount and the yuan price; for
		// 500 it receives 500 and 50.
		rechargeNumText.setText(Html.fromHtml(String.format(getResources().getString(R.string.recharge_num), amount, chargeAmount)));
		amountSeekBar.setOnSeekBarChangeListener(new RechargeSeekBarListener(this));
		RechargeChannelClickListener channelListener = new RechargeChannelClickListener(this);
		for (int id : new int[] { R.id.llyt_yd, R.id.llyt_lt, R.id.llyt_alipay, R.id.llyt_union }) {
			findViewById(id).setOnClickListener(channelListener);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets every click first; only actionButton is handled below.
		super.onClick(v);
		if (v == actionButton) {
			// 取消 puts the account's phone back; 确定 keeps the typed one.
			if (PhoneUtils.getValidMobile(phone) == null) {
				accountInput.setText(AppSession.getInstance(this).getUser().getPhone());
			}
			accountInput.clearFocus();
		}
	}

	/**
	 * cardType and the title resource id are passed through to the card screen, and money is the
	 * price in yuan.
	 */
	void startCardRecharge(int cardType, int titleRes) {
		Intent intent = new Intent(this, RechargeCardActivity.class);
		intent.putExtra("cardType", cardType);
		intent.putExtra("title", titleRes);
		intent.putExtra("phone", phone);
		intent.putExtra("money", chargeAmount);
		startActivity(intent);
	}

	void startAlipayRecharge() {
		// The progress is shown before the order request starts in the background.
		showProgress("", "正在提交请求...", true, false);
		new AsyncTaskRunner(this, new RechargeAlipayCallback(this)).execute();
	}

	void startUnionPayRecharge() {
		showProgress("", "正在提交请求...", true, false);
		new AsyncTaskRunner(this, new RechargeUnionCallback(this)).execute();
	}

	/** Hands the order to Alipay; its answer comes back to AlipayResultHandler as message 1. */
	void payWithAlipay(String orderInfo) {
		// The dialog can be cancelled, which runs RechargeCancelListener; it is kept in payDialog
		// so dismissProgress can close it.
		payDialog = ProgressDialog.show(this, "", "正在启动支付宝...", true, true, new RechargeCancelListener(this));
		AlipayStandIn.pay(orderInfo, new AlipayResultHandler(this), 1);
	}

	void payWithUnionPay(String tn) {
		// The value returned by the UnionPay pay call is passed straight to reportCallResult.
		reportCallResult(UnionPayStandIn.pay(this, tn));
	}

	@Override
	public void dismissProgress() {
		super.dismissProgress();
		// Nulled after dismissing, so a second call only runs the base class's part.
		if (payDialog != null) {
			payDialog.dismiss();
			payDialog = null;
		}
	}
}
