/*
 * Shows one topic whose author, text, id and counts come from intent extras. On every resume it
 * starts a request through GambitDetailCallback. Praise and step votes go through
 * GambitPraiseCallback with type 1 or -1, and pull-to-load runs GambitRefreshRunnable after a
 * delay. The changed flag is set here or through markChanged when counts change. The title-bar
 * back button and the back key both return it to the caller as the boolean extra "isDian" with
 * result code 0. Package-private fields are reachable from the callback classes in the same
 * package.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.free.R;
import cn.evsavan.view.LoadMoreListener;
import cn.evsavan.view.XListView;

import com.app.net.RequestTask;

import org.json.JSONArray;

/**
 * 话题详细内容
 */
public class GambitDetailActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {

	private TextView						nameView;
	private TextView						contentView;
	TextView								praiseView;
	TextView								stepView;
	TextView								commentCountView;
	private TextView						publishView;
	XListView								commentList;
	CommentListAdapter					commentAdapter;
	private Button							addCommentButton;

	private Handler						handler;

	private RelativeLayout					zanLayout;
	private RelativeLayout					caiLayout;
	
	TextView tipView;

	/**
	 * Starts empty.
	 */
	JSONArray								comments		= new JSONArray();

	private String							uid				= "";
	private String							content		= "";
	String									themeId			= "";
	int										praiseCount		= 0;
	int										stepCount		= 0;
	int										commentCount			= 0;

	/**
	 * Vote type values passed to vote: 1 for praise, -1 for step.
	 */
	private final int						ZAN				= 1;
	private final int						CAI				= -1;
	int										page	= 0;

	/**
	 * Stays false unless markChanged is called or a returned result carries counts different from
	 * the ones received at start.
	 */
	boolean			changed	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gambit);
		setTitleBar(this, R.string.taotribe_title);

		// Without extras, uid, content and themeId stay "" and the counts stay 0. A missing key
		// inside a present bundle gives null or 0.
		Bundle bundle = getIntent().getExtras();
		boolean isZan = false;
		if (bundle != null) {
			uid = bundle.getString("uid");
			content = bundle.getString("content");
			themeId = bundle.getString("themeId");
			praiseCount = bundle.getInt("praiseCount");
			stepCount = bundle.getInt("stepCount");
			commentCount = bundle.getInt("comment");
			isZan = bundle.getBoolean("ZANCAI");
		}
		// The "ZANCAI" extra sends a praise vote as soon as the screen opens.
		if (isZan) {
			vote(ZAN, themeId);
		}
		tipView = (TextView) findViewById(R.id.tv_tishi);
		zanLayout = (RelativeLayout) findViewById(R.id.rlyt_zan);
		caiLayout = (RelativeLayout) findViewById(R.id.rlyt_cai);
		nameView = (TextView) findViewById(R.id.tv_name);
		nameView.setText(uid);
		contentView = (TextView) findViewById(R.id.tv_content);
		contentView.setText(content);
		praiseView = (TextView) findViewById(R.id.tv_zan);
		praiseView.setText(praiseCount + "");
		stepView = (TextView) findViewById(R.id.tv_cai);
		stepView.setText(stepCount + "");
		commentCountView = (TextView) findViewById(R.id.tv_plNum);
		commentCountView.setText(commentCount + "");

		publishView = (TextView) findViewById(R.id.tv_fabiao);
		commentList = (XListView) findViewById(R.id.lv_pinglun);
		addCommentButton = (Button) findViewById(R.id.btn_tianjiaPl);

		commentAdapter = new CommentListAdapter(this);
		commentList.setAdapter(commentAdapter);
		commentList.enablePullLoad();
		commentList.setPullListener(this);

		handler = new Handler();

		publishView.setOnClickListener(this);
		addCommentButton.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		caiLayout.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from CommentActivity, so the detail is
		// requested again each time.
		showProgress("", "正在连接服务器...", true, false);
		new RequestTask(this, new GambitDetailCallback(this)).start();
	}

	// 按所有条目的高度设置列表高度
	static void setListViewHeight(XListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		int height = listView.getDividerHeight() * (count - 1) + totalHeight;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}

	void requestComments() {
		new RequestTask(this, new GambitCommentLoadCallback(this)).start();
	}

	void markChanged() {
		changed = true;
	}
	
	// 点赞、踩
	private void vote(int type, String themeId) {
		new RequestTask(this, new GambitPraiseCallback(this, type, themeId)).start();
	}
	
	@Override
	public void onLoadMore() {
		// The Handler was created in onCreate on the main thread, so the runnable runs there after
		// 2000 ms.
		handler.postDelayed(new GambitRefreshRunnable(this), 2 * 1000);
	}

	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 is handled; its extras carry the new counts.
		if (resultCode == 3) {
			Bundle bundle = data.getExtras();
			int praiseNum = bundle.getInt("praiseCount"); // 获取点赞的数量
			int stepNum = bundle.getInt("stepCount"); // 获取点踩的数量
			int commentNum = bundle.getInt("comment"); // 获取评论的数量
			
			// The comparison is against the counts received in the opening extras, which are never
			// updated here. Opening with 1 comment and getting back 2 sets changed.
			if(praiseNum != praiseCount || stepNum != stepCount || commentNum != commentCount){
				changed = true;
			}
			praiseView.setText(praiseNum + "");
			stepView.setText(stepNum + "");
			commentCountView.setText(commentNum + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_fabiao :
				ActivityNavigator.startActivity(this, SendGambitActivity.class);
				break;
			case R.id.btn_tianjiaPl :
				Intent intent = new Intent(this, CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("themeId", themeId);
				intent.putExtras(bundle);
				// Request code 0; the counts come back through onActivityResult.
				startActivityForResult(intent, 0);
				break;

			case R.id.iv_title_left :
				// Result code 0 with "isDian" tells the caller whether anything changed. The back
				// key builds the same result below.
				Intent result = new Intent();
				Bundle extras = new Bundle();
				extras.putBoolean("isDian", changed);
				result.putExtras(extras);
				setResult(0, result);
				finish();
				break;

			case  R.id.rlyt_zan :		
				vote(ZAN, themeId);
				
				break;
				
			case R.id.rlyt_cai :
				vote(CAI, themeId);
				break;
			default :
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After setting the result and finishing, the key event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent result = new Intent();
			Bundle extras = new Bundle();
			extras.putBoolean("isDian", changed);
			result.putExtras(extras);
			setResult(0, result);
			finish();
		}
		return super.onKeyDown(keyCode, event);	
	}
	
}
