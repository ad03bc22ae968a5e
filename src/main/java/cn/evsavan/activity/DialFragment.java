/*
 * The dial screen. Keypad buttons feed digits into a number field that cannot be edited directly,
 * and each change starts a contact search. The search results replace the call log list, and when
 * nothing matches, a new-number panel with an area lookup appears instead. Call log data comes
 * from the CallSessionTracker singleton: this fragment registers with it in onActivityCreated and
 * removes itself in onDestroy, and reloadData re-reads its map and list. A broadcast receiver
 * follows the same register and unregister pair. The helper listeners, receiver, handler and
 * search task are each given this fragment and can reach its package-visible views and fields.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsavan.adapter.CallLogAdapter;
import cn.evsavan.adapter.FilterAdapter;
import cn.evsavan.data.ContactInfo;
import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.app.AreaDatabase;
import cn.evsavan.free.R;
import cn.evsavan.model.ContactAlias;
import cn.evsavan.network.CallSessionTracker;
import cn.evsavan.network.ContactManager;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.NumberChangeListener;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.DigitsEditText;
import cn.evsavan.view.KeypadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 拨号界面
public class DialFragment extends BaseFragment implements View.OnClickListener, NumberChangeListener, KeypadListener {

	/**
	 * Index i matches the tag set on the keypad button at position i of keypadIds, so keyNumbers,
	 * keyLetters and keyCodes share one indexing: digits 1 to 9, then "*", "0", "#".
	 */
	final static String[] keyNumbers = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#" };
	/**
	 * Each entry is a regex character class holding the key's digit and its keypad letters in both
	 * cases, and "[0+]" also lets the 0 key match a plus sign; for example "[2ABCacb]" matches
	 * "2", "a" or "C".
	 */
	final static String[] keyLetters = new String[] { "[1]", "[2ABCacb]", "[3DEFdef]", "[4GHIghi]", "[5JKLjkl]", "[6MNOmno]", "[7PQRSpqrs]", "[8TUVtuv]",
			"[9WXYZwxyz]", "[*]", "[0+]", "[#]" };
	// 各按键对应的 DTMF 音
	final static int[] keyCodes = new int[] { ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4,
			ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9,
			ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P };
	/**
	 * The adapter is always given callCounts and callLogs together, both read from
	 * CallSessionTracker, here and again in reloadData.
	 */
	private CallLogAdapter callLogAdapter;
	private   Map callCounts;
	private   List callLogs;
	/**
	 * refreshCallLogs hides refreshView and shows progressView while an account refresh runs; a
	 * tap on the minute text only starts a refresh while refreshView is visible, so repeat taps
	 * during a refresh do nothing.
	 */
	View refreshView, progressView;
	ListView callLogList, filterList;
	View dialPad;
	DigitsEditText numberInput;
	View newNumLayout;
	TextView newNumText, areaText;
	private TextView minuteText;
	ImageView displayEyeIcon;
	Handler handler;
	ToneGenerator toneGenerator;
	 
	 View kefuView;
	/**
	 * Holds the current search results; updateResultViews reads its size to choose between the
	 * filter list and the new-number panel, so it must be non-null before the first number change.
	 */
	List filteredList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		callLogAdapter = new CallLogAdapter();

		callCounts =  CallSessionTracker.getInstance().getLogMap();
		callLogs =   CallSessionTracker.getInstance().getLogList();
		callLogAdapter.setData(callCounts, callLogs);
		callLogList.setAdapter(callLogAdapter);
		// Paired with removeListener in onDestroy so the tracker's listener set stays balanced
		// with this fragment's lifetime.
		CallSessionTracker .getInstance().addListener(this);

		filterAdapter = new FilterAdapter();
		filterList.setAdapter(filterAdapter);
		// Created after filterList has its adapter and before any keypad input, because
		// updateResultViews calls size() on it.
		filteredList = new ArrayList();
		// 剩余分钟
		refreshMinutes();
		// Relies on displayEyeIcon already being bound in onCreateView, which Android runs before
		// onActivityCreated.
		refreshDisplayIcon(this);

		// 注册剩余分钟显示广播
		IntentFilter filter = new IntentFilter();
		// Both actions go to the one receiver, which is unregistered in onDestroy, so it stays
		// active while the fragment exists, not just while it is visible.
		filter.addAction("action_balance_update");
		filter.addAction("action_clear_keypadnum");
		getActivity().registerReceiver(balanceReceiver, filter);

		handler = new AreaMessageHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_dial, container, false);
		// 标题
		((TextView) v.findViewById(R.id.tv_title)).setText(R.string.dial_title);
		v.findViewById(R.id.iv_title_left).setOnClickListener(this);

		refreshView = v.findViewById(R.id.iv_refresh);
		progressView = v.findViewById(R.id.pb_refresh);
		minuteText = (TextView) v.findViewById(R.id.tv_minute);
		TextView tvKefuPhone = (TextView) v.findViewById(R.id.tv_kefu_phone);
		TextView tvDkPhone = (TextView) v.findViewById(R.id.tv_dk_phone);

		// This view's measured width is later used as the width of one digit when onNumberChanged
		// works out how many characters fit.
		digitWidthView = v.findViewById(R.id.tv_digit_idth);
		dialPad = v.findViewById(R.id.dialpad);
		numberInput = (DigitsEditText) v.findViewById(R.id.et_call_num);

		// The cursor is hidden and the input type is TYPE_NULL so the system soft keyboard does
		// not open; digits come only from the keypad buttons.
		numberInput.setCursorVisible(false); // 不显示光标
		numberInput.setInputType(InputType.TYPE_NULL);
		numberInput.setKeypadListener(this);
		kefuView = v.findViewById(R.id.viewkefu);
		newNumLayout = v.findViewById(R.id.rlyt_newNum);
		newNumText = (TextView) v.findViewById(R.id.tv_newnum);
		areaText = (TextView) v.findViewById(R.id.tv_area);

		displayEyeIcon = (ImageView) v.findViewById(R.id.iv_display_call);
		callLogList = (ListView) v.findViewById(R.id.lv_calllog);
		filterList = (ListView) v.findViewById(R.id.lv_filter);
		tvKefuPhone.setText(AppSession.getInstance(getActivity()).getSettings().getServicePhone());
		tvDkPhone.setText(AppSession.getInstance(getActivity()).getSettings().getCardServicePhone());

		// R.id.dialpad has no case in onClick, so a tap on the pad background falls to default and
		// does nothing, but the pad still takes the click.
		int[] clickIds = new int[] { R.id.tv_kefu_phone, R.id.tv_dk_phone, R.id.iv_show_dial, R.id.iv_gone_dial, R.id.iv_dial_call, R.id.iv_dial_del,
				R.id.dialpad };

		for (int id : clickIds)
			v.findViewById(id).setOnClickListener(this);

		int[] keypadIds = new int[] { R.id.iv_dial_1, R.id.iv_dial_2, R.id.iv_dial_3, R.id.iv_dial_4, R.id.iv_dial_5, R.id.iv_dial_6, R.id.iv_dial_7,
				R.id.iv_dial_8, R.id.iv_dial_9, R.id.iv_dial_xin, R.id.iv_dial_0, R.id.iv_dial_jin };

		// The tag is the key's index into keyNumbers, keyLetters and keyCodes, so the order of
		// keypadIds must match those arrays or a button would type the wrong character.
		for (int i = 0, len = keypadIds.length; i < len; i++) {
			v.findViewById(keypadIds[i]).setOnClickListener(clickListener);
			v.findViewById(keypadIds[i]).setTag(i);
		}

		refreshView.setOnClickListener(this);
		minuteText.setOnClickListener(this);

		// A long press on delete goes to longClickListener, apart from the single-step delete
		// handled in onClick.
		v.findViewById(R.id.iv_dial_del).setOnLongClickListener(longClickListener);
		v.findViewById(R.id.bt_addnew).setOnClickListener(this);
		v.findViewById(R.id.bt_addexist).setOnClickListener(this);

		// One touch listener is shared by the call log, the filter list and the new-number panel.
		callLogList.setOnTouchListener(touchListener);
		filterList.setOnTouchListener(touchListener);
		newNumLayout.setOnTouchListener(touchListener);

		displayEyeIcon.setOnClickListener(this);

		return v;
	}

	/**
	 * These listeners are field initializers built with this, so they exist before onCreateView
	 * hands them to the views.
	 */
	View.OnTouchListener touchListener = new KeypadTouchListener(this);

	View.OnClickListener clickListener = new DialKeyClickListener(this);

	View.OnLongClickListener longClickListener = new DialClearListener(this);

	private BroadcastReceiver balanceReceiver = new DialActionReceiver(this);

	/**
	 * editWidth 0 means the field has not been measured yet; textSize starts at 28 and
	 * onNumberChanged shrinks it by 2 down to 22.
	 */
	int editWidth = 0;
	int digitWidth = 0;
	private View digitWidthView;
	int textSize = 28;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in onActivityCreated.
		getActivity().unregisterReceiver(balanceReceiver);
		CallSessionTracker.getInstance().removeListener(this);
	}

 

	FilterAdapter filterAdapter;

 

	// 按拼音、名称、号码匹配联系人，并记录命中的部分
	static boolean matchContact(ContactInfo contact, Pattern textPattern, Pattern numberPattern) {
		// Clears all four match fields first so hits from an earlier query never linger. Pinyin,
		// name and aliases are tested with textPattern and the number with numberPattern, and
		// every hit is recorded, not just the first.
		boolean matched = false;
		Matcher pinyinMatcher = textPattern.matcher(contact.getPinyin());
		Matcher numberMatcher = numberPattern.matcher(contact.number);
		Matcher nameMatcher = textPattern.matcher(contact.name);
		contact.aliasMatch = null;
		contact.numberMatch = null;
		contact.nameMatch = null;
		contact.pinyinMatch = null;
		if (pinyinMatcher.find()) {
			contact.pinyinMatch = pinyinMatcher.group();
			matched = true;
		}
		if (nameMatcher.find()) {
			contact.nameMatch = nameMatcher.group();
			matched = true;
		}
		if (numberMatcher.find()) {
			contact.numberMatch = numberMatcher.group();
			matched = true;
		}
		// The loop keeps going after a hit, so when several aliases match, aliasMatch and
		// matchedAlias hold the last one.
		for (ContactAlias alias : contact.getAliases()) {
			Matcher aliasMatcher = textPattern.matcher(alias.getText());
			if (aliasMatcher.find()) {
				contact.aliasMatch = aliasMatcher.group();
				contact.matchedAlias = alias.getText();
				matched = true;
			}
		}
		return matched;
	}

	// 剩余分钟数
	final void refreshMinutes() {
		String minutes = AppSession.getInstance(getActivity()).getUser().getMinutes();
		// A null count shows two spaces before the minute unit instead of the text "null".
		minuteText.setText((minutes == null ? "  " : minutes) + "分钟");
	}

	// 刷新去电显号图标状态
	static void refreshDisplayIcon(DialFragment fragment) {
		// An empty or null expiry means there is no display service: the icon shows closed and its
		// selected state is left as it is.
		if (TextUtils.isEmpty(AppSession.getInstance(fragment.getActivity()).getUser().getDisplayExpiry())) {
			fragment.displayEyeIcon.setImageResource(R.drawable.ic_close);
		} else {
			// The icon and the selected state both follow the saved setting, because onClick
			// toggles from isSelected and must start from the same value.
			boolean enabled = AppSession.getInstance(fragment.getActivity()).getSettings().isDisplayEnabled();
			fragment.displayEyeIcon.setImageResource(enabled ? R.drawable.cb_eye_open : R.drawable.cb_eye_close);
			fragment.displayEyeIcon.setSelected(enabled);
		}
	}

	// 联网刷新，无网络时提示
	private void refreshCallLogs() {

		// With no network, only a dialog is shown and the refresh and progress views are left
		// unchanged.
		if (!NetworkUtils.isNetworkAvailable()) {
			showNetErrorDialog();
		} else {
			refreshView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			ActivityNavigator.refreshAccount(getActivity());
		}
	}

	// 根据输入与搜索结果切换通话记录、搜索结果和新号码的显示
	static void updateResultViews(DialFragment fragment) {
		// Empty input shows the call log and kefuView; input with results shows the filter list;
		// input with no results shows the new-number panel. For example, typing "123" with
		// filteredList empty shows the panel with "123" and its area.
		boolean inputEmpty = fragment.numberInput.length() == 0;
		boolean noResult = !inputEmpty && fragment.filteredList.size() == 0;
		fragment.callLogList.setVisibility(inputEmpty ? View.VISIBLE : View.GONE);
		fragment.filterList.setVisibility(!inputEmpty && !noResult ? View.VISIBLE : View.GONE);
		fragment.kefuView.setVisibility(inputEmpty ? View.VISIBLE : View.GONE);
		fragment.newNumLayout.setVisibility(noResult ? View.VISIBLE : View.GONE);
		if (noResult) {
			String number = fragment.numberInput.getText().toString();
			fragment.newNumText.setText(number);
			String area = PhoneUtils.getArea(number);
			fragment.areaText.setText(area);
			// When PhoneUtils has no area for the number, the area database is loaded and
			// AreaLoadCallback is given this fragment to act on the result.
			if (area == null) {
				AreaDatabase.getInstance();
				AreaDatabase.load(new AreaLoadCallback(fragment));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_minute:// 刷新
			// Skipped while refreshView is hidden, which is the case during a refresh.
			if (refreshView.getVisibility() == View.VISIBLE)
				refreshCallLogs();
			break;

		case R.id.tv_kefu_phone:// 客服电话
			ActivityNavigator.callPhone(getActivity(), AppSession.getInstance(getActivity()).getSettings().getServicePhone());
			break;

		case R.id.iv_title_left:
			Intent intent = new Intent(getActivity(), TaoPhoneHome.class);
			intent.putExtra("tab", 1);
			getActivity().startActivity(intent);
			break;
		case R.id.iv_refresh:// 刷新
			refreshCallLogs();
			break;
		case R.id.bt_addnew:// 添加新的联系人
			// Spaces are stripped because the field holds the number as formatted by
			// PhoneUtils.formatNumber.
			ContactManager.addNewContact(getActivity(), numberInput.getText().toString().replace(" ", ""), "");
			break;
		case R.id.bt_addexist:// 加入已有联系人
			ContactManager.addToContact(getActivity(), numberInput.getText().toString().replace(" ", ""));
			break;
		case R.id.iv_show_dial:// 显示拨号
			dialPad.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.keypad_show));
			dialPad.setVisibility(View.VISIBLE);
			break;

		case R.id.iv_display_call:// 去电显号切换
			// Without an expiry, a toast is shown and DisplayCallActivity is opened. Otherwise the
			// selected state is flipped, the icon swapped, the setting saved and a toast shown;
			// for example, selected true becomes false, the icon becomes cb_eye_close and false is
			// saved.
			if (TextUtils.isEmpty(AppSession.getInstance(getActivity()).getUser().getDisplayExpiry())) {
				Toast.makeText(getActivity(), R.string.display_invalid, Toast.LENGTH_SHORT).show();
				ActivityNavigator.startActivity(getActivity(), DisplayCallActivity.class);
			} else {
				v.setSelected(v.isSelected() ? false : true);
				displayEyeIcon.setImageResource(v.isSelected() ? R.drawable.cb_eye_open : R.drawable.cb_eye_close);
				AppSession.getInstance(getActivity()).getSettings().setDisplayEnabled(v.isSelected());
				Toast.makeText(getActivity(), v.isSelected() ? R.string.display_open : R.string.display_close, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_gone_dial:// 隐藏拨号键盘
			dialPad.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.keypad_hidden));
			dialPad.setVisibility(View.GONE);
			break;
		case R.id.iv_dial_call:// 拨号
			// An empty field starts no call.
			if (numberInput.length() > 0) {
				intent = new Intent(getActivity(), CallingActivity.class);
				intent.putExtra("phone", numberInput.getText().toString().replaceAll(" ", ""));
				startActivity(intent);
			}
			break;
		case R.id.iv_dial_del:// 删除
			// Drops the last raw digit and reformats: formatted text with digits "1381" becomes
			// "138" and goes back through formatNumber. On empty input it only shows the call log
			// list again.
			String inputStr = numberInput.getText().toString().replaceAll(" ", "");
			int len = inputStr.length();
			if (len > 0) {
				inputStr = inputStr.substring(0, len - 1);
				numberInput.setText(PhoneUtils.formatNumber(inputStr));
			} else {// 显示通话记录
				callLogList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_dk_phone:// 电话卡客服电话
			ActivityNavigator.callPhone(getActivity(), AppSession.getInstance(getActivity()).getSettings().getCardServicePhone());
			break;
		default:
			break;
		}
	}

	@Override
	public final void reloadData() {
		// Re-reads both collections from the tracker and hands them to the existing adapter.
		callCounts =  CallSessionTracker.getInstance().getLogMap();
		callLogs =   CallSessionTracker.getInstance().getLogList();
		callLogAdapter .setData(callCounts, callLogs);
	}

	@Override
	public final void onNumberChanged() {
		String inputStr = numberInput.getText().toString().replaceAll(" ", "");
		// The first call only measures, with no resizing; if the view reports width 0 because it
		// is not laid out yet, measuring is tried again on the next change.
		if (editWidth == 0) {
			editWidth = numberInput.getMeasuredWidth();
			digitWidth = digitWidthView.getMeasuredWidth();
		} else {
			// The length includes formatting spaces. For example, with editWidth 300 and
			// digitWidth 20, 15 characters fit; each change beyond that takes the size from 28 to
			// 26, 24, then 22, where it stays, and going back to 15 or fewer resets it to 28.
			if (numberInput.length() > (editWidth / digitWidth)) {
				if (this.textSize <= 22) {
					numberInput.setTextSize(22);
				} else {
					numberInput.setTextSize(this.textSize -= 2);
				}
			} else {
				textSize = 28;
				numberInput.setTextSize(textSize);
			}
		}
		// The search is posted to the UI thread's queue through filterList, so it runs after the
		// current input event finishes; it gets the number without spaces.
		filterList.post(new ContactSearchTask(this, inputStr));
		// Moves the selection to the end after the text changes.
		numberInput.setSelection(numberInput.length());
	}
}
