/*
 * Handles the service's messages on the thread whose looper it was created with. What 0 carries a
 * JSON array of server messages. Each one is stored as a notice, replacing any notice with the
 * same user, category, title and content, then announced by broadcast and shown as a notification
 * or pop-up depending on showType. What 1 and 2 only forward balance and rp updates as broadcasts.
 * The highest message id is saved per user so the next queryMessages call sends it as messageId.
 */
package cn.evsavan.service;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.evsavan.activity.MessageActivity;
import cn.evsavan.app.AppSession;
import cn.evsavan.app.MessagePointChecker;
import cn.evsavan.app.NoticeNotifier;
import cn.evsavan.data.NoticeItem;
import cn.evsavan.network.DateUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageHandler extends Handler {

	final TaoPhoneService service;

	MessageHandler(TaoPhoneService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			if (msg.what == 0) {
				String userId = AppSession.getInstance(service).getUser().getUserId();
				JSONArray jsonMessages = (JSONArray) msg.obj;
				int length = jsonMessages.length();
				// highest message id seen so far
				int messageId = 0;
				for (int i = 0; i < length; i++) {
					JSONObject jo = jsonMessages.getJSONObject(i);
					int msgId = jo.getInt("msgId");
					// messageId holds the largest id so far: ids 5, 9, 7 save 5 and then 9, and 7
					// leaves msgId at 9 for the next round.
					if (msgId > messageId) {
						AppSession.getInstance(service).getSettings().putInt((new StringBuilder("showSeq_msg_")).append(userId).toString(), msgId);
					} else {
						msgId = messageId;
					}
					String title = jo.getString("title");
					String content = jo.getString("content");
					String action = jo.getString("action");
					String date = jo.getString("date");
					String category = jo.getString("category");
					String showType = jo.isNull("showType") ? "" : jo.getString("showType");
					Date dat = DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
					NoticeItem newItem = new NoticeItem();
					newItem.setUserId(userId);
					newItem.setLink(action);
					newItem.setContent(content);
					newItem.setTime(dat.getTime());
					newItem.setTitle(title);
					newItem.setCategory(category);
					newItem.setShowType(showType);
					newItem.setStatus("0");
					int existId = MessagePointChecker.getInstance().findNotice(userId, category,title, content);
					// The duplicate's old row is deleted and its notification is cancelled, so
					// only the newest copy remains.
					if (existId != -1) {
						MessagePointChecker.getInstance().deleteNotice(existId);
						((NotificationManager) service.getSystemService("notification")).cancel(existId);
					}
					int noticeId = MessagePointChecker.getInstance().insertNotice(newItem);
					Intent intent = new Intent("action_notice_center");
					intent.putExtra("news", newItem);
					service.sendBroadcast(intent);
					if ("push".equals(showType)) {
						Intent it = new Intent(service, MessageActivity.class);
						it.putExtra("content", content);
						it.putExtra("title", title);
						it.putExtra("action", action);
						it.putExtra("category", category);
						if (noticeId != -1) {
							// The notification text is the first 20 characters, or the whole
							// content if it is shorter; no notification is shown when the insert
							// returned -1.
							String text = content.substring(0,Math.min(20, content.length()));
							NoticeNotifier.show(service, it, title, text, noticeId);
						}

					} else if ("pop".equals(showType)) {
						MessagePointChecker.getInstance().updateNotices(userId, new NoticeItem[0]);
						Intent broadIntent = new Intent("action_notice_pop");
						service.sendBroadcast(broadIntent);
					}
					messageId = msgId;
				}
			} else if (msg.what == 1)
				service.sendBroadcast(new Intent("action_balance_update"));
			else if (msg.what == 2)
				service.sendBroadcast(new Intent("action_rp_update"));
		} catch (Exception e) {
			// Any exception ends the whole batch, so messages after a failing one in the array are
			// not processed.
			Log.e("TaoPhoneService",(new StringBuilder("handleMessage exception:")).append(e.getMessage()).toString());
		}
	}
}
