/*
 * Lists the notices of one category, passed in the "category" extra, for the signed-in user.
 * onCreate marks that category read and loads its details into the list that the adapter and
 * onItemClick share. It then broadcasts the notice-center action that MessageActivity registers
 * for. Either the list or the empty view is shown, depending on whether any details loaded.
 */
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

    String category = getIntent().getStringExtra("category");
    ((TextView)findViewById(R.id.tv_title)).setText(category);
    findViewById(R.id.iv_title_left).setOnClickListener(this);

    ListView listView = (ListView)findViewById(R.id.lv_msg);
    this.adapter = new MsgDetailAdapter(this);
    listView.setAdapter(this.adapter);
    listView.setOnItemClickListener(this);

    String userId = AppSession.getInstance(this).getUser().getUserId();
    MessagePointChecker.getInstance().markRead(userId, category, "1");

    // The category is marked read before its details are loaded and before the broadcast goes out.
    this.details = MessagePointChecker.getInstance().loadDetails(userId, category);
    this.adapter.notifyDataSetChanged();

    sendBroadcast(new Intent("action_notice_center"));

    View list = findViewById(R.id.lv_msg);
    // Exactly one of the two views is visible: with zero details the list is GONE and the empty
    // view VISIBLE, otherwise the reverse.
    int visibility;
    if (this.details.size() > 0) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }

    list.setVisibility(visibility);

    View emptyView = findViewById(R.id.llyt_none);
    if (this.details.size() == 0) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }

    emptyView.setVisibility(visibility);
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Only links that isActivityClass accepts navigate, and the screen then closes; any other link
    // leaves the tap with no effect.
    String link = ((NoticeItem)this.details.get(position)).getLink();
    if (isActivityClass(link)) {
      slideToActivity(this, link);
      finish();
    }
  }
}
