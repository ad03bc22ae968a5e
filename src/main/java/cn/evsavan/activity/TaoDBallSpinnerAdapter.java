/*
 * Styles a spinner over a fixed string array. The closed view shows the chosen option centered, in
 * 14sp dark gray text, and the drop-down rows use 14sp black text. Each view is inflated from a
 * platform spinner layout unless a view is passed in for reuse. Colors are read from the
 * activity's resources, while inflation uses the given context.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

final class TaoDBallSpinnerAdapter extends ArrayAdapter {

	public TaoDBallSpinnerAdapter(TaoDBallActivity activity, Context context,
			String as[]) {
		super(context, android.R.layout.simple_spinner_item, as);
		this.activity = activity;
		this.context = context;
		items = as;
	}

	@Override
	public final View getDropDownView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		if (view1 == null)
			view1 = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_dropdown_item, viewgroup, false);
		TextView textview = (TextView) view1.findViewById(android.R.id.text1);
		textview.setText(items[i]);
		textview.setTextSize(14F);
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
		textview.setText(items[i]);
		textview.setTextSize(14F);
		// Only the closed view is centered; the drop-down rows keep the layout's own gravity.
		textview.setGravity(Gravity.CENTER);
		textview.setTextColor(activity.getResources().getColor(
				R.color.darkgray));
		return view1;
	}

	final TaoDBallActivity activity;
	Context context;
	/**
	 * The same array handed to the superclass, indexed directly by position in both views.
	 */
	String items[];
}
