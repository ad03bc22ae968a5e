/*
 * Lists contacts in one of two modes. By default a tap opens the contact's detail. After init, the
 * row's checkbox shows, and a tap flips the contact's selected flag, redraws the list and passes
 * the number to the select listener. The flag lives on the ContactInfo itself, so checks survive
 * row recycling and stay on the objects the caller passed in.
 */
package cn.evsavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.data.ContactInfo;
import cn.evsavan.free.R;

/**
 * Contact rows (item_contact_list): name and number. A tap opens the contact's detail; after
 * init() the list is for choosing instead: a tap checks or unchecks the contact (its selected
 * flag) and tells the select listener.
 */
public class ContactAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * Set only by init; nothing shown here turns it back off.
	 */
	private boolean choosing;
	private ContactSelectListener selectListener;

	/** Makes the list one to choose contacts from. */
	public void init() {
		choosing = true;
	}

	public void setContacts(List<ContactInfo> contacts) {
		// The caller's list is kept as given; selections are written into its ContactInfo objects.
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	public void setSelectListener(ContactSelectListener listener) {
		selectListener = listener;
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
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
			// Set once per new row; the tag is updated on every bind, so reused rows act on their
			// current contact.
			view.setOnClickListener(this);
		}
		ContactInfo contact = contacts.get(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(contact.getName());
		((TextView) view.findViewById(R.id.tv_phone)).setText(contact.number);
		CheckBox check = (CheckBox) view.findViewById(R.id.cb_select);
		// Hidden outside choosing mode, while its checked state is still set from the flag.
		check.setVisibility(choosing ? View.VISIBLE : View.GONE);
		check.setChecked(contact.selected);
		// onClick reads the contact back from this tag.
		view.setTag(contact);
		return view;
	}

	@Override
	public void onClick(View view) {
		ContactInfo contact = (ContactInfo) view.getTag();
		if (!choosing) {
			showDetail(view.getContext(), contact.number);
			return;
		}
		// Flips the flag and redraws, so the checkbox follows the model rather than the view.
		contact.selected = !contact.selected;
		notifyDataSetChanged();
		if (selectListener != null) {
			// Called on both check and uncheck; the listener gets only the number and must read
			// the flag to tell which.
			selectListener.onContactSelected(contact.number);
		}
	}

	/** Opens the contact detail of the number. */
	static void showDetail(Context context, String phone) {
		Intent intent = new Intent(context, cn.evsavan.activity.ContactDetailActivity.class);
		context.startActivity(intent.putExtra("phone", phone));
	}
}
