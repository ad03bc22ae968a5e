/*
 * Adapts MsgDetailActivity's details list, read afresh on each call, into item_msg_detail rows.
 * Each item is cast to NoticeItem, and its millisecond time is formatted with the full year.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;

import cn.evsavan.data.NoticeItem;
import cn.evsavan.free.R;
import cn.evsavan.network.DateUtil;

/**
 * The notices of one category: title, time and text.
 */
final class MsgDetailAdapter extends BaseAdapter {

	final MsgDetailActivity activity;

	MsgDetailAdapter(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Null details count as zero rows until the activity fills them.
		return activity.details == null ? 0 : activity.details.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates only when no recycled row is given; the three texts are overwritten on every
		// call.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_msg_detail, parent, false);
		}
		NoticeItem item = (NoticeItem) getItem(position);
		((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.tv_date)).setText(DateUtil.format(new Date(item.getTime()), "yyyy-MM-dd HH:mm"));
		((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
		return view;
	}
}
