/*
 * Spinner adapter over a list of strings that styles both of its views. The closed spinner shows
 * the item in 18sp white text and the drop-down rows use 18sp black text. Each view comes from a
 * platform simple spinner layout unless a view is passed in for reuse. Colors are read from the
 * activity's resources, while inflation uses the given context.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import java.util.List;

final class TaoBetSpinnerAdapter extends ArrayAdapter {

	public TaoBetSpinnerAdapter(BaseActivity activity, Context context,
			List list) {
		super(context, android.R.layout.simple_spinner_item, list);
		this.activity = activity;
		this.context = context;
		items = list;
	}

	@Override
	public final View getDropDownView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		if (view1 == null)
			view1 = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_dropdown_item, viewgroup, false);
		TextView textview = (TextView) view1.findViewById(android.R.id.text1);
		// Items are cast to CharSequence, so the list must hold text; any other type throws
		// ClassCastException here.
		textview.setText((CharSequence) items.get(i));
		textview.setTextSize(18F);
		textview.setTextColor(activity.getResources().getColor(
				R.color.black));
		return view1;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		if (view1 == null)
			view1 = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_item, viewgroup, false);
		TextView textview = (TextView) view1.findViewById(android.R.id.text1);
		textview.setText((CharSequence) items.get(i));
		textview.setTextSize(18F);
		textview.setTextColor(activity.getResources().getColor(
				R.color.white));
		return view1;
	}

	final BaseActivity activity;
	Context context;
	List items;
}
