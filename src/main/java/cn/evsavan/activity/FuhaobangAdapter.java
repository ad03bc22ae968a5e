/*
 * Binds the owning activity's rankJson array to ranking rows showing the rank, the account, a
 * title view and an amount in 淘币. The count and the data are read live from that field, so a new
 * array plus notifyDataSetChanged refreshes the list. A uid of 0 marks a placeholder row filled
 * with "...". The row for the signed-in user shows "我" instead of the uid. Views are cached in a
 * FuhaobangHolder kept in each row's tag.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

import org.json.JSONObject;

final class FuhaobangAdapter extends BaseAdapter {

	FuhaobangAdapter(TaoFuhaobangActivity taoFuhaobangActivity) {
		activity = taoFuhaobangActivity;
    }

    @Override
    public final int getCount() {
        // The array is null until the first ranking response is stored, which gives an empty list.
        if(activity.rankJson == null)
            return 0;
        else
            return activity.rankJson.length();
    }

    @Override
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
    	FuhaobangHolder holder = null;
        if(view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.item_taofuhaobang, null);
            
            holder = new FuhaobangHolder(this);
            holder.numText = (TextView)view.findViewById(R.id.tv_num);
            holder.accountText = (TextView)view.findViewById(R.id.tv_account);
            holder.titleText = (TextView)view.findViewById(R.id.tv_title_caifu);
            holder.bonusText = (TextView)view.findViewById(R.id.tv_baobi);
            view.setTag(holder);
        } else
        {
        	holder = (FuhaobangHolder)view.getTag();
        }
        
        
        try
        {
        	JSONObject jsonobject = activity.rankJson.getJSONObject(i);

            long uid = jsonobject.getLong("uid");
            int sortNo = jsonobject.getInt("sortNo");
            int mount = jsonobject.getInt("mount");
            
            // A uid of 0 is the placeholder case; its rank, account and amount all become "...".
            if(uid==0)
            {
            	holder.numText.setText("...");
                holder.accountText.setText("...");
                // Showing the title below restores it on rows recycled from a placeholder.
                holder.titleText.setVisibility(View.GONE);
                holder.bonusText.setText("...");
            }  
            else
            {
            	//如果是自己
                String currentUid=AppSession.getInstance(activity).getUser().getUserId();
                // The ids are compared as text, so a row uid of 1024 matches the session user id
                // "1024". The two branches differ only in the account text.
                if(currentUid.equals(String.valueOf(uid)))
                {
                	 holder.numText.setText(String.valueOf(sortNo));
                     holder.accountText.setText("我");
                     holder.titleText.setVisibility(View.VISIBLE);
                     holder.bonusText.setText(mount + "淘币");
                } else
                {
                	holder.numText.setText(String.valueOf(sortNo));
                    holder.accountText.setText(String.valueOf(uid));
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.bonusText.setText(mount + "淘币");
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // This is applied after the try, so even a row whose fields failed to parse gets the
        // transparent background.
        view.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        return view;
    }

    final TaoFuhaobangActivity activity;
}
