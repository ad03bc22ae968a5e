/*
 * Handles a stake chosen on one ball's spinner. It restyles the row, then updates, adds or removes
 * that ball's entry in the activity's betRecordList and moves betCost by the difference. Next it
 * refreshes the bet-record list and the total text. Finally it rebuilds selectedBalls from scratch
 * as a JSON array of blue/betCount objects, so it mirrors betRecordList whenever the purchase
 * request sends it.
 */
package cn.evsavan.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evsavan.free.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BlueBallSelectListener implements AdapterView.OnItemSelectedListener {

	BlueBallSelectListener(BlueBallAdapter blueballadapter,
			BlueBallHolder blueballholder, int ball) {
		adapter = blueballadapter;
		holder = blueballholder;
		ballNumber = ball;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int position,
			long l) {
		// Any nonzero position marks the row as bet, with the blue-ball background and white
		// number; position 0 restores the plain look.
		if (0 != position) {
			holder.layout
					.setBackgroundResource(R.drawable.ic_dball_lanqiu);
			holder.numberView
					.setTextColor(adapter.activity.getResources()
							.getColor(R.color.white));
		} else {
			holder.layout
					.setBackgroundResource(R.drawable.ic_dball_baiqiu);
			holder.numberView.setTextColor(adapter.activity.getResources()
					.getColor(R.color.bluelight));
		}
		// The amount is the option text before "淘币": for example, "20淘币" splits to "20" and parses
		// as 20.
		int amount = Integer.parseInt(adapter.activity.coinOptions[position]
				.split("淘币")[0]);
		boolean found = false;
		for (int j = 0; j < adapter.activity.betRecordList.size(); j++) {
			int ball = ((Integer) ((Map) adapter.activity.betRecordList.get(j))
					.get("haoma")).intValue();
			int stake = ((Integer) ((Map) adapter.activity.betRecordList.get(j))
					.get("taobi")).intValue();
			if (ball == ballNumber) {
				found = true;
				// Example: a ball staked at 10 and changed to 30 adds 30 - 10 = 20 to betCost;
				// changed to 0, its entry is removed and 10 is subtracted.
				if (amount == 0) {
					adapter.activity.betRecordList.remove(j);
					adapter.activity.betCost = adapter.activity.betCost - stake;
				} else {
					((Map) adapter.activity.betRecordList.get(j)).put("taobi",
							amount);
					adapter.activity.betCost = (adapter.activity.betCost + amount) - stake;
				}
			}
		}

		// A nonzero stake on a ball with no entry adds one; a zero stake on such a ball changes
		// nothing.
		if (!found && amount != 0) {
			HashMap hashmap = new HashMap();
			hashmap.put("haoma", ballNumber);
			hashmap.put("taobi", amount);
			adapter.activity.betRecordList.add(hashmap);
			adapter.activity.betCost = adapter.activity.betCost + amount;
		}
		adapter.activity.betRecordAdapter.notifyDataSetChanged();
		adapter.activity.totalBetText.setText((new StringBuilder(
				String.valueOf(adapter.activity.betCost)))
				.append("淘币").toString());
		adapter.activity.selectedBalls = new JSONArray();
		for (int j = 0; j < adapter.activity.betRecordList.size(); j++) {
			int ball = ((Integer) ((Map) adapter.activity.betRecordList.get(j))
					.get("haoma")).intValue();
			int stake = ((Integer) ((Map) adapter.activity.betRecordList.get(j))
					.get("taobi")).intValue();
			JSONObject jsonobject = new JSONObject();
			try {
				jsonobject.put("blue", ball);

				jsonobject.put("betCount", stake);
				adapter.activity.selectedBalls.put(jsonobject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}

	final BlueBallAdapter adapter;
	private final BlueBallHolder holder;
	private final int ballNumber;
}
