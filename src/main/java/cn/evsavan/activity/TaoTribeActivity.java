/*
 * Lists the tribe's topics and opens them. loadTopics shows progress and starts a RequestTask with
 * TribeListCallback, which replaces topics and refreshes TribeListAdapter. A row tap, or a tap on
 * a row's praise count (tagged with its position by the adapter), opens GambitDetailActivity with
 * the topic's fields. The publish button opens SendGambitActivity. onActivityResult reloads the
 * list when either screen reports a change.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsavan.free.R;

import com.app.net.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 淘部落：话题列表
 */
public class TaoTribeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Reads topics directly, so reassigning topics and notifying this adapter shows the new list.
	 */
	TribeListAdapter topicAdapter;
	TextView tipView;
	/**
	 * Empty until the first load, so the list shows no rows; TribeListCallback swaps in the
	 * server's array.
	 */
	JSONArray topics = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taotribe);
		setTitleBar(this, R.string.taotribe_title);

		tipView = (TextView) findViewById(R.id.tv_tishi);
		ListView topicList = (ListView) findViewById(R.id.lv_taobuluo);
		topicAdapter = new TribeListAdapter(this);
		topicList.setAdapter(topicAdapter);
		topicList.setOnItemClickListener(this);
		// Handled by this activity's onClick; the adapter also sends praise taps here.
		findViewById(R.id.tv_fabiao).setOnClickListener(this);

		loadTopics();
	}

	void loadTopics() {
		// The dialog is not cancelable; TribeListCallback dismisses it when the reply arrives.
		showProgress("", "正在连接服务器...", true, false);
		new RequestTask(this, new TribeListCallback(this)).start();
	}

	// 打开话题详情；praise 为 true 时打开即点赞
	void openTopic(int position, boolean praise) {
		// Null when position is past the array, for example after a reload shrank the list, and
		// then nothing opens.
		JSONObject topic = topics.optJSONObject(position);
		if (topic == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("uid", topic.optString("uid"));
		bundle.putString("content", topic.optString("content"));
		bundle.putString("themeId", topic.optString("themeId"));
		bundle.putInt("praiseCount", topic.optInt("praiseCount"));
		bundle.putInt("stepCount", topic.optInt("stepCount"));
		bundle.putInt("comment", topic.optInt("comment"));
		// true only from the praise count's tap; a row tap passes false.
		bundle.putBoolean("ZANCAI", praise);
		// Request code 0 is what onActivityResult checks for the detail screen.
		startActivityForResult(new Intent(this, GambitDetailActivity.class).putExtras(bundle), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openTopic(position, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fabiao:
			startActivityForResult(new Intent(this, SendGambitActivity.class), 1);
			break;
		case R.id.tv_zan:
			// The tag is the row position set by TribeListAdapter.getView.
			openTopic((Integer) v.getTag(), true);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// && binds tighter than ||: a reload follows either request 0 whose data has isDian set,
		// whatever its result code, or request 1 that ended with RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		// 详情里的计数有变化，或发表了新话题：刷新列表
		if (requestCode == 0 && data != null && data.getBooleanExtra("isDian", false) || requestCode == 1 && resultCode == RESULT_OK) {
			loadTopics();
		}
	}
}
