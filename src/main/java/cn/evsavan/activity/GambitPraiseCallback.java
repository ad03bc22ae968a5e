/*
 * Sends a vote of the given praiseType for one theme and shows the updated counts. fetchData posts
 * praiseType and themeId to praiseSns. onDataLoaded writes the three returned counts into the
 * activity's views. It marks the activity changed when any count differs from the ones the
 * activity held.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import com.async.task.ResultCallback;

import org.json.JSONObject;

final class GambitPraiseCallback implements ResultCallback {

	final GambitDetailActivity activity;
	
	private final int praiseType;
	private final String themeId;
	
	GambitPraiseCallback(GambitDetailActivity activity, int type, String themeId){
		this.activity = activity;
		this.praiseType = type;
		this.themeId = themeId;
	}
	
	@Override
	public final Object fetchData() {
		ContentValues cv = new ContentValues();
		cv.put("praiseType", praiseType);
		cv.put("themeId", themeId);
		return ApiClient.request("praiseSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onDataLoaded(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0){
				int praiseCount = json.getInt("praiseCount");
				int stepCount = json.getInt("stepCount");
				int commentCount = json.getInt("comment");
				activity.praiseView.setText(praiseCount + "");
				activity.stepView.setText(stepCount + "");
				activity.commentCountView.setText(commentCount + "");
				// The comparison is against the activity's stored counts, which this method does
				// not update, so every later reply is compared with the same baseline.
				if (praiseCount != activity.praiseCount || stepCount != activity.stepCount || commentCount != activity.commentCount){
					activity.markChanged();
				}
				// A successful reply's msg is also shown in a dialog when it is non-empty. If the
				// key is absent, getString throws after the counts are already set, and no dialog
				// appears.
				String msg = json.getString("msg");
				if (!TextUtils.isEmpty(msg)){
					activity.showOkDialog(msg);
				}
			}
			else{
				String msg = PhoneUtils.getErrorMessage(json);
				if (!TextUtils.isEmpty(msg)){
					activity.showOkDialog(msg);
				}
				else{
					activity.showOkDialog(activity.getResourceString(R.string.regist_fail));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
