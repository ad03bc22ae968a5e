/*
 * Lets the user share a fixed promotional text to three social platforms and shows the reward the
 * server grants afterwards. onCreate sets the text on the social service and builds one row per
 * platform from three parallel arrays. Each row is tagged with its media so the shared click
 * listener can tell rows apart. reportShare starts a task with the share status, and showGift
 * renders the returned awards into giftView and animates it.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evsavan.free.R;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享Activity
 */
public class ShareActivity extends BaseActivity {
	
	/**
	 * shareMedia, shareIcons and shareTexts are parallel: index i of each describes the same row,
	 * so they must keep the same length and order.
	 */
	private static final SHARE_MEDIA[] shareMedia = new SHARE_MEDIA[] { SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE };
	private static final int[] shareIcons = new int[] { R.drawable.icon_sina, R.drawable.icon_q, R.drawable.icon_qzone };
	private static final int[] shareTexts = new int[] { R.string.share_sina, R.string.share_tencentwb, R.string.share_tencentkj };
	TextView giftView;
	Context context;
	/**
	 * Created at field initialisation with a fixed descriptor and the social request type;
	 * onCreate sets the share text on it.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("sharing of gifts", RequestType.SOCIAL);
	private String shareContent = "#淘话费#，我注册淘话费获得20分钟话费，打败了全国30%的用户！注册最高赠送60分钟话费。这是一款非常趣、打电话又便宜到家的网络电话。精致的打泡泡游戏、签到赚话费、淘市赚淘币，非常与众不同。http://download.example/download.php";

	/**
	 * 分享完成后提交奖励请求
	 */
	static void reportShare(ShareActivity activity, MultiStatus status) {
		new ShareAwardTask(activity, status).execute();
	}
	
	/**
	 * 显示分享获得的奖励
	 */
	static void showGift(ShareActivity activity, JSONArray awards) {
		try {
			StringBuilder builder = new StringBuilder();
			int length = awards.length();
			for (int i = 0; i < length; i++) {
				JSONObject award = awards.getJSONObject(i);
				// Each award becomes "+" plus its mount plus its awardType with no separator, e.g.
				// mount 20 and type 分钟 gives "+20分钟".
				builder.append("+" + award.getString("mount")).append(award.getString("awardType"));
			}
			activity.giftView.setText(builder.toString());
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.gift_checked_in);
			// The duration is forced to 1000 ms whatever the animation resource specifies.
			animation.setDuration(1000L);
			activity.giftView.startAnimation(animation);
			animation.setAnimationListener(new GiftAnimationListener(activity));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		setTitleBar(this, R.string.share_title);
		
		giftView = (TextView) findViewById(R.id.tv_gift);
		context = this;
		
		socialService.setShareContent(shareContent);
		
		LinearLayout shareLayout = (LinearLayout) findViewById(R.id.llyt_share);
		shareLayout.removeAllViews();
		for (int i = 0 ; i < shareMedia.length; i++) {
			View view = RelativeLayout.inflate(this, R.layout.item_share, null);
			// The first row gets the top background and the last row gets the bottom one with its
			// divider hidden; with three media that gives top, middle, bottom.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.sl_item_up);
			} else if (i == shareMedia.length - 1) {
				view.setBackgroundResource(R.drawable.sl_item_down);
				view.findViewById(R.id.iv_line).setVisibility(View.INVISIBLE);
			} else {
				view.setBackgroundResource(R.drawable.sl_item_mid);
			}
			// The tag is how itemClickListener learns which platform a clicked row stands for.
			view.setTag(shareMedia[i]);
			view.setOnClickListener(itemClickListener);
			shareLayout.addView(view);
			
			ImageView shareIcon = (ImageView) view.findViewById(R.id.iv_share);
			shareIcon.setImageResource(shareIcons[i]);
			TextView shareText = (TextView) view.findViewById(R.id.tv_share);
			shareText.setText(shareTexts[i]);
			TextView shareGift = (TextView) view.findViewById(R.id.tv_share_gift);
			shareGift.setText(Html.fromHtml(getResources().getString(R.string.share_gift)));
		}
	}
	
	/**
	 * 分享列表项被点击
	 */
	private View.OnClickListener itemClickListener = new ShareItemClickListener(this);
	
	/**
	 * 分享状态监听
	 */
	SocializeListeners.MulStatusListener multiStatusListener = new ShareStatusListener(this);
}
