/*
 * Adapts LuckbetFuhaobangAct's rankArray, read on each call, into list rows; a null array counts
 * as empty. Each entry's sortNo, uid and mount fill the row's three texts.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONObject;

/**
 * Rows of the luck-bet rich list: rank, player and the minutes won, from the activity's rankArray.
 */
final class RankAdapter extends BaseAdapter {
	final LuckbetFuhaobangAct activity;

	RankAdapter(LuckbetFuhaobangAct activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.rankArray == null ? 0 : activity.rankArray.length();
	}

	public final Object getItem(int position) {
		return activity.rankArray.opt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with a null parent, so the layout params declared on the XML root are not
			// applied.
			view = activity.getLayoutInflater().inflate(R.layout.list_item_taoluckbet_fuhaobang, null);
		}
		// optJSONObject returns null for an entry that is not an object; missing fields fall back
		// to 0 or an empty string.
		JSONObject row = activity.rankArray.optJSONObject(position);
		((TextView) view.findViewById(R.id.tv_num)).setText(row.optInt("sortNo") + "");
		((TextView) view.findViewById(R.id.tv_account)).setText(row.optString("uid"));
		((TextView) view.findViewById(R.id.tv_baobi)).setText(row.optInt("mount") + "分钟");
		return view;
	}
}
