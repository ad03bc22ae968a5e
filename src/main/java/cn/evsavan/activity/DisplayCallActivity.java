/*
 * The caller-display service screen. The shown state comes from the user's display expiry: an
 * expiry means renew, none means buy. The price starts at 80 and is replaced by cached goods JSON,
 * while DisplayGoodsQueryTask is started as well. The buy button compares the balance with that
 * price, either offering a recharge or starting OpenDisplayNumberTask. The auto-renew checkbox is
 * sent to AutoRenewSwitchTask, or reverted when offline.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

// 去电显号界面
public class DisplayCallActivity extends BaseActivity {

	// 去电显号服务状态
	private TextView stateText;
	private TextView validityText;
	private Button buyButton;
	TextView buyNumText;
	CheckBox renewCheck;
	/**
	 * goodsCode stays empty and price stays 80 unless the cached "displaygoods" JSON is read or
	 * another step updates them.
	 */
	String goodsCode = "";
	double price = 80;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displaycall);
		setTitleBar(this, R.string.display_title);
		stateText = (TextView) findViewById(R.id.tv_display_state);
		validityText = (TextView) findViewById(R.id.tv_validaty);
		buyNumText = (TextView) findViewById(R.id.tv_buynum);
		buyButton = (Button) findViewById(R.id.bt_buy_display);
		renewCheck = (CheckBox) findViewById(R.id.cb_renew);
		renewCheck.setOnClickListener(this);
		// The first render formats the raw default price; when cached JSON is present, the text is
		// set again using PhoneUtils.formatMoney.
		buyNumText.setText(Html.fromHtml(String.format(getResources().getString(R.string.display_buynum), price)));
		renewCheck.setChecked(AppSession.getInstance(this).getSettings().isAutoRenew());
		buyButton.setOnClickListener(this);
		refreshState();
		// The cached JSON needs "goodsCode" and a string "price"; a JSONException is only logged,
		// and the defaults stay for any field not yet read.
		String jsonStr = AppSession.getInstance(this).getSettings().getString("displaygoods");
		if (jsonStr != null) {
			try {
				JSONObject jsonResult = new JSONObject(jsonStr);
				goodsCode = jsonResult.getString("goodsCode");
				price = Double.parseDouble(jsonResult.getString("price"));
				buyNumText.setText(Html.fromHtml(String.format(getResources().getString(R.string.display_buynum), PhoneUtils.formatMoney(price))));
			} catch (JSONException e) {
				Log.e("DisplayCallActivity", "create exception: " + e.toString());
			}
		}
		// The goods query runs whether or not cached data was found.
		new DisplayGoodsQueryTask(this).execute();

		// 注册余额更新广播
		IntentFilter filter = new IntentFilter("action_balance_update");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(balanceReceiver, filter);
	}

	private BroadcastReceiver balanceReceiver = new BalanceReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(balanceReceiver);
	}

	// 刷新去电显号服务状态
	final void refreshState() {
		String validitySting = AppSession.getInstance(this).getUser().getDisplayExpiry();
		// Both null and empty expiry count as having no service.
		boolean hasDisplay = !TextUtils.isEmpty(validitySting);
		stateText.setText(Html.fromHtml(getResources().getString(hasDisplay ? R.string.display_renew : R.string.display_statebuy)));
		if (hasDisplay) {
			validityText.setVisibility(View.VISIBLE);
			validityText.setText(Html.fromHtml(String.format(getResources().getString(R.string.display_validaty), validitySting)));
		} else
			validityText.setVisibility(View.INVISIBLE);
		buyButton.setText(hasDisplay ? R.string.display_btrenew : R.string.display_btbuy);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_buy_display: // 购买、续费去电显号服务
			// If the balance is short, the gap is shown as a double; for example, balance 30 and
			// price 80 give 50.0 in the message.
			double balance = AppSession.getInstance(this).getUser().getBalance();
			if (balance < price) {
				double needTP = price - balance;
				MessageDialog mDialog = new MessageDialog(this);

				mDialog.setTitleText("淘币不足");
				mDialog.setMessage("开通去电显号，还差<font color='#DE5E00'>" + needTP + "</font>淘币。亲，先充值淘币吧~");
				mDialog.setCancelButton(R.string.comm_know);
				mDialog.setButtons(new int[] { R.string.charge_charge });
				mDialog.setListener(new RechargeDialogListener(this));
				mDialog.show();
			} else {
				// The network is checked before recording and buying.
				if (!NetworkUtils.isNetworkAvailable()) {
					showNetError(false);
				} else {
					startRecord("buydisplay", "normal");
					new OpenDisplayNumberTask(this).execute();
				}
			}
			break;
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.cb_renew: // 去电显号自动续费开关
			// The CheckBox has already toggled itself when onClick runs, so checked is the new
			// state; offline, it is set back to the previous state, and online the new state goes
			// to the task.
			boolean checked = renewCheck.isChecked();
			if (!NetworkUtils.isNetworkAvailable()) {
				showNetError(false);
				renewCheck.setChecked(!checked);
			} else {
				new AutoRenewSwitchTask(this, checked).execute();
			}
			break;
		default:
			break;
		}
	}

}
