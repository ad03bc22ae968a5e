/*
 * Shows the contacts that a search matched, marking the matched part of each field in orange HTML.
 * The row's name gets the matched alias in brackets, or the pinyin when only the pinyin matched,
 * and the row's number is marked the same way. A tap opens CallingActivity with the row's number.
 */
package cn.evsavan.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.activity.CallingActivity;
import cn.evsavan.data.ContactInfo;
import cn.evsavan.free.R;

/**
 * The contacts that the dial pad's T9 search found (item_filter_list): the name (with the matched
 * pinyin or nickname when those matched) and the number, the matched parts marked. A tap calls.
 */
public class FilterAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();

	public void setContacts(List<ContactInfo> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list, parent, false);
			view.setOnClickListener(this);
		}
		ContactInfo contact = contacts.get(position);
		String name = mark(contact.name, contact.nameMatch);
		// A matched alias wins; pinyin is added only when the name itself did not match, for
		// example "张三 zhangsan" with "zhang" marked.
		if (contact.aliasMatch != null) {
			name += " (" + mark(contact.matchedAlias, contact.aliasMatch) + ")";
		} else if (contact.nameMatch == null && contact.pinyinMatch != null) {
			name += " " + mark(contact.getPinyin(), contact.pinyinMatch);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(Html.fromHtml(name));
		((TextView) view.findViewById(R.id.tv_phone)).setText(Html.fromHtml(mark(contact.number, contact.numberMatch)));
		// onClick reads this number back and passes it as "phone".
		view.setTag(contact.number);
		return view;
	}

	/** The text with its first occurrence of part in colour. */
	private static String mark(String text, String part) {
		// indexOf finds the first occurrence only: text "13800" with part "380" gives at = 1, so
		// the result is "1<font color='#FF6600'>380</font>0".
		int at = part == null ? -1 : text.indexOf(part);
		if (at < 0) {
			// With no part, or a part not found, the whole text is escaped and nothing is marked.
			return Html.escapeHtml(text);
		}
		// Each piece is escaped, so characters such as < in a name show as text and are not read
		// as tags by Html.fromHtml.
		return Html.escapeHtml(text.substring(0, at)) + "<font color='#FF6600'>" + Html.escapeHtml(part) + "</font>"
				+ Html.escapeHtml(text.substring(at + part.length()));
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), CallingActivity.class);
		view.getContext().startActivity(intent.putExtra("phone", (String) view.getTag()));
	}
}
