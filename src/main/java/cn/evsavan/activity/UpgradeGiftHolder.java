/*
 * Caches one upgrade-gift row's child views, so getView looks them up once per inflated row and
 * reuses them through the view tag.
 */
package cn.evsavan.activity;

import android.view.View;
import android.widget.TextView;

final class UpgradeGiftHolder {

	final UpgradeGiftAdapter adapter;

	UpgradeGiftHolder(UpgradeGiftAdapter adapter) {
		this.adapter = adapter;
	}

	View itemLayout;
	View gotIcon;
	TextView waitText;
	TextView arrowText;
	TextView minuteText;
	TextView moneyText;
	TextView gradeText;
	TextView giftText;
	TextView levelText;
}
