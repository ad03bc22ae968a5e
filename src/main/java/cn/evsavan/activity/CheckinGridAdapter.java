/*
 * Fills a fixed seven-cell check-in grid from the activity's checkinItems JSON array, one cell per
 * day. Each cell's view is inflated once and its child views are cached in a CheckinGridHolder set
 * as the view's tag. getView then sets the background, state icon, check-in mark and gift text
 * from the record's awordsStatus and awords fields, or a blank state when there is no record. The
 * array is read on every call, so replacing checkinItems and notifying the adapter redraws the
 * grid.
 */
package cn.evsavan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckinGridAdapter extends BaseAdapter {

	final CheckinActivity activity;

	CheckinGridAdapter(CheckinActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null in four cases: there is no array, the position is past its end, the entry is
	 * JSON null, or the entry is not an object. isNull is true for out-of-range indexes, so
	 * positions past a shorter array give null rather than throwing.
	 */
	private JSONObject getRecord(int position) {
		try {
			if (activity.checkinItems != null && !activity.checkinItems.isNull(position)) {
				return activity.checkinItems.getJSONObject(position);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final int getCount() {
		// Always seven cells, whatever the array length; days without a record are drawn as empty
		// cells.
		return 7;
	}

	@Override
	public final Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckinGridHolder holder = null;
		if (convertView == null) {
			holder = new CheckinGridHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_checkin_gridview, null);
			holder.background = (ImageView) convertView.findViewById(R.id.iv_checkinbg);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.checkinMark = convertView.findViewById(R.id.tv_checkin);
			holder.giftText = (TextView) convertView.findViewById(R.id.tv_gift);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (CheckinGridHolder) convertView.getTag();
		}

		JSONObject checkinItem = getRecord(position);
		try {
			if (checkinItem != null) {
				String itemStatus = checkinItem.getString("awordsStatus");
				// Status "non" uses the n background; any other status uses the h one.
				holder.background.setImageResource(itemStatus.equals("non") ? R.drawable.bg_checkin_n : R.drawable.bg_checkin_h);
				// Hidden first because the view may be recycled from a cell that showed it; only
				// "undraw" turns it back on.
				holder.checkinMark.setVisibility(View.INVISIBLE);
				if (itemStatus.equals("draw")) {
					holder.stateIcon.setImageResource(R.drawable.ic_checkin_got);
				} else if (itemStatus.equals("undraw")) {
					holder.stateIcon.setImageResource(R.drawable.ic_checkin_getting);
					holder.checkinMark.setVisibility(View.VISIBLE);
				} else if (itemStatus.equals("cndraw")) {
					holder.stateIcon.setImageResource(R.drawable.ic_checkin_gift);
				}

				StringBuilder giftDescription = new StringBuilder();
				JSONArray awardArray = checkinItem.getJSONArray("awords");
				int awardCount = awardArray.length();
				// Awards are joined by newlines, so ["A","B"] gives "A\nB".
				for (int aIndex = 0; aIndex < awardCount; aIndex++) {
					if (aIndex == 0) {
						giftDescription.append(awardArray.getString(aIndex));
					} else {
						giftDescription.append("\n" + awardArray.getString(aIndex));
					}
				}
				// A "non" cell shows no gift text even when awords has entries.
				holder.giftText.setText(itemStatus.equals("non") ? "" : giftDescription.toString());
			} else {
				// A missing record resets every field, because the recycled view may still show
				// another day's state.
				holder.background.setImageResource(R.drawable.bg_checkin_n);
				holder.stateIcon.setImageBitmap(null);
				holder.giftText.setText("");
				holder.checkinMark.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The label is 1-based: position 0 reads 第1天.
		holder.dateText.setText("第" + (position + 1) + "天");
		return convertView;
	}

}
