/*
 * Adapts LuckbetActivity.tableList, a list of maps holding tId and pCount, to rows that show only
 * the player count, recycling rows through TableItemHolder tags.
 */
package cn.evsavan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import java.util.Map;

final class TableListAdapter extends BaseAdapter
{
	final LuckbetActivity luckbetActivity;

	TableListAdapter(LuckbetActivity activity)
	{
		this.luckbetActivity = activity;
	}

	public final int getCount()
	{
		// A null list yields zero rows.
		return this.luckbetActivity.tableList == null ? 0 : this.luckbetActivity.tableList.size();
	}

	public final Object getItem(int position)
	{
		return this.luckbetActivity.tableList.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent)
	{
		TableItemHolder holder;
		if (view == null)
		{
			// The row is inflated with a null parent, so no layout parameters from the parent are
			// applied.
			view = LayoutInflater.from(this.luckbetActivity).inflate(R.layout.list_item_luckbet_tables, null);
			holder = new TableItemHolder(this);
			holder.countText = ((TextView)view.findViewById(R.id.tv_curNum));
			view.setTag(holder);
		}
		else
		{
			holder = (TableItemHolder)view.getTag();
		}
		// pCount is boxed, and appending an empty string turns it into text; a missing key would
		// show the string null.
		holder.countText.setText(((Map)this.luckbetActivity.tableList.get(position)).get("pCount") + "");
		return view;
	}
}
