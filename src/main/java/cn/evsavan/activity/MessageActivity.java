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

    boolean[] arrayOfBoolean = new boolean[categories.length];

    Iterator localIterator = this.messages.iterator();
    int i;
    while (localIterator.hasNext()) {
      String str1 = ((NoticeItem)localIterator.next()).getCategory();
      for (int j = 0; j < arrayOfBoolean.length; j++) {
        if (!categories[j].equals(str1))
          continue;
        arrayOfBoolean[j] = true;
      }
    }

    // add a placeholder entry for every category that has no message
    i = 0;
    while (i < arrayOfBoolean.length) {
      if (!arrayOfBoolean[i]) {
        NoticeItem localNoticeItem = new NoticeItem();
        localNoticeItem.setCategory(categories[i]);
        localNoticeItem.setContent("暂时没有" + categories[i] + "消息!");
        localNoticeItem.setTime(System.currentTimeMillis());
        this.messages.add(localNoticeItem);
      }
      i++;
    }

    this.adapter.notifyDataSetChanged();
  }

  public final Drawable loadIcon(String paramString)
  {
    int i = this.imageCache.getCount();
    Bitmap localBitmap = null;
    int j = 0;
    while (j < i) {
      localBitmap = this.imageCache.get(paramString, j);
      if (localBitmap != null)
          break;

      j++;
    }
    StateListDrawable localStateListDrawable = null;
    if (localBitmap != null) {
      localStateListDrawable = new StateListDrawable();
      localStateListDrawable.addState(new int[0], new BitmapDrawable(localBitmap));
    }

    return localStateListDrawable;
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId()) {
    default:
      break;
    case R.id.iv_title_left:
      finish();
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    setContentView(R.layout.activity_msg);
    setTitleBar(this, R.string.msg_title);

    this.account = AppSession.getInstance(this).getUser().getUserId();
    ListView localListView = (ListView)findViewById(R.id.lv_msg);
    localListView.setOnItemClickListener(this);

    this.imageCache = new ImageCache(this, this.handler, "News");
    this.imageCache.load();

    MessageAdapter locall = new MessageAdapter(this);
    this.adapter = locall;
    localListView.setAdapter(locall);

    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("action_notice_center");
    registerReceiver(this.noticeReceiver, localIntentFilter);

    refreshMessages();

    Intent localIntent = new Intent(this, TaoPhoneService.class);
    localIntent.setAction("action_message_update");
    startService(localIntent);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.noticeReceiver);
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    NoticeItem localNoticeItem = (NoticeItem)this.messages.get(paramInt);

    Intent localIntent = new Intent(this, MsgDetailActivity.class);
    localIntent.putExtra("category", localNoticeItem.getCategory());
    startActivity(localIntent);
  }
}
