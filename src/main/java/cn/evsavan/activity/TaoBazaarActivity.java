/*
 * Lists store goods in a pull-to-load list and opens the detail screen for a tapped item. onCreate
 * shows a progress dialog and starts the first query. Later pages are requested through
 * loadGoodsPage, and onLoadMore schedules GoodsLoadMoreRunnable on the handler two seconds after
 * each pull. goods holds every item shown, and onItemClick indexes it by list position.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.free.R;
import cn.evsavan.view.ImageLoader;
import cn.evsavan.view.LoadMoreListener;
import cn.evsavan.view.XListView;

import com.request.task.ProtocolTask;

import org.json.JSONArray;

/**
 * 淘市商品列表
 */
public class TaoBazaarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener {

	ImageLoader loadingView;
	TextView tipsView;
	XListView goodsList;
	int page = 0;
	// 显示在页面中的全部商品
	JSONArray goods;
	// 一次返回的新页面的商品
	JSONArray newGoods = null;
	GoodsAdapter goodsAdapter;
	private Handler handler;
	// 购买记录
	private TextView recordButton;
	
	/**
	 * 请求指定页的商品
	 */
	static void loadGoodsPage(TaoBazaarActivity activity, int pageIndex) {
		new ProtocolTask(activity, new GoodsPageProtocol(activity, pageIndex)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bazaar);
		setTitleBar(this, R.string.bazaar_title);
		
		tipsView = (TextView) findViewById(R.id.tv_tishi);
		goodsList = (XListView) findViewById(R.id.lv_goods);
		goodsList.enablePullLoad();
		recordButton = (TextView) findViewById(R.id.tv_shopRecord);
		recordButton.setOnClickListener(this);
		
		loadingView = new ImageLoader();
		
		goodsAdapter = new GoodsAdapter(this);
		goodsList.setAdapter(goodsAdapter);
		goodsList.setPullListener(this);
		goodsList.setOnItemClickListener(this);
		goodsList.setOnScrollListener(scrollListener);
		
		// Created in onCreate, so the handler is bound to the main looper and the delayed
		// load-more runnables run on the UI thread.
		handler = new Handler();
		
		showProgress("", "正在连接服务器...", true, false);
		new ProtocolTask(this, new GoodsQueryProtocol(this)).start();
	}
	
	/**
	 * 加载更多，延迟 2 秒执行
	 */
	@Override
	public final void onLoadMore() {
		// The delay is 2 * 1000 = 2000 ms, and each pull posts its own runnable.
		handler.postDelayed(new GoodsLoadMoreRunnable(this), 2 * 1000);
	}
	
	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener scrollListener = new GoodsScrollListener(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_left: // 左上角的返回按钮
			finish();
			break;
		case R.id.tv_shopRecord:
			ActivityNavigator.startActivity(this, TaoBazaarPRecordAct.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// position is used directly as the index into goods; a bad index or missing key
			// throws, is caught, and the tap opens nothing.
			String waresId = goods.getJSONObject(position).getString("waresId");
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen receives only the item's waresId string in its extras.
			bundle.putString("waresId", waresId);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
