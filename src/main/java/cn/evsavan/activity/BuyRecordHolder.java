/*
 * Caches one purchase-history row's views, kept as the row's tag so recycled rows skip the
 * lookups.
 */
package cn.evsavan.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class BuyRecordHolder {

	BuyRecordHolder(BuyRecordAdapter buyrecordadapter) {
		adapter = buyrecordadapter;
	}

	TextView numberView; 
	TextView dateView; 
	TextView blueView; 
	LinearLayout prizeLayout; 
	LinearLayout blueLayout; 
	final BuyRecordAdapter adapter;
}
