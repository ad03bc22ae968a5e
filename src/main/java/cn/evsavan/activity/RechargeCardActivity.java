/*
 * Takes a prepaid card's number and password and submits a recharge whose card type, phone and
 * amount arrive as intent extras. onCreate reads the extras, shows the amount line and puts a
 * spacing watcher on both fields. onClick checks that both fields are filled, then shows a
 * progress dialog and runs RechargeCardCallback, given this activity, through AsyncTaskRunner.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.async.task.AsyncTaskRunner;

import cn.evsavan.free.R;

/**
 * Recharges with a prepaid phone card (cardType 211 mobile, 213 unicom) of the amount chosen on
 * the recharge screen.
 */
public class RechargeCardActivity extends BaseActivity {

	EditText cardNumberInput;
	EditText cardPasswordInput;
	int cardType;
	String phone;
	/** The card's value, in yuan. */
	int money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargecard);
		// Missing extras fall back to 0 for cardType and money and to null for phone; nothing here
		// rejects those values.
		cardType = getIntent().getIntExtra("cardType", 0);
		phone = getIntent().getStringExtra("phone");
		money = getIntent().getIntExtra("money", 0);
		setTitleBar(this, getIntent().getIntExtra("title", R.string.recharge_title));
		((TextView) findViewById(R.id.tv_recharge_num)).setText(Html.fromHtml(String.format(getResources().getString(R.string.recharge_num), money * 10, money)));
		cardNumberInput = (EditText) findViewById(R.id.et_cardno);
		cardPasswordInput = (EditText) findViewById(R.id.et_cardpwd);
		// Both fields get the same kind of watcher, each bound to its own EditText.
		cardNumberInput.addTextChangedListener(new CardNumberSpacingWatcher(this, cardNumberInput));
		cardPasswordInput.addTextChangedListener(new CardNumberSpacingWatcher(this, cardPasswordInput));
		findViewById(R.id.bt_card_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, so its own buttons keep working.
		super.onClick(v);
		if (v.getId() == R.id.bt_card_submit) {
			// The number is checked before the password, so only the first empty field is
			// reported.
			if (cardNumberInput.length() == 0) {
				showToast("请输入充值卡卡号");
			} else if (cardPasswordInput.length() == 0) {
				showToast("请输入充值卡密码");
			} else {
				showProgress("", "正在提交请求...", true, false);
				new AsyncTaskRunner(this, new RechargeCardCallback(this)).execute();
			}
		}
	}
}
