/*
 * Backs the bazaar list with TaoBazaarActivity.goods, read live on every call. Replacing or
 * appending to that array and then calling notifyDataSetChanged is all a refresh needs.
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
 * The bazaar's rows: picture, name and price of each of the goods loaded.
 */
final class GoodsAdapter extends BaseAdapter {

	final TaoBazaarActivity activity;

	GoodsAdapter(TaoBazaarActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// No array yet gives an empty list rather than a crash.
		return activity.goods == null ? 0 : activity.goods.length();
	}

	@Override
	public Object getItem(int position) {
		return activity.goods.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; every field is reset below, so no stale text or
		// picture stays.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.list_item_taobazshop, parent, false);
		JSONObject ware = activity.goods.optJSONObject(position);
		((TextView) row.findViewById(R.id.tv_goodsName)).setText(ware.optString("waresName"));
		((TextView) row.findViewById(R.id.tv_price)).setText(ware.optString("preferential"));
		// Image loading is handed to activity.loadingView with the picture URL string, this
		// adapter and the row's image view.
		activity.loadingView.displayImage(ware.optString("picture"), this, (ImageView) row.findViewById(R.id.iv_goods));
		return row;
	}
}
