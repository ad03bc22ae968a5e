/*
 * Caches the four text views of one ranking row, so a recycled row needs no view lookups.
 */
package cn.evsavan.activity;

import android.widget.TextView;

final class FuhaobangHolder {

	FuhaobangHolder(FuhaobangAdapter fuhaobangadapter) {
		owner = fuhaobangadapter;
	}


	TextView numText;
    TextView accountText;
    TextView titleText;
    TextView bonusText;
	
    final FuhaobangAdapter owner;
}
