package cn.evsavan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import java.util.Map;

/**
 * Lists betting tables from luckbetActivity.tableList. Each row shows its player count.
 */
final class TableListAdapter extends BaseAdapter
{
	final LuckbetActivity luckbetActivity;

	TableListAdapter(LuckbetActivity paramLuckbetActivity)
	{
		this.luckbetActivity = paramLuckbetActivity;
	}

	public final int getCount()
	{
		// Returns 0 before the first load, when tableList is still null.
		return this.luckbetActivity.tableList == null ? 0 : this.luckbetActivity.tableList.size();
	}

	public final Object getItem(int paramInt)
	{
		return this.luckbetActivity.tableList.get(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		// Positions double as ids, so ids change whenever the list is rebuilt.
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		TableItemHolder localTableItemHolder;
		// Recycled rows reuse the holder kept in their tag instead of looking up the view again.
		if (paramView == null)
		{
			paramView = LayoutInflater.from(this.luckbetActivity).inflate(R.layout.list_item_luckbet_tables, null);
			localTableItemHolder = new TableItemHolder(this);
			localTableItemHolder.countText = ((TextView)paramView.findViewById(R.id.tv_curNum));
			paramView.setTag(localTableItemHolder);
		}
		else
		{
			localTableItemHolder = (TableItemHolder)paramView.getTag();
		}
		// pCount comes from the map built in EnterRoomTask.
		localTableItemHolder.countText.setText(((Map)this.luckbetActivity.tableList.get(paramInt)).get("pCount") + "");
		return paramView;
	}
}
