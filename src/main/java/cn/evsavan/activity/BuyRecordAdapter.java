/*
 * Renders the activity's recordsJson purchase history, one row per JSON record, using a holder
 * kept as the row's tag. Each row shows the record's "seq" and "expiryDate", plus its "blue" value
 * when that is non-empty. It also adds one sub-row per "buyList" entry, with the bet text and a
 * status taken from "profit". A JSON error is printed, and the row is returned as far as it was
 * filled.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class BuyRecordAdapter extends BaseAdapter {

	BuyRecordAdapter(TaoDBallPRecordAct taodballprecordact) {
		super();
		activity = taodballprecordact;
	}

	@Override
	public final int getCount() {
		// A null recordsJson, before the history request has answered, gives an empty list instead
		// of a crash.
		return activity.recordsJson != null ? activity.recordsJson.length() : 0;
	}

	@Override
	public final Object getItem(int i) {
		// The item is just the position; getView reads the record from recordsJson by that index.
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
		try {
			JSONObject record = activity.recordsJson.getJSONObject(i);
			String seq = record.getString("seq");
			buyrecordholder.numberView.setText(seq);
			String expiryDate = record.getString("expiryDate");
			buyrecordholder.dateView.setText(expiryDate);
			String blue = record.getString("blue"); 
			if ((blue != null) && (blue.length() > 0)) {
				buyrecordholder.blueLayout.setVisibility(View.VISIBLE);
				buyrecordholder.blueView.setText(blue); 
			} else {
				// INVISIBLE keeps the space the blue area takes, unlike GONE.
				buyrecordholder.blueLayout
						.setVisibility(View.INVISIBLE); 
			}
			// A recycled row still holds the previous record's bet sub-rows, so they are cleared
			// before the new ones are added.
			buyrecordholder.prizeLayout.removeAllViews();
			JSONArray bets = record.getJSONArray("buyList");
			if ((bets != null) && (bets.length() > 0)) {
				for (int j = 0; j < bets.length(); j++) {
					JSONObject bet = bets.getJSONObject(j);
					String betBlue = bet.getString("blue");
					String betCount = bet.getString("betCount");
					int profit = bet.getInt("profit");
					View betRow = activity.getLayoutInflater().inflate(
							R.layout.item_mylistview, null);
					TextView betText = (TextView) betRow
							.findViewById(R.id.tv_haoma);
					// Example: with j = 0, blue "08" and betCount "20", the text reads
					// "1.投注号码08，20淘币".
					betText.setText((j + 1) + ".投注号码" + betBlue + "，" + betCount + "淘币");
					TextView statusText = (TextView) betRow
							.findViewById(R.id.tv_status);
					// profit: 0 = no prize, -1 = not drawn yet, otherwise the amount won
					if (profit == 0) {
						statusText.setText("未中奖");
					} else if (profit == -1) {
						statusText.setText("等待开奖");
					} else {
						// Sub-rows are inflated fresh for each bind, so the orange set here never
						// carries over to a bet without a prize; a profit of 50 shows as "50淘币".
						statusText.setText(profit + "淘币");
						statusText.setTextColor(activity.getResources().getColor(
								R.color.oranged));
						betText
								.setTextColor(activity.getResources().getColor(
										R.color.oranged));
					}
					buyrecordholder.prizeLayout.addView(betRow);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view1;
	}
	final TaoDBallPRecordAct activity;
}
