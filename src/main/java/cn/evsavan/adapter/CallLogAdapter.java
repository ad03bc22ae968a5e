/*
 * Shows call-log rows, one per number, from two collections that setData supplies together: the
 * calls and a map from number to its count. Each row looks up the contact and area for its number,
 * formats the call's date, and keeps the number as its tag. A tap hands the number to
 * ContactAdapter.showDetail.
 */
package cn.evsavan.adapter;

import android.content.ContentValues;
import android.provider.CallLog.Calls;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.evsavan.data.ContactInfo;
import cn.evsavan.free.R;
import cn.evsavan.network.ContactManager;
import cn.evsavan.network.PhoneUtils;

/**
 * Call-log rows (item_calllog_list), one per number: the contact's name or the number, the count
 * of calls, the number with its area, and the time of the newest call. A tap opens the detail.
 */
public class CallLogAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Keyed by the number exactly as it appears in each call's NUMBER column.
	 */
	private Map<String, Integer> counts = new HashMap<String, Integer>();
	/**
	 * One entry per row, holding the CallLog NUMBER and DATE columns.
	 */
	private List<ContentValues> calls = new ArrayList<ContentValues>();

	/**
	 * Both collections are kept, not copied, and the list redraws at once; changes made to them
	 * later show on the next redraw.
	 */
	public void setData(Map<String, Integer> counts, List<ContentValues> calls) {
		this.counts = counts;
		this.calls = calls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return calls.size();
	}

	@Override
	public Object getItem(int position) {
		return calls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calllog_list, parent, false);
			// Set only when a row is made; a recycled row keeps this listener, and its tag changes
			// on each bind.
			view.setOnClickListener(this);
		}
		ContentValues call = calls.get(position);
		String number = call.getAsString(Calls.NUMBER);
		// null when the number is not in the contacts, and the number itself is shown instead.
		ContactInfo contact = ContactManager.getInstance().getContact(number);
		String area = PhoneUtils.getArea(number);
		((TextView) view.findViewById(R.id.tv_name)).setText(contact != null ? contact.getName() : number);
		((TextView) view.findViewById(R.id.tv_count)).setText("(" + counts.get(number) + ")");
		((TextView) view.findViewById(R.id.tv_phone)).setText(area == null ? number : number + " " + area);
		((TextView) view.findViewById(R.id.tv_date)).setText(DateFormat.format("MM-dd kk:mm", call.getAsLong(Calls.DATE)));
		// onClick reads this number back to open the detail.
		view.setTag(number);
		return view;
	}

	@Override
	public void onClick(View view) {
		ContactAdapter.showDetail(view.getContext(), (String) view.getTag());
	}
}
