/*
 * Reads the activity's messages list on every call, so notifying after that list changes is enough
 * to redraw. Each row casts its item to NoticeItem and asks the activity for the category icon,
 * using the app icon when none comes back. The time is formatted as MM-dd HH:mm.
 */
package cn.evsavan.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import cn.evsavan.data.NoticeItem;
import cn.evsavan.free.R;
import cn.evsavan.network.DateUtil;

/**
 * The message centre's rows: one per category, with its icon, newest notice and an unread dot.
 */
final class MessageAdapter extends BaseAdapter {

	final MessageActivity activity;

	MessageAdapter(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before the messages arrive.
		return activity.messages == null ? 0 : activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are recycled, so every field below is set on each call to avoid stale text or
			// icons.
			view = activity.getLayoutInflater().inflate(R.layout.item_msg, parent, false);
		}
		NoticeItem item = (NoticeItem) getItem(position);
		Drawable icon = activity.loadIcon(item.getCategory());
		if (icon != null) {
			((ImageView) view.findViewById(R.id.iv_head)).setImageDrawable(icon);
		} else {
			((ImageView) view.findViewById(R.id.iv_head)).setImageResource(R.drawable.icon);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(item.getCategory());
		((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
		((TextView) view.findViewById(R.id.tv_date)).setText(DateUtil.format(new Date(item.getTime()), "MM-dd HH:mm"));
		// Status "0" shows the unread dot; any other value, null included, hides it, since the
		// literal is the receiver of equals.
		view.findViewById(R.id.iv_point).setVisibility("0".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
		return view;
	}
}
