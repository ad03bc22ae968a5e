/*
 * Feeds the theme screen's comment list from the activity's comments JSON array. getCount reads
 * the array's current length, so the list shows whatever the callbacks last stored there once
 * notifyDataSetChanged is called. getView reuses rows through a CommentViewHolder kept in each
 * row's tag.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONObject;

final class CommentListAdapter extends BaseAdapter {

	final GambitDetailActivity activity;
	
	CommentListAdapter(GambitDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// A null array, as before the first detail reply, gives an empty list instead of an
		// exception.
		return activity.comments == null ? 0 : activity.comments.length();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CommentViewHolder holder;
		// Only a fresh row is inflated and has its three text views looked up; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null){
			view = activity.getLayoutInflater().inflate(R.layout.list_item_gambitdetail, null);
			holder = new CommentViewHolder(this);
			holder.nameText = (TextView)view.findViewById(R.id.tv_uid);
			holder.contentText = (TextView)view.findViewById(R.id.tv_plCon);
			holder.floorText = (TextView)view.findViewById(R.id.tv_loucen);
			view.setTag(holder);
		}
		else{
			view = convertView;
			holder = (CommentViewHolder) view.getTag();
		}
		
		try {
			JSONObject item = activity.comments.getJSONObject(position);
			String uid = item.getString("commentUid");
			String content = item.getString("comment");
			int sortNo = item.getInt("sortNo");
			holder.nameText.setText(uid);
			// An empty comment text shows a deleted-comment notice instead of a blank line.
			if ("".equals(content) || content.length() <= 0){
				holder.contentText.setText("评论已删除！");
			}
			else{
				holder.contentText.setText(content);
			}
			// The floor shown is sortNo plus one, so a sortNo of 0 displays as 1.
			holder.floorText.setText(++sortNo + "");
		}
		catch (Exception e){
			// A missing key or index is only logged, and the row keeps whatever text was last set
			// on it.
			e.printStackTrace();
		}
		
		return view;
	}

}
