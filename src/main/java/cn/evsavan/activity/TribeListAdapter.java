/*
 * Builds the tribe list's rows from the activity's topics array, read afresh on every call so a
 * reassigned array shows after notifyDataSetChanged. The praise count of each row carries its
 * position as a tag, and the activity is its click listener, which turns a tap into opening that
 * topic with a praise.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONObject;

/**
 * Rows of the tribe's topics: author, text and the three counts; the praise count opens the topic
 * with a praise vote.
 */
final class TribeListAdapter extends BaseAdapter {

	final TaoTribeActivity activity;

	TribeListAdapter(TaoTribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Counts the activity's current array, which is empty before the first load.
		return activity.topics.length();
	}

	@Override
	public final Object getItem(int position) {
		// optJSONObject gives null rather than throwing for a position outside the array.
		return activity.topics.optJSONObject(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row; a new one is inflated without a parent, so the layout's root
		// parameters are not applied.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.list_item_taobuluo, null);
		JSONObject topic = activity.topics.optJSONObject(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(topic.optString("uid"));
		((TextView) view.findViewById(R.id.tv_content)).setText(topic.optString("content"));
		TextView praiseView = (TextView) view.findViewById(R.id.tv_zan);
		praiseView.setText("赞 " + topic.optInt("praiseCount"));
		// Set on every bind, because a recycled row may have belonged to another position.
		praiseView.setTag(position);
		// TaoTribeActivity.onClick reads the tag and opens the topic with praise set.
		praiseView.setOnClickListener(activity);
		((TextView) view.findViewById(R.id.tv_cai)).setText("踩 " + topic.optInt("stepCount"));
		((TextView) view.findViewById(R.id.tv_plNum)).setText("评论 " + topic.optInt("comment"));
		return view;
	}
}
