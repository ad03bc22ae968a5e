/*
 * Shows the user's account and balance and lists exchange packages, first from the JSON array
 * cached in settings under "exchange" and then by starting a QueryGoodsTask. showMeals inflates
 * one row per package and stores its code, name and price as tags on the row's buy button. Tapping
 * that button opens a confirmation dialog handled by ExchangeBuyListener. exchange checks the
 * network, records a "charge" event and starts a PayGoodsTask. showLackDialog offers a recharge
 * through ExchangeRechargeListener.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.view.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换窗口
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView					balanceView;
	private LinearLayout				mealContainer;
	
	/**
	 * Parallel to giftTextIds and giftIconIds: index k of a product type picks the text and icon
	 * views at the same index. For example, type "vip" is index 1 and fills tv_vip_gift and
	 * iv_vip_gift, so the three arrays must keep the same order and length.
	 */
	private final static String[]	productTypes	    = new String[] { "give", "vip", "display", "family","original" };
	
	private final static int[]	    giftTextIds			= new int[] { R.id.tv_give_gift, R.id.tv_vip_gift, R.id.tv_displycall_gift, R.id.tv_family_gift, R.id.tv_time_gift };
	
	private final static int[]  giftIconIds			= new int[] { R.id.iv_give_gift,
	                                                                  R.id.iv_vip_gift, R.id.iv_displycall_gift, R.id.iv_family_gift, R.id.iv_time_gift };
	
	/**
	 * Read from the session in onCreate; the value -1 is shown as blanks instead of a number.
	 */
	double balance = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		setTitleBar(this,R.string.charge_title);
		
		balanceView = (TextView) findViewById(R.id.tv_balance);
		mealContainer = (LinearLayout) findViewById(R.id.llyt_content);

		String name = AppSession.getInstance(this).getUser().getAccount();
		balance = AppSession.getInstance(this).getUser().getBalance();
		// A null account name or a balance of exactly -1 is replaced by two spaces before
		// formatting. Html.fromHtml then parses the formatted string as HTML.
		balanceView.setText(Html.fromHtml(String.format(getString(R.string.charge_balance), name == null ? "  " : name,
		        balance == -1 ? "  " : balance)));
		findViewById(R.id.bt_recharge).setOnClickListener(this);

		// Rendering the cached array first fills the list before any network reply arrives. A
		// cache that is not valid JSON is logged and skipped, and the query task is started either
		// way.
		String cache = AppSession.getInstance(this).getSettings().getString("exchange");
		if (cache != null) {
			try {
				showMeals(new JSONArray(cache));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		new QueryGoodsTask(this).execute();
	}
	
	// 淘币不足时提示充值
	void showLackDialog(String name, double lack) {
		MessageDialog ad = new MessageDialog(this);
		ad.setTitleText("淘币不足");
		// The message is HTML with font colour tags. lack is appended as a double, so 5 prints as
		// "5.0".
		ad.setMessage("兑换<font color='#DE5E00'>" + name + "</font>，还差<font color='#DE5E00'>" + lack
		        + "</font>淘币。亲，先充值淘币吧~");
		ad.setCancelButton(R.string.comm_know);
		ad.setButtons(new int[] { R.string.charge_charge });
		ad.setListener(new ExchangeRechargeListener(this));
		ad.show();
	}
	
	/**
	 * With no network only the error is shown: nothing is recorded and no task starts. Otherwise
	 * the event key is "dh_" plus the code, e.g. goodsCode "1001" gives "dh_1001".
	 */
	void exchange(String goodsCode, String name) {
		if (!NetworkUtils.isNetworkAvailable()) {
			showNetError(false);
		} else {
			startRecord("charge", String.format("dh_%s", goodsCode));
			new PayGoodsTask(this, goodsCode, name).execute();
		}
	}
	
	void showMeals(JSONArray meals) {
		try {
			// Clearing first lets a second call, after the cached list, replace the rows instead
			// of appending to them.
			mealContainer.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			int size = meals.length();
			for (int i = 0; i < size; i++) {
				JSONObject meal = meals.getJSONObject(i);
				View item = inflater.inflate(R.layout.item_charge_meal, null);
				// Each getString/getInt throws JSONException on a missing key. The single catch
				// ends the whole loop, so rows already added stay and later packages are dropped.
				String tip = meal.getString("tip");
				// Any tip text other than the three matched below keeps the ic_hot icon.
				int tipIconId = R.drawable.ic_hot;
				if (tip.equals("最热销")) {
					tipIconId = R.drawable.ic_hot;
				} else if (tip.equals("最划算")) {
					tipIconId = R.drawable.ic_free;
				} else if (tip.equals("最霸气")) {
					tipIconId = R.drawable.ic_baqi;
				}
				((ImageView) item.findViewById(R.id.iv_type_meal)).setImageResource(tipIconId);
				((TextView) item.findViewById(R.id.tv_name_meal)).setText(meal.getString("goodsName"));
				JSONArray products = meal.getJSONArray("products");
				int len = products.length();
				for (int j = 0; j < len; j++) {
					JSONObject product = products.getJSONObject(j);
					// A product whose type matches none of the five entries is ignored. A later
					// product with the same type overwrites the earlier text in the same view.
					for (int k = 0, plen = productTypes.length; k < plen; k++) {
						if (product.getString("type").equals(productTypes[k])) {
							TextView productView = (TextView) item.findViewById(giftTextIds[k]);
							productView.setText(product.getString("productName"));
							productView.setVisibility(View.VISIBLE);
							item.findViewById(giftIconIds[k]).setVisibility(View.VISIBLE);
							break;
						}
					}
				}
				((TextView) item.findViewById(R.id.tv_pro_meal)).setText(meal.getString("content"));
				View btnBuy = item.findViewById(R.id.bt_buy);
				// Tags keyed by string resource ids carry this package's code, name and price to
				// onClick.
				btnBuy.setTag(R.string.charge_buygoodsid, meal.getString("goodsCode"));
				String name = meal.getString("goodsName");
				// The dialog name is goodsName up to its first comma, e.g. "A,B" gives "A"; a name
				// without a comma is taken whole.
				btnBuy.setTag(R.string.charge_buyname, name.indexOf(",") < 0 ? name : name.substring(0, name.indexOf(",")));
				// The price is stored as an Integer tag and parsed back from its string form in
				// onClick.
				btnBuy.setTag(R.string.charge_buymoney, meal.getInt("price"));
				btnBuy.setOnClickListener(this);
				mealContainer.addView(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_recharge:
				ActivityNavigator.startActivity(this, RechargeActivity.class);
				break;
			case R.id.bt_buy:
				// Tags become strings by concatenation, so an absent tag would read as "null".
				String goodsCode = v.getTag(R.string.charge_buygoodsid) + "";
				int money = Integer.parseInt(v.getTag(R.string.charge_buymoney) + "");
				String name = v.getTag(R.string.charge_buyname) + "";
				MessageDialog ad = new MessageDialog(this);
				ad.setTitle(R.string.charge_buytitle);
				ad.setMessage("兑换<font color='#DE5E00'>" + name + "</font>，需要<font color='#DE5E00'>" + money + "</font>淘币");
				ad.setButtons(new int[] { R.string.comm_ok });
				// The listener receives the price, code and name of the tapped package.
				ad.setListener(new ExchangeBuyListener(this, money, goodsCode, name));
				ad.show();
				break;
			case R.id.iv_title_left :
				finish();
				break;
		}
	}
}
