/*
 * Caches the text views of one draw-record row; red1 to red6 and blue hold the views tv_num1 to
 * tv_num7, filled once when the row is inflated.
 */
package cn.evsavan.activity;

import android.widget.TextView;

final class DballHistoryHolder {

	DballHistoryHolder(DballHistoryAdapter dballhistoryadapter) {
		owner = dballhistoryadapter;
	}


	TextView issueText;
    TextView dateText;
    TextView red1Text;
    TextView red2Text;
    TextView red3Text;
    TextView red4Text;
    TextView red5Text;
    TextView red6Text;
    TextView blueText;
	
    final DballHistoryAdapter owner;
}
