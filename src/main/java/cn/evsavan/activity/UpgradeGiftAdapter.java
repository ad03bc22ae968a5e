/*
 * Lists the activity's upgrade-gift levels, one row per UpgradeGiftLevel in activity.levels,
 * reusing a cached UpgradeGiftHolder per row. A level with at least three award types shows its
 * labels, three amount/type pairs and a 1-based grade. It also gets a highlighted background and a
 * got icon when its status is "draw". Any other level shows only a waiting message, with every
 * other field blanked. The list is read on each call, so updating levels and notifying the adapter
 * redraws the rows.
 */
package cn.evsavan.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

final class UpgradeGiftAdapter extends BaseAdapter {

	final UpgradeGiftActivity activity;

	UpgradeGiftAdapter(UpgradeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows show before levels is loaded.
		return (activity.levels == null) ? 0 : activity.levels.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.levels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UpgradeGiftHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_gift, null);
			holder = new UpgradeGiftHolder(this);
			holder.itemLayout = convertView.findViewById(R.id.rlyt_item);
			holder.gotIcon = convertView.findViewById(R.id.iv_got);
			holder.levelText = (TextView) convertView.findViewById(R.id.tv_lv);
			holder.giftText = (TextView) convertView.findViewById(R.id.tv_gift);
			holder.gradeText = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.minuteText = (TextView) convertView.findViewById(R.id.tv_minute);
			holder.arrowText = (TextView) convertView.findViewById(R.id.tv_arrow);
			holder.waitText = (TextView) convertView.findViewById(R.id.tv_wait);
			convertView.setTag(holder);
		} else {
			holder = (UpgradeGiftHolder) convertView.getTag();
		}

		UpgradeGiftLevel level = (UpgradeGiftLevel) activity.levels.get(position);
		// Null award types, or fewer than three, count as no awards.
		boolean hasAwards = (level.awardTypes == null) ? false : (level.awardTypes.length >= 3);

		// Levels without a full award set are shown as a waiting placeholder
		if (!hasAwards) {
			// The number formatted in is the list size minus two, floored at zero: five levels
			// give 3, and one level gives 0.
			int moreLevels = Math.max(0, activity.levels.size() - 2);
			String waitHtml = String.format(activity.getResources().getString(R.string.upgrade_wait), moreLevels);
			holder.waitText.setText(Html.fromHtml(waitHtml));

			// Every field is cleared because the row may be recycled from a full level.
			holder.levelText.setText("");
			holder.giftText.setText("");
			holder.moneyText.setText("");
			holder.minuteText.setText("");
			holder.arrowText.setText("");
			holder.gradeText.setText("");
			holder.itemLayout.setBackgroundResource(R.drawable.bg_input_n);
			holder.gotIcon.setVisibility(View.GONE);
		} else {
			holder.waitText.setText("");
			holder.levelText.setText(R.string.upgrade_lv);
			holder.giftText.setText(R.string.upgrade_gift);
			try {
				// Amount i is paired with award type i and written into money, minute and arrow in
				// that order; the row shows the first three.
				TextView[] giftTextViews = new TextView[] { holder.moneyText, holder.minuteText, holder.arrowText };
				for (int i = 0; i < giftTextViews.length; i++) {
					// The amount is wrapped in an orange font tag and the award type is appended.
					// For example, mount "10" and type "元" show an orange 10 followed by 元. mounts
					// has the same length as awardTypes, so index 2 exists here.
					String mountText = "<font color='#DE5E00'>" + level.mounts[i] + "</font>";
					giftTextViews[i].setText(Html.fromHtml(mountText + level.awardTypes[i]));
				}

				// The grade is the row position plus one, not the parsed level number.
				holder.gradeText.setText(String.valueOf(position + 1));
				if ("draw".equals(level.awardsStatus)) {
					// Only "draw" gets the pressed background and the got icon. Both are reset
					// otherwise, because rows are recycled.
					holder.itemLayout.setBackgroundResource(R.drawable.bg_input_p);
					holder.gotIcon.setVisibility(View.VISIBLE);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.bg_input_n);
					holder.gotIcon.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
}
