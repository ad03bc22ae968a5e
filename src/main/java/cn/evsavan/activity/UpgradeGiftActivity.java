/*
 * Shows the upgrade-gift levels in a list. onCreate sets the layout and an empty adapter, then
 * starts UpgradeGiftLoadTask, which fills levels and notifies giftAdapter.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.evsavan.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级礼包：每个等级的奖励，已领取的等级有标记
 */
public class UpgradeGiftActivity extends BaseActivity {

	/**
	 * Starts empty and is replaced whole by UpgradeGiftLoadTask when the reply succeeds.
	 */
	List<UpgradeGiftLevel> levels = new ArrayList<UpgradeGiftLevel>();

	UpgradeGiftAdapter giftAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgradegift);
		setTitleBar(this, R.string.upgrade_gift);

		giftAdapter = new UpgradeGiftAdapter(this);
		((ListView) findViewById(R.id.lv_upgradegift)).setAdapter(giftAdapter);

		// The task opens its own progress dialog before the request.
		new UpgradeGiftLoadTask(this).execute();
	}
}
