/*
 * Backs the letter hint list. setLetter rebuilds the names by scanning every entry of the
 * fragment's contacts for a matching initial, then notifies the list. getView shows one name per
 * recycled TextView row.
 */
package cn.evsavan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.data.ContactInfo;
import cn.evsavan.free.R;

/** The letter hint's list: the names of the contacts under the ruler's letter (item_list_letter). */
final class LetterAdapter extends BaseAdapter {
	final ContactFragment fragment;
	private final List<String> names = new ArrayList<String>();

	LetterAdapter(ContactFragment fragment) {
		this.fragment = fragment;
	}

	final void setLetter(char letter) {
		// Cleared first, so each call replaces the list rather than adding to it; a letter with no
		// contacts gives an empty list.
		names.clear();
		// Names keep the order of fragment.contacts, and every entry must be a ContactInfo for the
		// cast below.
		for (Object item : fragment.contacts) {
			ContactInfo contact = (ContactInfo) item;
			if (contact.getInitial() == letter) {
				names.add(contact.getName());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return names.size();
	}

	@Override
	public final Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// The layout's root is cast straight to a TextView, and a recycled row is reused as it is,
		// with only its text replaced.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_letter, parent, false);
		}
		((TextView) view).setText(names.get(position));
		return view;
	}
}
