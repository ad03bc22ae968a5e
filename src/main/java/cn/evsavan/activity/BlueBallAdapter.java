/*
 * Shows one row per entry of the activity's blueBallList, with the ball number and a stake
 * spinner. Rows are recycled through a holder kept as the view's tag. Each bind reattaches the
 * activity's spinnerAdapter and restores the stake already recorded for that ball in
 * betRecordList. It then installs a new BlueBallSelectListener for that holder and number, so
 * stake changes flow back into the activity's bet list and total.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evsavan.free.R;

import java.util.Arrays;
import java.util.Map;

final class BlueBallAdapter extends BaseAdapter {

	BlueBallAdapter(TaoDBallActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public final int getCount() {
		return activity.blueBallList.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.blueBallList.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = null;
		BlueBallHolder blueballholder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets the holder
		// back from its tag, which is why the tag is set here.
		if (view == null) {
			view1 = activity.getLayoutInflater().inflate(
					R.layout.item_blueball, null);
			blueballholder = new BlueBallHolder(this);
			blueballholder.layout = (LinearLayout) view1
					.findViewById(R.id.llyt_spn);
			blueballholder.numberView = (TextView) view1
					.findViewById(R.id.tv_num);
			blueballholder.spinner = (Spinner) view1
					.findViewById(R.id.spn_xiazhu);
			view1.setTag(blueballholder);
		} else {
			blueballholder = (BlueBallHolder) view.getTag();
			view1 = view;
		}
		// blueBallList holds boxed Integers, so anything else added to it fails this cast.
		int ballNumber = ((Integer) activity.blueBallList.get(i)).intValue();

		blueballholder.numberView.setText((new StringBuilder(String
				.valueOf(ballNumber))).toString());
		blueballholder.spinner.setAdapter(activity.spinnerAdapter);
		// setAdapter puts the spinner back on "0淘币": a rebound row is set to its ball's stake, so the
		// listener below does not read 0 and drop the bet.
		for (int j = 0; j < activity.betRecordList.size(); j++) {
			Map record = (Map) activity.betRecordList.get(j);
			if (((Integer) record.get("haoma")).intValue() == ballNumber) {
				blueballholder.spinner.setSelection(Arrays.asList(activity.coinOptions).indexOf(record.get("taobi") + "淘币"));
			}
		}
		// A new listener on each bind ties the recycled spinner to this row's ball; the old
		// listener would still update the previous ball.
		blueballholder.spinner
				.setOnItemSelectedListener(new BlueBallSelectListener(this,
						blueballholder, ballNumber));
		return view1;
	}

	final TaoDBallActivity activity;
}
