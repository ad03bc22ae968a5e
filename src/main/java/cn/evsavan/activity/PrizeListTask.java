/*
 * Fetches the prize list through taoPrizeListSns and shows it as one running notice text on the
 * island screen. A non-zero code or a null reply opens a dialog with the server message, or the
 * regist_fail string when that message is empty. An empty list changes nothing on screen.
 */
package cn.evsavan.activity;

import android.text.TextUtils;

import cn.evsavan.free.R;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

final class PrizeListTask implements com.async.task.AsyncCallback {

	PrizeListTask(TaoIslandActivity taoIslandActivity) {
        activity = taoIslandActivity;
	}

	@Override
	public final Object doInBackground() {
        return ApiClient.request("taoPrizeListSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken());
    }

	@Override
	public final void onPostExecute(Object result)
    {
		 try
		  {
			JSONObject reply=(JSONObject)result;
			if(reply != null && reply.getInt("code")==0)
		  {
				// Marked loaded on every successful response, even when the list turns out to be empty.
				TaoIslandActivity.markLoaded(activity);
				JSONArray prizeList = reply.getJSONArray("prizeList");
				if(prizeList!=null&&prizeList.length()>0)
				{
					StringBuffer  notice =  new StringBuffer();
					for(int i=0;i<prizeList.length();i++){
						
						JSONObject json=prizeList.getJSONObject(i);
						long uid=json.getLong("uid");
						String prize=json.getString("prize");
						// Entries are joined with no separator; each one is "玩家" followed by the
						// prize text.
						notice.append("玩家");
						notice.append(prize);
						
						//最多只取21条
						if(i==20)
							break;
					}
					
					// This replaces any earlier notice text in one call, after the whole string is
					// built.
					activity.noticeText.setText(notice.toString());
					return;
				}
		  }else
		  {
		  String message = PhoneUtils.getErrorMessage(reply);
      	if(TextUtils.isEmpty(message))
      	  activity.showOkDialog(activity.getResourceString(R.string.regist_fail));
      	else
      		activity.showOkDialog(message);
		  }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

    final TaoIslandActivity activity;

}
