/*
 * Loads the next page of comments for a theme. fetchData sends themeId and the next page number to
 * getCommentSns with the session user's id and token. onDataLoaded appends each returned comment
 * to the activity's comments array, refreshes the adapter and resizes the list. It appends to the
 * array that GambitDetailCallback set, so that reply must have arrived first.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import com.async.task.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class GambitCommentLoadCallback implements ResultCallback {

	final GambitDetailActivity activity;
	
	GambitCommentLoadCallback(GambitDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final Object fetchData() {
		ContentValues cv = new ContentValues();
		cv.put("themeId", activity.themeId);
		// The request asks for page + 1, and on success the reply's page field becomes the new
		// current page.
		cv.put("page", activity.page + 1);
		return ApiClient.request("getCommentSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onDataLoaded(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0){
				JSONArray commentList = json.getJSONArray("commentList");
				// page advances only on a non-empty page, so an empty reply repeats the
				// same page next time.
				if (commentList != null && commentList.length() > 0){
					activity.page = json.getInt("page");
					JSONObject comment;
					for(int i = 0; i < commentList.length(); i++){
						comment = commentList.getJSONObject(i);
						activity.comments.put(comment);
					}
					activity.commentAdapter.notifyDataSetChanged();
					GambitDetailActivity.setListViewHeight(activity.commentList);
				}
				else{
					activity.showToast("没有更多的评论了！");
				}
			}
			else{
				// On a non-zero code or a missing reply, the dialog shows the message
				// getErrorMessage extracts, or a generic resource string when that message is
				// empty.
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
