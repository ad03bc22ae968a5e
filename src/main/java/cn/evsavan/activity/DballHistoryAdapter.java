/*
 * Binds the entries of the owning activity's recordsJson array to list rows, one draw record per
 * row, showing the issue, the date, six red numbers and one blue number. The row count and each
 * row's data are read live from that activity field, so replacing the array and notifying the
 * adapter refreshes the list. Each inflated row keeps a DballHistoryHolder in its tag, so recycled
 * rows skip the view lookups.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsavan.free.R;

import org.json.JSONObject;

final class DballHistoryAdapter extends BaseAdapter {

	DballHistoryAdapter(TaoDBallRecordAct taoDBallRecordActivity) {
		activity = taoDBallRecordActivity;
    }

    @Override
    public final int getCount() {
        // A null array, such as before the records arrive, yields an empty list instead of an
        // error.
        if(activity.recordsJson == null)
            return 0;
        else
            return activity.recordsJson.length();
    }

    @Override
    public final Object getItem(int i) {
        // Items are only their positions; getView reads the record straight from the array.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
    	DballHistoryHolder holder = null;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder stored in its tag.
        if(view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.item_dballhistory, null);
            
            holder = new DballHistoryHolder(this);
            holder.issueText = (TextView)view.findViewById(R.id.tv_qishu);
            holder.dateText = (TextView)view.findViewById(R.id.tv_date);
            holder.red1Text = (TextView)view.findViewById(R.id.tv_num1);
            holder.red2Text = (TextView)view.findViewById(R.id.tv_num2);
            holder.red3Text = (TextView)view.findViewById(R.id.tv_num3);
            holder.red4Text = (TextView)view.findViewById(R.id.tv_num4);
            holder.red5Text = (TextView)view.findViewById(R.id.tv_num5);
            holder.red6Text = (TextView)view.findViewById(R.id.tv_num6);
            holder.blueText = (TextView)view.findViewById(R.id.tv_num7);
            view.setTag(holder);
        } else
        {
        	holder = (DballHistoryHolder)view.getTag();
        }
        
        
        try
        {
        	JSONObject jsonobject = activity.recordsJson.getJSONObject(i);
        	String seq = jsonobject.getString("seq");
        	holder.issueText.setText(seq);
        	
        	String redball = jsonobject.getString("red");
        	String zhongjiangshijian = jsonobject.getString("expiryDate");
        	holder.dateText.setText(zhongjiangshijian);
        	
        	// The red field is comma separated and must give at least six parts. With fewer, such
        	// as "01,02,03", the fourth index throws and the catch below swallows it. The
        	// remaining red and blue views then keep whatever the recycled row last showed.
        	String[] strRedBall = redball.split(",");
        	holder.red1Text.setText(strRedBall[0]);
        	holder.red2Text.setText(strRedBall[1]);
        	holder.red3Text.setText(strRedBall[2]);
        	holder.red4Text.setText(strRedBall[3]);
        	holder.red5Text.setText(strRedBall[4]);
        	holder.red6Text.setText(strRedBall[5]);
        	
        	String blueball = jsonobject.getString("blue");
        	holder.blueText.setText(blueball);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // This is set after the try, so the background is applied even when binding fails.
        view.setBackgroundColor(activity.getResources().getColor(R.color.layout_bg));
        return view;
    }

    final TaoDBallRecordAct activity;
}
