/*
 * Drives the home screen: onCreateView binds the views and routes each listed click to onClick,
 * which opens other screens only while the session user's account is valid. onActivityCreated
 * registers a broadcast receiver for three actions, creates handler and then calls refreshPage,
 * which needs handler to post the progress tick. refreshPage reads the session UserAccount to show
 * grade, rp progress and pending awards, and showAwards shows those awards one entry at a time.
 * Static helpers let companion classes such as the receiver, tasks and threads change fragment
 * state.
 */
package cn.evsavan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evsavan.bean.UserAccount;
import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.app.MessagePointChecker;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.free.R;

import com.async.task.TaskRunner;
import com.wjt.bubble.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	TextView noticeText;

	TextView accountText;

	TextView phoneText;

	TextView taobiText;

	TextView minuteText;

	private View morePanel;

	private View settingPanel;

	TextView gradeText;

	TextView progressText;

	private TextView maxProgressText;

	ProgressBar rpProgressBar;

	View awordsLayout;

	View awordsIcon;

	private TextView awordText;

	private View popPanel;

	View pointIcon;

	View msgPointIcon;

	View tipsView;

	private View tips2View;

	View settingIcon;

	TextView upgradeText;

	TextView addRpText;

	/**
	 * Target rp value from the user; refreshPage sets it from getRpValue.
	 */
	int totalProgress = 0;

	private int maxProgress = 100;

	Handler handler;

	/**
	 * Value shown when a refresh starts: totalProgress minus the newly added rp, so the display
	 * can count up from the old value.
	 */
	int currentProgress = 0;

	/**
	 * Tick step set in refreshPage to a tenth of the added rp, never below 1; for example, 25
	 * added gives 2 and 7 added gives 1.
	 */
	int animStep = 1;

	/**
	 * True between onResume and onPause.
	 */
	boolean resumed;

	/**
	 * Set by enableGuides and cleared when the setting icon is clicked; while true, opening the
	 * setting panel also shows tips2View.
	 */
	boolean guidesShown;

	/**
	 * Stays true until disableUpdateCheck runs; while it is true, every onResume starts a
	 * MessageThread.
	 */
	boolean needUpdateCheck = true;

	/**
	 * Parsed from the user's awards JSON; showAwards replaces each entry it displays with null, so
	 * repeated calls move to the next entry.
	 */
	private JSONArray awardList;

	Handler refreshHandler = new HomeMessageHandler(this);

	/**
	 * 继续动画
	 */
	Runnable tickRunnable = new ProgressTicker(this);

	/**
	 * The receiver registered here is unregistered in onDestroy, so each registration is matched
	 * by one removal.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_rp_update");
		intentFilter.addAction("action_notice_center");
		intentFilter.addAction("action_show_guides");
		getActivity().registerReceiver(updateReceiver, intentFilter);
		handler = new Handler();
		refreshPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8811 is the request code used when the rlyt_tpp item starts MainActivity, so any return
		// from that screen refreshes the account and checks rewards, whatever the result code.
		if (8811 == requestCode) {
			ActivityNavigator.refreshAccount(getActivity());
			ActivityNavigator.checkRewards(getActivity());
		}
	}

	@Override
	public void onClick(View view) {
		UserAccount userAccount = AppSession.getInstance(getActivity()).getUser();

		// When the account is not valid, every click does nothing.
		if (userAccount.isAccountValid()) {
			switch (view.getId()) {
			case R.id.llyt_account:
				ActivityNavigator.startActivity(getActivity(), AccountActivity.class);
				break;
			case R.id.llyt_recharge:
				ActivityNavigator.startActivity(getActivity(), RechargeActivity.class);
				break;
			case R.id.llyt_vip:
				ActivityNavigator.startActivity(getActivity(), VipActivity.class);
				break;
			case R.id.llyt_share:
				ActivityNavigator.startActivity(getActivity(), ShareActivity.class);
				break;
			case R.id.llyt_recommend:
				ActivityNavigator
						.startActivity(getActivity(), RecommendActivity.class);
				break;
			case R.id.iv_setting:
				guidesShown = false;
				tips2View.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(),
						SettingActivity.class);
				// The view's tag carries the guides flag into SettingActivity and is then reset to
				// false, so later clicks open settings without guides.
				intent.putExtra("guides", (Boolean) (view.getTag()));
				getActivity().startActivity(intent);
				view.setTag(false);
				break;
			case R.id.iv_message:
				// 显示消息中心
				ActivityNavigator.startActivity(getActivity(), MessageActivity.class);
				break;
			case R.id.iv_server:
				ActivityNavigator.startActivity(getActivity(), ServerActivity.class);
				break;
			case R.id.rlty_checkin:
				ActivityNavigator.startActivity(getActivity(), CheckinActivity.class);
				break;
			case R.id.rlyt_rp:
				ActivityNavigator.startActivity(getActivity(), UpgradeGiftActivity.class);
				break;
			case R.id.iv_huafei:
				ActivityNavigator.startActivity(getActivity(), ExchangeActivity.class);
				break;
			case R.id.iv_add:
			case R.id.llyt_more:
				// Toggles the more panel; on hide, the panel is set GONE right after its out
				// animation starts.
				if (morePanel.getVisibility() == View.VISIBLE) {
					// 二次点击隐藏菜单
					popPanel.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.home_more_out));
					morePanel.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.home_more_bg_out));
					morePanel.setVisibility(View.GONE);
				} else {
					morePanel.setVisibility(View.VISIBLE);
					popPanel.setVisibility(View.VISIBLE);
					morePanel.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.home_more_bg_in));
					popPanel.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.home_more_in));
				}
				break;
			case R.id.iv_awords:
				// 领取奖励
				if (!NetworkUtils.isNetworkAvailable()) {
					showNetErrorDialog();
					break;
				}
				new AwardGrantTask(this)
						.execute();
				break;
			case R.id.rlyt_more:
				// The pop panel always closes here, while the setting panel toggles and tips2View
				// follows it only when guidesShown is true.
				popPanel.setVisibility(View.GONE);
				if (settingPanel.getVisibility() == View.VISIBLE) {
					settingPanel.setVisibility(View.GONE);
					tips2View.setVisibility(View.GONE);
				} else {
					if (guidesShown) {
						tips2View.setVisibility(View.VISIBLE);
					}
					settingPanel.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_dialer: {
				// Dialer and contact open the same TaoPhoneHome screen and differ only in the
				// "tab" extra, 0 versus 2.
				Intent i = new Intent(getActivity(), TaoPhoneHome.class);
				i.putExtra("tab", 0);
				getActivity().startActivity(i);
			}
				break;
			case R.id.iv_contact: {
				Intent i = new Intent(getActivity(), TaoPhoneHome.class);
				i.putExtra("tab", 2);
				getActivity().startActivity(i);
			}
				break;
			case R.id.btn_recharge: {
				ActivityNavigator.startActivity(getActivity(), RechargeActivity.class);
			}
				break;
			case R.id.btn_fuhaobang: {
				ActivityNavigator.startActivity(getActivity(), TaoFuhaobangActivity.class);
			}
				break;
			case R.id.iv_taomarket: {
				ActivityNavigator.startActivity(getActivity(), TaoMarketActivity.class);
			}
				break;
			case R.id.rlyt_tkd: {
				ActivityNavigator.startActivity(getActivity(), TaoIslandActivity.class);
			}
				break;
			case R.id.rlyt_tsc: {
				ActivityNavigator.startActivity(getActivity(), TaoBazaarActivity.class);
			}
				break;
			case R.id.rlyt_tgs: {
				ActivityNavigator.startActivity(getActivity(), TaoMarketActivity.class);
			}
				break;
			case R.id.rlyt_tpp: {
				// Sends the session user's account and password as extras; the result with code
				// 8811 comes back to onActivityResult.
				Intent paopaoIntent = new Intent(getActivity(), MainActivity.class);
				paopaoIntent.setAction("com.wjt.evsavan");
				Bundle b = new Bundle();
				b.putString("account", AppSession.getInstance(getActivity()).getUser().getAccount());
				b.putString("password", AppSession.getInstance(getActivity()).getUser().getPassword());
				paopaoIntent.putExtras(b);
				startActivityForResult(paopaoIntent, 8811);
			}
				break;
			case R.id.rlyt_tbl: {
				ActivityNavigator.startActivity(getActivity(), TaoTribeActivity.class);
			}
				break;
			case R.id.rlyt_awords:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		noticeText = (TextView) view.findViewById(R.id.tv_notice);
		rpLayout=(RelativeLayout) view.findViewById(R.id.rlyt_renpinzhi);
		// Sets the background alpha to 204, which is 80% of 255.
		rpLayout.getBackground().setAlpha((int)(255*0.8));
		accountText = (TextView) view.findViewById(R.id.tv_account);
		phoneText = (TextView) view.findViewById(R.id.tv_phone);
		taobiText = (TextView) view.findViewById(R.id.tv_taobi);
		minuteText = (TextView) view.findViewById(R.id.tv_minute);

		morePanel = view.findViewById(R.id.llyt_more);
		settingPanel = view.findViewById(R.id.llyt_set);

		gradeText = (TextView) view.findViewById(R.id.tv_grade);
		progressText = (TextView) view.findViewById(R.id.tv_progress);
		maxProgressText = (TextView) view.findViewById(R.id.tv_maxprogress);
		rpProgressBar = (ProgressBar) view.findViewById(R.id.pb_rp);
		awordsLayout = view.findViewById(R.id.rlyt_awords);
		awordText = (TextView) view.findViewById(R.id.tv_aword);
		awordsIcon = view.findViewById(R.id.iv_awords);

		popPanel = view.findViewById(R.id.llyt_pop);

		pointIcon = view.findViewById(R.id.iv_point);
		msgPointIcon = view.findViewById(R.id.iv_msgpoint);
		tipsView = view.findViewById(R.id.tv_tips);
		tips2View = view.findViewById(R.id.tv_tips2);
		settingIcon = view.findViewById(R.id.iv_setting);
		upgradeText = (TextView) view.findViewById(R.id.tv_uprade);
		addRpText = (TextView) view.findViewById(R.id.tv_addrp);
		// Every id here must exist in the layout, because findViewById returning null would make
		// setOnClickListener throw.
		int[] clicks = new int[] { R.id.rlyt_more, R.id.iv_setting,
				R.id.iv_message, R.id.iv_server, R.id.iv_contact,
				R.id.iv_dialer, R.id.iv_huafei, R.id.rlty_checkin,
				R.id.iv_taomarket, R.id.iv_paopao, R.id.iv_add,
				R.id.llyt_recommend, R.id.llyt_share, R.id.llyt_vip,
				R.id.llyt_recharge, R.id.llyt_account, R.id.iv_awords,
				R.id.llyt_more, R.id.rlyt_awords, R.id.rlyt_tbl,
				R.id.rlyt_tgs, R.id.rlyt_tkd, R.id.rlyt_tpp, R.id.rlyt_tsc,
				R.id.btn_recharge, R.id.rlyt_rp,R.id.btn_fuhaobang };
		for (int id : clicks) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}
	private RelativeLayout rpLayout;
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);
		// Removing pending ticks stops tickRunnable from running on a destroyed fragment.
		handler.removeCallbacks(tickRunnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// Closes the menus and the guide tip, so the fragment always comes back with them hidden.
		morePanel.setVisibility(View.GONE);
		settingPanel.setVisibility(View.GONE);
		tips2View.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		UserAccount userAccount = AppSession.getInstance(getActivity()).getUser();
		if (userAccount.getAddedRp() > 0 || userAccount.getAwardsJson() != null && userAccount.getAwardsJson().length() > 10) {
			getArguments().getInt("tab");
		}
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("ISUPDATA_DATA",
						Activity.MODE_PRIVATE);
		// A stored flag of "2" forces a message check even after needUpdateCheck is false; the
		// flag is then written as "1", so the next resume skips it unless it is set to "2" again.
		String updateFlag = sharedPreferences.getString("ISUPDATE", "");
		if (needUpdateCheck || "2".equals(updateFlag)) {
			new MessageThread(this).start();
			sharedPreferences.edit().putString("ISUPDATE", "1").commit();
		}
		ActivityNavigator.refreshAccount(getActivity());
		// PlayerStatsUpdater runs one second later on taobiText's message queue.
		taobiText.postDelayed(new PlayerStatsUpdater(this), 1000);
	}

	/**
	 * 刷新页面
	 */
	final synchronized void refreshPage() {
		try {
			UserAccount userAccount = AppSession.getInstance(getActivity()).getUser();
			// 检查是否升级了
			String grade = userAccount.getGrade();
			String bonus = userAccount.getUpgradeBonus();
			// With no upgrade bonus, the grade is shown at once; otherwise the "+bonus" text
			// animates and CountdownAnimListener receives the grade and bonus.
			if (TextUtils.isEmpty(bonus)) {
				gradeText.setText(grade);
			} else {
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.gift_checked_in);
				upgradeText.startAnimation(anim);
				upgradeText.setText("+" + bonus);
				anim.setAnimationListener(new CountdownAnimListener(this, grade,
						bonus));
			}

			totalProgress = userAccount.getRpValue();
			maxProgress = userAccount.getMaxRpValue();
			rpProgressBar.setMax(maxProgress);
			maxProgressText.setText("/" + maxProgress);
			// 检查等级是否变化了
			int addProgress = userAccount.getAddedRp();
			// Example: rp 120 with 30 just added shows 90 on the bar, sets animStep to 3 and posts
			// the first tick after one second.
			currentProgress = totalProgress - addProgress;
			progressText.setText(currentProgress + "");
			rpProgressBar.setProgress(currentProgress);

			if (addProgress > 0) {
				animStep = addProgress / 10;
				if (animStep <= 0) {
					animStep = 1;
				}
				progressText.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.home_progress_change));
				handler.postDelayed(tickRunnable, 1000);
				String nextAdd = addProgress + "";
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.gift_checked_in);
				addRpText.startAnimation(anim);
				addRpText.setText("+" + nextAdd);
				anim.setAnimationListener(new ClearTextAnimListener(this));
			}

			String awordStr = userAccount.getAwardsJson();
			// Awards are parsed only when the JSON is non-null; any exception, including a parse
			// failure, is printed and the remaining steps of the refresh are skipped.
			if (awordStr != null) {
				awardList = new JSONArray(awordStr);
				showAwards();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示奖励提示
	 *
	 * @throws JSONException
	 */
	final void showAwards() throws JSONException {
		// needUpdate starts true for any non-empty list and is cleared only when text is built. So
		// a list holding only nulls, or whose first non-null entry has an empty "awards" array,
		// clears the stored awards and refreshes the account.
		boolean needUpdate = false;
		if (awardList != null && awardList.length() > 0) {
			needUpdate = true;
			// The loop stops after the first non-null entry, so each call shows at most one entry.
			for (int i = 0, j = awardList.length(); i < j; i++) {
				if (awardList.isNull(i)) {
					continue;
				}
				JSONObject entry = awardList.getJSONObject(i);
				// A missing "awards" key throws JSONException to the caller.
				JSONArray array = entry.getJSONArray("awards");
				StringBuilder builder = new StringBuilder();
				if (array != null && array.length() > 0) {
					for (int m = 0, n = array.length(); m < n; m++) {
						JSONObject child = array.getJSONObject(m);
						// Each award becomes a colored "+mount" followed by its type, and items
						// are joined by commas; for example, mount 5 and type X, then mount 2 and
						// type Y, give "+5X,+2Y" with the numbers colored.
						builder.append("<font color='#FF4F09'>+"
								+ child.getString("mount") + "</font>");
						if (m == n - 1) {
							builder.append(child.getString("awardType"));
						} else {
							builder.append(child.getString("awardType") + ",");
						}
					}
					if (!TextUtils.isEmpty(builder)) {
						needUpdate = false;
						awordsLayout.setVisibility(View.VISIBLE);
						awordsIcon.startAnimation(AnimationUtils.loadAnimation(
								getActivity(), R.anim.home_awords_in));
						// The entry's "seq" is kept on the icon's tag, where the award click code
						// can read it.
						awordsIcon.setTag(entry.get("seq"));
						awordText.setText(Html.fromHtml(builder.toString()));
						awardList.put(i, null);
					}
				}
				break;
			}
		}
		if (needUpdate) {
			// 没有待显示的奖励时清除本地存储
			AppSession.getInstance(getActivity()).getUser().clearAwards();
			ActivityNavigator.refreshAccount(getActivity());
		}
	}

	static void startRefreshTask(HomeFragment fragment) {
		// Runs HomeRefreshCallback for this fragment through a TaskRunner.
		new TaskRunner(fragment, new HomeRefreshCallback(fragment)).start();
	}

	/**
	 * 根据未读数量显示或隐藏提示点
	 */
	static void updateMessagePoints(HomeFragment fragment) {
		// Both dots use the same test: shown when the user's unread count is above zero and hidden
		// otherwise.
		if (MessagePointChecker.getInstance().getUnreadCount(
				AppSession.getInstance(fragment.getActivity()).getUser().getUserId()) > 0) {
			fragment.pointIcon.setVisibility(View.VISIBLE);
			fragment.msgPointIcon.setVisibility(View.VISIBLE);
		} else {
			fragment.pointIcon.setVisibility(View.GONE);
			fragment.msgPointIcon.setVisibility(View.GONE);
		}
	}

	static void enableGuides(HomeFragment fragment) {
		fragment.guidesShown = true;
	}

	static void disableUpdateCheck(HomeFragment fragment) {
		fragment.needUpdateCheck = false;
	}

	/**
	 * Shows the prize notice and lets it scroll.
	 */
	final void showPrizeNotice() {
		noticeText.setVisibility(View.VISIBLE);
		noticeText.setSelected(true);
	}

	/**
	 * 更新广播器
	 */
	private BroadcastReceiver updateReceiver = new ActionReceiver(this);
}
