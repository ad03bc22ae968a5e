/*
 * Gives a list one row per purchase record in the activity's records JSON array. Each row shows
 * the record's waresName, preferential and buyTime, and the activity's loadingView puts the
 * picture URL into the row's image.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONObject;

/**
 * The purchase records' rows: picture, name, price and time of each purchase.
 */
final class RecordAdapter extends BaseAdapter {

	final TaoBazaarPRecordAct activity;

	RecordAdapter(TaoBazaarPRecordAct activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Records not yet loaded count as an empty list; getItem and getView read records
		// directly, so they rely on it being set whenever the count is above zero.
		return activity.records == null ? 0 : activity.records.length();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; otherwise item_goods is inflated without being attached to the
		// parent.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_goods, parent, false);
		JSONObject record = activity.records.optJSONObject(position);
		((TextView) row.findViewById(R.id.tv_goodsName)).setText(record.optString("waresName"));
		((TextView) row.findViewById(R.id.tv_price)).setText(record.optString("preferential"));
		((TextView) row.findViewById(R.id.tv_date)).setText(record.optString("buyTime"));
		// The image view is set again for every call, so a reused row receives the current
		// record's picture.
		activity.loadingView.displayImage(record.optString("picture"), this, (ImageView) row.findViewById(R.id.iv_goods));
		return row;
	}
}
