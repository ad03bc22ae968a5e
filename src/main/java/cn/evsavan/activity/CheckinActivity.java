/*
 * Shows the check-in reward grid and hands out the rewards of a tapped item. onCreate wires the
 * grid to CheckinGridAdapter and starts CheckinLoadTask. Tapping an item whose "awordsStatus" is
 * "undraw" stores its "awords" array in pendingAwards, then starts CheckinTask when the network is
 * up. markCheckedIn later shows those stored awards through showGiftAnimation, so pendingAwards
 * must be set before that call. saveCheckinTimeIfAllDrawn writes the current time as
 * "checkin_time" only once no item is still "undraw".
 */
package cn.evsavan.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.evsavan.free.R;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到抽奖页面
 *
 */
public class CheckinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView checkinGrid;
	
	CheckinGridAdapter checkinAdapter;
	
	TextView giftView;
	
	JSONArray checkinItems;
	
	/**
	 * Null until the first "undraw" item is tapped; each such tap replaces it before CheckinTask
	 * starts.
	 */
	JSONArray pendingAwards;
	
	/**
	 * 全部奖励都已领取时，记录签到时间
	 */
	void saveCheckinTimeIfAllDrawn(JSONArray items) throws JSONException {
		// An empty array is treated as all drawn, so it also saves the time.
		boolean allDrawn = true;
		int length = items.length();
		for (int i = 0; i < length; i++) {
			// A missing "awordsStatus" key makes getString throw, and the JSONException goes to
			// the caller.
			if (items.getJSONObject(i).getString("awordsStatus").equals("undraw")) {
				allDrawn = false;
				break;
			}
		}
		if (allDrawn) {
			AppSession.getInstance(this).getSettings().putLong("checkin_time", System.currentTimeMillis());
		}
	}
	
	/**
	 * 显示领取到的奖励并播放动画
	 */
	void showGiftAnimation() {
		try {
			StringBuilder builder = new StringBuilder();
			int length = pendingAwards.length();
			for (int i = 0; i < length; i++) {
				// Awards ["10","5"] give the text "+10+5"; an empty array gives "".
				builder.append("+" + pendingAwards.getString(i));
			}
			giftView.setText(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.gift_checked_in);
		giftView.startAnimation(animation);
		animation.setAnimationListener(new GiftAnimationListener(this));
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:// 返回
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_checkin);
		
		setTitleBar(this, R.string.checkin_title);
		
		giftView = (TextView) findViewById(R.id.tv_gift);
		
		checkinGrid = (GridView) findViewById(R.id.gv_checkin);
		checkinAdapter = new CheckinGridAdapter(this);
		checkinGrid.setAdapter(checkinAdapter);
		// The transparent selector hides the grid's default press highlight.
		checkinGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		checkinGrid.setOnItemClickListener(this);
		
		new CheckinLoadTask(this).execute();
	}

	/**
	 * Item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = (JSONObject) parent.getItemAtPosition(position);
		if (item != null){
			try {
				String status = item.getString("awordsStatus");
				// Items with any other status are ignored, so drawn rewards cannot be claimed
				// twice from here.
				if (status.equals("undraw")){
					pendingAwards = item.getJSONArray("awords");
					if (!NetworkUtils.isNetworkAvailable()) {
						// pendingAwards is already replaced here even though no task runs.
						showNetError(false);
					}
					else {
						startRecord("checkin", "normal");
						new CheckinTask(this).execute();
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 签到成功：播放领取到的奖励
	 */
	static void markCheckedIn(CheckinActivity activity) {
		activity.showGiftAnimation();
	}

}
