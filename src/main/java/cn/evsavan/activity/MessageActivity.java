/*
 * Shows the signed-in account's notices grouped by category, and opens a detail screen for the
 * tapped row. onCreate builds the list and adapter and starts the image cache. It then registers a
 * receiver for the notice-center action, fills the list through refreshMessages, and starts the
 * service with the message-update action. refreshMessages replaces the messages list, which the
 * adapter refresh and onItemClick both read, so row positions map straight to list indexes.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evsavan.app.AppSession;
import cn.evsavan.app.ImageCache;
import cn.evsavan.app.MessagePointChecker;
import cn.evsavan.data.NoticeItem;
import cn.evsavan.free.R;
import cn.evsavan.service.TaoPhoneService;

import java.util.Iterator;
import java.util.List;

public class MessageActivity extends BaseActivity
  implements AdapterView.OnItemClickListener
{
  private MessageAdapter adapter;
  String account;
  ImageCache imageCache;
  List messages;
  BroadcastReceiver noticeReceiver = new NoticeReceiver(this);

  private Handler handler = new MessageHandler(this);

  static String[] categories = new String[0];

  final void refreshMessages()
  {
    this.messages = MessagePointChecker.getInstance().loadMessages(this.account);

    // Each flag matches a category by index. The inner loop does not stop at the first match, so a
    // name listed twice in categories gets both flags set. Items whose category is not listed set
    // no flag and stay in the list.
    boolean[] hasMessage = new boolean[categories.length];

    Iterator iterator = this.messages.iterator();
    int i;
    while (iterator.hasNext()) {
      String category = ((NoticeItem)iterator.next()).getCategory();
      for (int j = 0; j < hasMessage.length; j++) {
        if (!categories[j].equals(category))
          continue;
        hasMessage[j] = true;
      }
    }

    // add a placeholder entry for every category that has no message
    i = 0;
    while (i < hasMessage.length) {
      if (!hasMessage[i]) {
        NoticeItem placeholder = new NoticeItem();
        placeholder.setCategory(categories[i]);
        placeholder.setContent("暂时没有" + categories[i] + "消息!");
        // For example, with categories A and B and only A items loaded, one B placeholder stamped
        // with the current time is appended after the loaded items.
        placeholder.setTime(System.currentTimeMillis());
        this.messages.add(placeholder);
      }
      i++;
    }

    // This needs the adapter to exist, which is why onCreate creates it before the first refresh.
    this.adapter.notifyDataSetChanged();
  }

  public final Drawable loadIcon(String category)
  {
    // Tries each cache slot from 0 up and keeps the first bitmap found for the category. With
    // three slots where slot 0 is empty and slot 1 holds one, slot 1 is used. The result is null
    // when no slot has one.
    int places = this.imageCache.getCount();
    Bitmap bitmap = null;
    int j = 0;
    while (j < places) {
      bitmap = this.imageCache.get(category, j);
      if (bitmap != null)
          break;

      j++;
    }
    StateListDrawable icon = null;
    if (bitmap != null) {
      icon = new StateListDrawable();
      // An empty state set matches every view state, so the bitmap shows in all states.
      icon.addState(new int[0], new BitmapDrawable(bitmap));
    }

    return icon;
  }

  public void onClick(View view)
  {
    switch (view.getId()) {
    default:
      break;
    case R.id.iv_title_left:
      finish();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_msg);
    setTitleBar(this, R.string.msg_title);

    this.account = AppSession.getInstance(this).getUser().getUserId();
    ListView listView = (ListView)findViewById(R.id.lv_msg);
    listView.setOnItemClickListener(this);

    this.imageCache = new ImageCache(this, this.handler, "News");
    this.imageCache.load();

    this.adapter = new MessageAdapter(this);
    listView.setAdapter(this.adapter);

    IntentFilter filter = new IntentFilter();
    filter.addAction("action_notice_center");
    registerReceiver(this.noticeReceiver, filter);

    refreshMessages();

    Intent intent = new Intent(this, TaoPhoneService.class);
    intent.setAction("action_message_update");
    startService(intent);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate; without it the receiver would stay registered after
    // the activity is gone.
    unregisterReceiver(this.noticeReceiver);
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Placeholder rows are in messages too, so tapping one opens the detail screen for its
    // category.
    NoticeItem item = (NoticeItem)this.messages.get(position);

    Intent intent = new Intent(this, MsgDetailActivity.class);
    intent.putExtra("category", item.getCategory());
    startActivity(intent);
  }
}
