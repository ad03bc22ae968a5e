/*
 * Shows the device's contacts in a list that the user can filter by typing or jump through with a
 * letter ruler, and tracks which numbers have been picked. onCreate wires the search box, list and
 * ruler to helper listener objects. The static postSearch and updateListVisibility read this
 * activity's package-visible fields. onContactSelected toggles a number in selectedNumbers and
 * rewrites the tips label. The label animates in on the first pick and out when the last pick is
 * removed.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsavan.adapter.ContactAdapter;
import cn.evsavan.adapter.ContactSelectListener;
import cn.evsavan.free.R;
import cn.evsavan.network.ContactManager;
import cn.evsavan.view.InputListener;
import cn.evsavan.view.RulerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加推荐Activity
 */
public class RecommendAddActivity extends BaseActivity implements View.OnClickListener, ContactSelectListener  {

	/**
	 * Filled once in onCreate from the shared contact manager; its size decides whether the ruler
	 * and search box are usable.
	 */
	List contacts = null; // 通讯录联系人列表
	EditText searchInput = null; // 搜索输入框
	View clearSearchButton = null; // 清除搜索按钮
	ContactAdapter adapter = null; // 联系人列表适配器
	ListView contactList = null; // 联系人列表
	/**
	 * Holds the current filter results; updateListVisibility decides what to show from its size
	 * alone.
	 */
	List filteredList = null; // 过滤后的联系人列表
	RulerView ruler = null; // 标尺
	TextView tipsView = null; // 提示信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendadd);
		setTitleBar(this, R.string.recmadd_title);
		
		searchInput = (EditText) findViewById(R.id.et_search_input);
		clearSearchButton = findViewById(R.id.bt_del_search);
		contactList = (ListView) findViewById(R.id.lv_contact);
		ruler = (RulerView) findViewById(R.id.aazz);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		
		findViewById(R.id.rlyt_done).setOnClickListener(this);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnTouchListener(touchListener);
		clearSearchButton.setOnClickListener(this);
		contactList.setOnTouchListener(touchListener);
		ruler.setListener(rulerListener);
		
		filteredList = new ArrayList<>();
		adapter = new ContactAdapter();
		adapter.init();

		contacts = ContactManager.getInstance().getContacts();
		// With no contacts the ruler is hidden and the search box disabled, so no filter can start
		// on an empty list.
		ruler.setVisibility(contacts.size() == 0 ? View.GONE : View.VISIBLE);
		searchInput.setEnabled(contacts.size() > 0 ? true : false);
		adapter.setContacts(contacts);
		contactList.setAdapter(adapter);
		adapter.setSelectListener(this);
		// Must be non-null before the first selection callback, since onContactSelected calls
		// contains on it directly.
		selectedNumbers = new ArrayList<>();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_left: // 左上角的返回按钮
			finish();
			break;
		case R.id.rlyt_done: // 完成按钮
			finish();
			break;
		case R.id.bt_del_search: // 清除搜索按钮
			searchInput.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 转义搜索字符串中的正则字符后，在列表中过滤
	 */
	static void postSearch(RecommendAddActivity activity, String searchTerm) {
		// Backslash-escapes plus, star and question mark, e.g. "13+5" becomes "13\+5", then posts
		// the filter to the list's message queue instead of running it inside the text callback.
		String escaped = searchTerm.replace("+", "\\+").replace("*", "\\*").replace("?", "\\?");
		activity.contactList.post(new ContactFilterRunnable(activity, escaped));
	}
	
	/**
	 * 根据过滤结果和搜索输入切换列表与标尺的可见性
	 */
	static void updateListVisibility(RecommendAddActivity activity) {
		// Three cases: with results the list shows, and the ruler stays only while the count
		// exceeds the last visible position (30 results with position 11 last on screen keeps it);
		// no results with text typed hides both; no results with empty input shows both.
		int size = activity.filteredList.size();
		if (size > 0) {
			activity.contactList.setVisibility(View.VISIBLE);
			if (size > activity.contactList.getLastVisiblePosition()) {
				activity.ruler.setVisibility(View.VISIBLE);
			} else {
				activity.ruler.setVisibility(View.GONE);
			}
		} else if (activity.searchInput.length() > 0) {
			activity.ruler.setVisibility(View.GONE);
			activity.contactList.setVisibility(View.GONE);
		} else {
			activity.ruler.setVisibility(View.VISIBLE);
			activity.contactList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Numbers currently picked; calling onContactSelected again with the same number removes it,
	 * so each call toggles.
	 */
	private List selectedNumbers;
	
	/**
	 * 选中或取消联系人时更新提示
	 */
	@Override
	public final void onContactSelected(String number) {
		if (selectedNumbers.contains(number)) {
			selectedNumbers.remove(number);
			// The count gets a trailing percent sign, e.g. removing one of three picks formats
			// "降至" and "2%" into the tips template.
			tipsView.setText(Html.fromHtml(String.format(getResources().getString(R.string.recm_tips), "降至", selectedNumbers.size() + "%")));
			if (selectedNumbers.size() == 0) {
				// When the last pick is removed the label plays its exit animation, with
				// TipsOutListener attached after it starts.
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.tips_out);
				tipsView.startAnimation(animation);
				animation.setAnimationListener(new TipsOutListener(this));
			}
		} else {
			selectedNumbers.add(number);
			tipsView.setText(Html.fromHtml(String.format(getResources().getString(R.string.recm_tips), "升至", selectedNumbers.size() + "%")));
			// Only the first pick (size going from 0 to 1) plays the entry animation; later picks
			// just update the text.
			if (selectedNumbers.size() == 1) {
				tipsView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tips_in));
			}
		}
		
		// Past 60 picks the percentage text is overwritten by a fixed message, e.g. the 61st pick
		// shows recm_tips60 rather than "61%".
		if (selectedNumbers.size() > 60) {
			tipsView.setText(R.string.recm_tips60);
		}
	}
	
	/**
	 * 搜索栏、联系人列表的触摸监听
	 */
	View.OnTouchListener touchListener = new ContactTouchListener(this);
	
	/**
	 * 搜索输入监听
	 */
	private TextWatcher textWatcher = new ContactSearchWatcher(this);
	
	/**
	 * 首字母标尺监听
	 */
	InputListener rulerListener = new ContactRulerListener(this);
}
