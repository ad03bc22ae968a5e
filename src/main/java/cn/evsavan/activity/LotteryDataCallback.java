/*
 * Loads the current lottery state with the user's id and token and puts the current issue into
 * issueText. The last result goes into lastResultText, or a waiting message when the server sends
 * an empty "last". A null response or nonzero code shows the server's error message, or a fallback
 * string when it has none. Any exception while reading the response is printed, and the views keep
 * whatever was set before it.
 */
package cn.evsavan.activity;

import android.text.Html;
import android.text.TextUtils;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LotteryDataCallback implements AsyncCallback {

	LotteryDataCallback(TaoDBallActivity activity1) {
		activity = activity1;
	}

	@Override
	public final Object doInBackground() {
		return ApiClient.request("d_lotterySns",
				AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity)
						.getUser().getToken());
	}

	@Override
	public final void onPostExecute(Object obj) {
		try {
			JSONObject jsonobject = (JSONObject) obj;
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				String current = jsonobject.getString("current");
				activity.issueText.setText(current);
				String last = jsonobject.getString("last");
				if ((last != null) && (last.length() > 0)) {
					// The result is split on commas: the first part shows in red and the second in
					// blue with a "+" prefix, so "01 02 03,04" shows red "01 02 03" then blue
					// "+04". With no comma, parts[1] throws and is caught below, leaving the
					// earlier text.
					String parts[] = last.split(",");

					String html = "<font color='#FF3A1A'>" + parts[0] + "</font>";
					html = html + "<font color='#00a8ff'>" + "+" + parts[1] + "</font>";

					activity.lastResultText.setText(Html.fromHtml(html));
				} else {
					activity.lastResultText.setText("等待开奖结果...");
				}
				JSONArray jsonarray = jsonobject.getJSONArray("betList");
				if ((jsonarray != null) && (jsonarray.length() > 0)) {
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject1 = jsonarray.getJSONObject(i);
						jsonobject1.getString("betName");
						jsonobject1.getInt("betCount");
					}

				}
			} else {
				String message = PhoneUtils.getErrorMessage(jsonobject);
				if (TextUtils.isEmpty(message)) {
					activity.showOkDialog(activity
							.getResourceString(R.string.regist_fail));
				} else {
					activity.showOkDialog(message);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	final TaoDBallActivity activity;
}
