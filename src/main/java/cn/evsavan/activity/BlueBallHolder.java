/*
 * Caches the layout, number text and stake spinner of one blue-ball row, kept as that row's view
 * tag.
 */
package cn.evsavan.activity;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

final class BlueBallHolder {

	BlueBallHolder(BlueBallAdapter blueballadapter) {
		adapter = blueballadapter;
	}

	LinearLayout layout;
	TextView numberView;
	Spinner spinner;
	final BlueBallAdapter adapter;
}
