/*
 * Runs the market screen. onCreate wires the views, takes the starting balance from the session
 * user and starts RateQueryTask behind a progress dialog. onSuccess applies a RateChart result to
 * the balance, the figures, the chart and the take-out button. onClick checks a put-in amount
 * against balance: a valid amount starts MarketInvestTask, a too-large one offers a recharge
 * through MarketRechargeListener. Take-out starts MarketOutTask, and each task runs behind a
 * progress dialog.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.view.MessageDialog;

/**
 * 淘股市: the coin rate chart, the user's coins in the market (put in, worth now) and outside it;
 * put coins in, take them out (at the earliest an hour after putting them in).
 */
public class TaoMarketActivity extends BaseActivity implements View.OnClickListener {

	/** The user's coins outside the market. */
	int balance;
	private RateChartView chartView;
	private TextView putInText;
	private TextView incomeText;
	private TextView moneyText;
	private EditText goldEdit;
	private Button outButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taomarket);
		setTitleBar(this, R.string.taomarket_title);
		chartView = (RateChartView) findViewById(R.id.rate_chart);
		putInText = (TextView) findViewById(R.id.tv_putin);
		incomeText = (TextView) findViewById(R.id.tv_income);
		moneyText = (TextView) findViewById(R.id.tv_money);
		goldEdit = (EditText) findViewById(R.id.et_gold);
		outButton = (Button) findViewById(R.id.btn_out);
		outButton.setOnClickListener(this);
		findViewById(R.id.btn_enter).setOnClickListener(this);
		// The session balance is cast to int and serves until the first chart arrives, when
		// onSuccess replaces it with chart.money.
		balance = (int) AppSession.getInstance(this).getUser().getBalance();
		showProgress("", "正在连接服务器...", true, false);
		new RateQueryTask(this).execute();
	}

	/**
	 * Shows the figures and the chart (a chart without rates, made after putting in or taking out,
	 * leaves the rates shown); coins can be taken out only when the chart's flag says so.
	 */
	void onSuccess(RateChart chart) {
		balance = chart.money;
		if (!chart.points.isEmpty()) {
			chartView.setChart(chart);
		}
		putInText.setText("投入：" + chart.putIn + "淘币");
		incomeText.setText("现值：" + chart.income + "淘币");
		moneyText.setText("淘币余额：" + chart.money + "淘币");
		outButton.setEnabled(chart.flag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:
			int amount = 0;
			try {
				// Empty text, non-numbers and values beyond int range all become 0 and get the
				// same prompt. Example: "50 " trims to 50; "5.5" fails to parse and becomes 0.
				amount = Integer.parseInt(goldEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				showToast("请输入投入的淘币数");
			} else if (amount > balance) {
				MessageDialog dialog = showChoiceDialog("对不起，您的淘币余额不足，请充值后重试！", "取消", "充值");
				dialog.setListener(new MarketRechargeListener(this));
			} else {
				showProgress("", "正在连接服务器...", true, false);
				new MarketInvestTask(this, amount).execute();
			}
			break;
		case R.id.btn_out:
			showProgress("", "正在连接服务器...", true, false);
			new MarketOutTask(this).execute();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
