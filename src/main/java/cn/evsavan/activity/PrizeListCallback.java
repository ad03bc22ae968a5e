/*
 * Fetches the prize list for the signed-in user in the background. On code 0 it shows the prize
 * notice and joins the entries, each prefixed with 玩家, into the fragment's noticeText.
 */
package cn.evsavan.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrizeListCallback implements AsyncCallback
{
	final HomeFragment homeFragment;

	PrizeListCallback(HomeFragment homeFragment)
	{
		this.homeFragment = homeFragment;
	}

	public final Object doInBackground()
	{
		return ApiClient.request("taoPrizeListSns", AppSession.getInstance(this.homeFragment.getActivity()).getUser().getAccount(), AppSession.getInstance(this.homeFragment.getActivity()).getUser().getPassword());
	}

	public final void onPostExecute(Object result)
	{
		int i = 0;
		try
		{
			JSONObject reply = (JSONObject)result;
			// A null reply or a nonzero code shows nothing at all.
			if ((reply != null) && (reply.getInt("code") == 0))
			{
				this.homeFragment.showPrizeNotice();
				JSONArray prizeList = reply.getJSONArray("prizeList");
				if ((prizeList != null) && (prizeList.length() > 0))
				{
					StringBuffer notice = new StringBuffer();
					// at most 21 entries are shown
					for (; i < prizeList.length(); i++)
					{
						notice.append("玩家" + prizeList.getJSONObject(i).getString("prize"));
						if (i == 20)
							break;
					}
					this.homeFragment.noticeText.setText(notice.toString());
					return;
				}
				// Reached only when code is 0 and the list is empty, because a missing list throws
				// instead. The toast shows the reply's message or a network-timeout text when that
				// message is empty.
				String message = PhoneUtils.getErrorMessage(reply);
				if (TextUtils.isEmpty(message))
				{
					Toast.makeText(this.homeFragment.getActivity(), "网络连接超时，请检查网络状况", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this.homeFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e)
		{
			// Parse errors, such as an entry without a prize field, are only printed.
			e.printStackTrace();
		}
	}
}
