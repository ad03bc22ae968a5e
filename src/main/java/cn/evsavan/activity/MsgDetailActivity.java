package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.app.MessagePointChecker;
import cn.evsavan.data.NoticeItem;
import cn.evsavan.free.R;

import java.util.List;

public class MsgDetailActivity extends BaseActivity
  implements AdapterView.OnItemClickListener
{
  private MsgDetailAdapter adapter;
  List details;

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

    String str1 = getIntent().getStringExtra("category");
    ((TextView)findViewById(R.id.tv_title)).setText(str1);
    findViewById(R.id.iv_title_left).setOnClickListener(this);

    ListView localListView = (ListView)findViewById(R.id.lv_msg);
    MsgDetailAdapter localMsgDetailAdapter = new MsgDetailAdapter(this);
    this.adapter = localMsgDetailAdapter;
    localListView.setAdapter(localMsgDetailAdapter);
    localListView.setOnItemClickListener(this);

    MessagePointChecker localMessagePointChecker = MessagePointChecker.getInstance();
    String str2 = AppSession.getInstance(this).getUser().getUserId();
    localMessagePointChecker.markRead(str2, str1, "1");

    List localList = MessagePointChecker.getInstance().loadDetails(str2, str1);
    this.details = localList;
    this.adapter.notifyDataSetChanged();

    sendBroadcast(new Intent("action_notice_center"));

    View localView1 = findViewById(R.id.lv_msg);
    int i;
    if (this.details.size() > 0) {
      i = 0;
    } else {
      i = 8;
    }

    localView1.setVisibility(i);

    View localView2 = findViewById(R.id.llyt_none);
    if (this.details.size() == 0) {
      i = 0;
    } else {
      i = 8;
    }

    localView2.setVisibility(i);
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str = ((NoticeItem)this.details.get(paramInt)).getLink();
    if (isActivityClass(str)) {
      slideToActivity(this, str);
      finish();
    }
  }
}
