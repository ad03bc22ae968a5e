/*
 * Fills the account screen once in onCreate from the session's UserAccount. Number, phone and
 * minutes are plain labels. Coins and display validity go through HTML-formatted resource strings,
 * and the VIP line picks one of two resource strings by isVip.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.free.R;

/**
 * The session account: its number (淘号), phone, coins, minutes, and the VIP and caller-ID display
 * validity.
 */
public class AccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		setTitleBar(this, R.string.account_title);
		// Read only once, so values changed while the screen is open are not shown until it is
		// reopened.
		UserAccount user = AppSession.getInstance(this).getUser();
		((TextView) findViewById(R.id.tv_account)).setText("淘号：" + user.getAccount());
		((TextView) findViewById(R.id.tv_phone)).setText("绑定手机：" + user.getPhone());
		((TextView) findViewById(R.id.tv_balance)).setText(Html.fromHtml(String.format(getResources().getString(R.string.account_balance), user.getTaobi())));
		((TextView) findViewById(R.id.tv_minute)).setText("剩余通话：" + user.getMinutes() + "分钟");
		((TextView) findViewById(R.id.tv_vip_validaty)).setText(user.isVip() ? getResources().getString(R.string.vip_vipValidaty, user.getVipExpiry())
				: getResources().getString(R.string.vip_notvalidaty));
		// A null or empty display expiry means display is not valid, so the invalid string is
		// shown in place of the date formatted into display_validaty.
		String display = user.getDisplayExpiry();
		((TextView) findViewById(R.id.tv_validaty)).setText(TextUtils.isEmpty(display) ? getResources().getString(R.string.display_invalid)
				: Html.fromHtml(String.format(getResources().getString(R.string.display_validaty), display)));
	}
}
