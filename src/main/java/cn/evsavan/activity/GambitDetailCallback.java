/*
 * Loads a theme's detail together with its first set of comments. fetchData posts themeId to
 * themeDetailSns. onDataLoaded closes the progress indicator, replaces the activity's comments
 * array and page, and switches between the empty tip and the list. The array set here is the one
 * the adapter reads and the comment-load callback appends to.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import com.async.task.ResultCallback;

import org.json.JSONObject;

final class GambitDetailCallback implements ResultCallback {

	final GambitDetailActivity activity;
	
	GambitDetailCallback(GambitDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final Object fetchData() {
		ContentValues cv = new ContentValues();
		cv.put("themeId", activity.themeId);
		return ApiClient.request("themeDetailSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onDataLoaded(Object result) {
		// The progress indicator is closed before parsing, so it goes away whether the reply
		// succeeds, fails or throws.
		activity.dismissProgress();
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0){
				activity.page = json.getInt("page");
				// The array is replaced, not appended to, so a repeat call resets the list to this
				// reply's comments.
				activity.comments = json.getJSONArray("commentList");
				// With no comments the tip view is shown and the list hidden; otherwise the
				// reverse.
				if (activity.comments == null || activity.comments.length() <= 0){
					activity.tipView.setVisibility(View.VISIBLE);
					activity.commentList.setVisibility(View.GONE);
				}
				else{
					activity.tipView.setVisibility(View.GONE);
					activity.commentList.setVisibility(View.VISIBLE);
				}
				activity.commentAdapter.notifyDataSetChanged();
				GambitDetailActivity.setListViewHeight(activity.commentList);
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
