package cn.evsavan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

/**
 * Spinner adapter over a string array; the closed view uses dark gray 14sp text and the drop-down
 * rows use black.
 */
final class TaoDBallSpinnerAdapter extends ArrayAdapter {

	public TaoDBallSpinnerAdapter(TaoDBallActivity activity1, Context context1,
			String as[]) {
		super(context1, 17367048, as);
		activity = activity1;
		context = context1;
		items = as;
	}

	@Override
	public final View getDropDownView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		// Inflates only when no recycled view is passed in.
		if (view1 == null)
			view1 = LayoutInflater.from(context).inflate(
					0x1090009, viewgroup, false);
		TextView textview = (TextView) view1.findViewById(0x1020014);
		// Indexes the same array given to the superclass, so positions always fall within it.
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
					0x1090008, viewgroup, false);
		TextView textview = (TextView) view1.findViewById(0x1020014);
		textview.setText(items[i]);
		textview.setTextSize(14F);
		textview.setGravity(17);
		textview.setTextColor(activity.getResources().getColor(
				R.color.darkgray));
		return view1;
	}

	final TaoDBallActivity activity;
	Context context;
	String items[];
}
