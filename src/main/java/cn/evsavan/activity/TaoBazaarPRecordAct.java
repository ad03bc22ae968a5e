/*
 * Shows the user's purchase records from the store in a plain list. onCreate sets up the adapter
 * over records, attaches the scroll listener, shows a progress dialog and starts one query task.
 * onClick handles only the title's back button.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsavan.free.R;
import cn.evsavan.view.ImageLoader;

import com.request.task.ProtocolTask;

import org.json.JSONArray;

/**
 * 淘市购买记录
 */
public class TaoBazaarPRecordAct extends BaseActivity implements View.OnClickListener {

	ImageLoader loadingView;
	TextView tipsView;
	ListView recordList;
	JSONArray records;
	RecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobazrecord);
		setTitleBar(this, R.string.dballprecord_title);
		
		loadingView = new ImageLoader();
		tipsView = (TextView) findViewById(R.id.tv_tishi);
		recordList = (ListView) findViewById(R.id.lv_shop);
		recordAdapter = new RecordAdapter(this);
		// The adapter is attached before the query starts, so the list is already in place when
		// records arrive.
		recordList.setAdapter(recordAdapter);
		
		recordList.setOnScrollListener(scrollListener);
		
		showProgress("", "正在连接服务器...", true, false);
		ProtocolTask listQuery = new ProtocolTask(this, new GoodsRecordProtocol(this));
		listQuery.start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_left: // 左上角的返回按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener scrollListener = new RecordScrollListener(this);
}
