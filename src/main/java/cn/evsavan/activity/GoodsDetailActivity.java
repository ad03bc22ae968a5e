/*
 * Shows one goods item named by the "waresId" extra, whose detail is requested through
 * GoodsDetailCallback. The image pager gets one item_pic view per entry in picUrls and a row of
 * dot indicators. Each image loads on its own thread and reports to picHandler by page index. Each
 * resume reads the balance again and fetches the address through GoodsAddressCallback. A buy tap
 * checks balance against price and, for "physical" goods, a shipping address, then asks for
 * confirmation through GoodsBuyConfirmListener; requestBuy starts a GoodsBuyCallback request.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.view.CustomViewPager;
import cn.evsavan.view.MessageDialog;

import com.app.net.RequestTask;

import java.util.ArrayList;

/**
 * 商品详细内容
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	Context context;

	CustomViewPager viewPager;

	TextView goodsNameView;
	String goodsName;

	TextView titleView;

	TextView originalPriceView;
	TextView discountPriceView;

	TextView addressView;

	TextView changeAddressView;

	private Button buyButton;

	ArrayList pageViews;

	ImageView indicatorView;
	ImageView[] indicators;

	GoodsImagePagerAdapter pagerAdapter;
	
	LayoutInflater inflater;
	Boolean[] picRequested;

	String waresId = "";
	int price = 0;

	/**
	 * null means no shipping address is known; only "physical" goods require one before buying.
	 */
	String address = null;

	private double balance = 0;
	
	String[] picUrls = null;;
	
	String addressId = "";
	
	String goodsType = "";
	
	/**
	 * Marks only the dot at position as focused. A position outside the array leaves every dot
	 * unfocused.
	 */
	void selectIndicator(int position) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == position) {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	
	/**
	 * Creates one dot per list entry and hides the group when there is exactly one. Dots are
	 * appended without clearing the group, so a second call adds a second set. The sizes and
	 * margins are in pixels.
	 */
	void initIndicators(ArrayList list) {
		indicators = new ImageView[list.size()];
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		if (list.size() == 1) {
			group.setVisibility(View.GONE);
		} else {
			group.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < list.size(); i++) {
			indicatorView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			indicatorView.setLayoutParams(params);
			params.setMargins(8, 8, 8, 8);
			indicatorView.setLayoutParams(params);
			indicatorView.setPadding(0, 0, 0, 0);
			indicators[i] = indicatorView;
			if (i == 0) {
				indicatorView.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(indicatorView);
		}
	}
	
	/**
	 * Each call starts a separate thread. The index goes with the URL so the result sent to
	 * handler can be matched to its page.
	 */
	public static void loadPics(final String picUrl, final int index, final Handler handler) {
		new Thread(new ImageLoadTask(picUrl, handler, index)).start();
	}
	
	void requestBuy() {
		new RequestTask(this, new GoodsBuyCallback(this)).start();
	}
	
	/**
	 * Needs picUrls and inflater set; it clears pageViews, adds one view per URL and resets the
	 * pager to the first page.
	 */
	void initPager() {
		pageViews.clear();
		for (int i = 0; i < picUrls.length; i++) {
			pageViews.add(inflater.inflate(R.layout.item_pic, null));
		}
		pagerAdapter = new GoodsImagePagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new GoodsPageChangeListener(this));
		viewPager.setOnTouchListener(new GoodsPicTouchListener(this));
	}
	
	/**
	 * Built during field initialisation, so it is bound to the main thread on which the activity
	 * is created.
	 */
	Handler picHandler = new GoodsImageHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		setTitleBar(this, R.string.goodsdetail_title);
		context = this;
		
		inflater = LayoutInflater.from(context);
		
		balance = AppSession.getInstance(this).getUser().getBalance();

		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		goodsNameView = (TextView) findViewById(R.id.tv_goodsName);
		titleView = (TextView) findViewById(R.id.tv_title_detail);
		originalPriceView = (TextView) findViewById(R.id.tv_shijiPrice);
		// setFlags replaces the paint's flags with strike-through alone.
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
		discountPriceView = (TextView) findViewById(R.id.tv_youhuiPrice);
		addressView = (TextView) findViewById(R.id.tv_addAddress);
		changeAddressView = (TextView) findViewById(R.id.tv_xiugaiAddress);

		buyButton = (Button) this.findViewById(R.id.btn_buy);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras waresId stays "", and the detail request still starts.
			waresId = bundle.getString("waresId");
		}

		pageViews = new ArrayList();

		showProgress("", "正在连接服务器...", true, false);
		new RequestTask(this, new GoodsDetailCallback(this)).start();

		addressView.setOnClickListener(this);
		changeAddressView.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		// The balance is read and the address fetched on each resume, so a recharge or a change
		// made in UserAddressAct counts on return.
		balance = AppSession.getInstance(this).getUser().getBalance();
		new RequestTask(this, new GoodsAddressCallback(this)).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_addAddress : // 添加地址
				ActivityNavigator.startActivity(this, UserAddressAct.class);
				break;

			case R.id.tv_xiugaiAddress : // 修改地址
				ActivityNavigator.startActivity(this, UserAddressAct.class);
				break;

			case R.id.btn_buy : // 购买按钮
				// balance is read on each resume and price is 0 until the detail arrives, so a
				// tap before then passes this check.
				if (balance < price) { // 余额不足，去充值
					MessageDialog dialog = showChoiceDialog("对不起，您的账户余额不足，请充值后重试，谢谢！", "取消", "充值");
					if(dialog != null){
						dialog.setListener(new GoodsRechargeListener(this));
					}
				} else if ("physical".equals(goodsType) && address == null) {
						showOkDialog("请添加您的收货地址！");
				} else {
					MessageDialog dialog = showChoiceDialog("您将购买" + goodsName + "，花费" + price + "淘币！", "取消", "确定");
					dialog.setListener(new GoodsBuyConfirmListener(this));
				}
				break;
		
			case R.id.iv_title_left :
				finish();
				
				break;
		}
	}

}
