package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per purchase in recordsJson. Each row lists that purchase's individual bets as inflated
 * sub-rows.
 */
final class BuyRecordAdapter extends BaseAdapter {

	BuyRecordAdapter(TaoDBallPRecordAct taodballprecordact) {
		super();
		activity = taodballprecordact;
	}

	@Override
	public final int getCount() {
		// recordsJson stays null until the first successful load, so the list is empty until then.
		return activity.recordsJson != null ? activity.recordsJson.length() : 0;
	}

	@Override
	public final Object getItem(int i) {
		// The item is just the position; getView reads the JSON record directly.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = null;
		BuyRecordHolder buyrecordholder = null;
		if (view == null) {
			view1 = activity.getLayoutInflater().inflate(
					R.layout.item_dballprecord, null);
			buyrecordholder = new BuyRecordHolder(this);
			buyrecordholder.numberView = (TextView) view1
					.findViewById(R.id.tv_qishu);
			buyrecordholder.dateView = (TextView) view1
					.findViewById(R.id.tv_date);
			buyrecordholder.blueView = (TextView) view1
					.findViewById(R.id.tv_blueBallnum);
			buyrecordholder.prizeLayout = (LinearLayout) view1
					.findViewById(R.id.llyt_zjResult);
			buyrecordholder.blueLayout = (LinearLayout) view1
					.findViewById(R.id.llyt_blue);
			view1.setTag(buyrecordholder);
		} else { 
			buyrecordholder = (BuyRecordHolder) view.getTag();
			view1 = view;
		}
		// A missing key stops filling the row at that field; the catch keeps the row on screen.
		try {
			JSONObject jsonobject = activity.recordsJson.getJSONObject(i);
			String s1 = jsonobject.getString("seq");
			buyrecordholder.numberView.setText(s1);
			String s2 = jsonobject.getString("expiryDate");
			buyrecordholder.dateView.setText(s2);
			String s3 = jsonobject.getString("blue"); 
			// The blue-ball area is shown only when the record has a non-empty "blue" value.
			if ((s3 != null) && (s3.length() > 0)) {
				buyrecordholder.blueLayout.setVisibility(View.VISIBLE);
				buyrecordholder.blueView.setText(s3); 
			} else {
				buyrecordholder.blueLayout
						.setVisibility(4); 
			}
			// Existing sub-rows are removed first because a recycled row may still hold
			// another purchase's bets.
			buyrecordholder.prizeLayout.removeAllViews();
			JSONArray jsonarray = jsonobject.getJSONArray("buyList");
			if ((jsonarray != null) && (jsonarray.length() > 0)) {
				for (int j = 0; j < jsonarray.length(); j++) {
					JSONObject jsonobject1 = jsonarray.getJSONObject(j);
					String s4 = jsonobject1.getString("blue");
					String s5 = jsonobject1.getString("betCount");
					int k = jsonobject1.getInt("profit");
					// Each sub-row is inflated fresh, so rows without a win keep the layout's
					// default colors.
					View view2 = activity.getLayoutInflater().inflate(
							R.layout.item_mylistview, null);
					TextView textview = (TextView) view2
							.findViewById(R.id.tv_haoma);
					// Example: j = 0, blue "7", betCount "10" gives "1.投注号码7，10淘币".
					textview.setText((new StringBuilder(
							String.valueOf(j + 1))).append(".投注号码")
							.append(s4).append("，").append(s5).append("淘币")
							.toString());
					TextView textview1 = (TextView) view2
							.findViewById(R.id.tv_status);
					// profit: 0 = no prize, -1 = not drawn yet, otherwise the amount won
					if (k == 0) {
						textview1.setText("未中奖");
					} else if (k == -1) {
						textview1.setText("等待开奖");
					} else {
						textview1.setText((new StringBuilder(String.valueOf(k)))
								.append("淘币").toString());
						// Only a winning bet turns both the bet text and the status text orange.
						textview1.setTextColor(activity.getResources().getColor(
								R.color.oranged));
						textview
								.setTextColor(activity.getResources().getColor(
										R.color.oranged));
					}
					buyrecordholder.prizeLayout.addView(view2);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view1;
	}
	final TaoDBallPRecordAct activity;
}
