/*
 * Contact-list tab with index ruler, search, add-contact buttons and refresh. onCreateView must
 * run first: it inflates the views, attaches the header with service phones and search box, and
 * wires listeners. onActivityCreated uses those views to build the adapters, register this
 * fragment as a ContactManager listener, load the contact list and subscribe to three broadcasts.
 * onDestroy undoes both registrations. filterContacts and updateSearchButtons share
 * filteredContacts: filtering fills it, and the buttons and ruler are then shown or hidden from
 * its size and the search text.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsavan.free.R;
import cn.evsavan.adapter.ContactAdapter;
import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.ContactChangeListener;
import cn.evsavan.network.ContactManager;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.view.InputListener;
import cn.evsavan.view.RulerView;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements View.OnClickListener, ContactChangeListener {

	TextView letterHint;
	
	EditText searchInput;
	
	View refreshIcon;
	View refreshProgress;
	Button addNewButton;
	Button addExistButton;
	ListView contactList;
	RulerView rulerView;
	private ListView letterList;
	
	/**
	 * Captured once in onActivityCreated; its size controls the ruler and search box there and in
	 * onContactsChanged.
	 */
	List contacts;
	List filteredContacts;
	
	Handler handler = new ContactHandler(this);
	
	View kefuView;
	
	private TextView minuteText;
	
	ContactAdapter contactAdapter;
	
	LetterAdapter letterAdapter;
	
	View.OnTouchListener touchListener = new ContactTouchListener(this);
	
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	
	InputListener rulerListener = new RulerListenerImpl(this);
	
	/**
	 * 转义正则特殊字符后过滤联系人
	 */
	void filterContacts(String keyword) {
		// Escapes +, * and ?, so "+86" becomes "\+86" and is matched as literal text.
		String escaped = keyword.replace("+", "\\+").replace("*", "\\*").replace("?", "\\?");
		// Posting runs the filter on the UI thread after the current event, through the list's
		// message queue.
		contactList.post(new SearchFilterRunnable(this, escaped));
	}
	
	/**
	 * 根据搜索结果切换索引条和添加联系人按钮
	 */
	void updateSearchButtons() {
		int size = filteredContacts.size();
		if (size > 0) {
			// The header is list position 0, so the ruler appears only when results outrun the
			// visible rows. For example, 30 results with last visible position 12 show it, and 3
			// results with last visible position 4 hide it.
			if (size > contactList.getLastVisiblePosition()) {
				rulerView.setVisibility(View.VISIBLE);
			} else {
				rulerView.setVisibility(View.GONE);
			}
			addNewButton.setVisibility(View.GONE);
			addExistButton.setVisibility(View.GONE);
		} else if (searchInput.length() > 0) {
			rulerView.setVisibility(View.GONE);
			// An all-digit search such as "13800" offers both new contact and add to existing
			// contact; text such as "Li" offers only a new contact.
			if (searchInput.getText().toString().matches("[0-9]+")) {
				addNewButton.setVisibility(View.VISIBLE);
				addExistButton.setVisibility(View.VISIBLE);
			} else {
				addNewButton.setVisibility(View.VISIBLE);
				addExistButton.setVisibility(View.GONE);
			}
		} else {
			// No results and an empty search box: the full list is in view, so the ruler returns.
			rulerView.setVisibility(View.VISIBLE);
			addNewButton.setVisibility(View.GONE);
			addExistButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新通讯录
	 */
	private void refresh() {
		if (!NetworkUtils.isNetworkAvailable()) {
			showNetErrorDialog();
		}
		else {
			// The icon stays hidden while the download runs, and the minute-text tap uses that to
			// avoid a second refresh.
			refreshIcon.setVisibility(View.GONE);
			refreshProgress.setVisibility(View.VISIBLE);
			
			// 下载通讯录信息
			ActivityNavigator.downloadContacts(getActivity());
		}
	}
	
	private BroadcastReceiver balanceReceiver = new ContactActionReceiver(this);

	final void showMinutes() {
		String minutes = AppSession.getInstance(getActivity()).getUser().getMinutes();
		// A null minute count shows two spaces before the unit, keeping the label's width.
		minuteText.setText((minutes == null ? "  " : minutes) + "分钟");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		filteredContacts = new ArrayList();
		contactAdapter = new ContactAdapter();
		ContactManager.getInstance().addListener(this);
		contacts = ContactManager.getInstance().getContacts();
		// An empty phone book hides the ruler and disables search until onContactsChanged runs.
		rulerView.setVisibility(contacts.size() == 0 ? View.GONE : View.VISIBLE);
		
		searchInput.setEnabled(contacts.size() > 0);
		
		contactAdapter.setContacts(contacts);
		contactList.setAdapter(contactAdapter);
		
		letterAdapter = new LetterAdapter(this);
		letterList.setAdapter(letterAdapter);
		letterList.setOnScrollListener(new ContactScrollListener(this));
		
		showMinutes();
		
		// 订阅余额更新、定位更新、隐藏拨号盘的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_balance_update");
		filter.addAction("action_locating_update");
		filter.addAction("action_hide_keypad");
		// Must stay paired with the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(balanceReceiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_refresh:
			refresh();
			break;
		case R.id.tv_minute:
			// A visible refresh icon means no download is running, so this tap cannot start a
			// second one.
			if (refreshIcon.getVisibility() == View.VISIBLE) {
				refresh();
			}
			break;
		case R.id.tv_dk_phone:
			ActivityNavigator.callPhone(getActivity(), AppSession.getInstance(getActivity()).getSettings().getCardServicePhone());
			break;
		case R.id.tv_kefu_phone:
			ActivityNavigator.callPhone(getActivity(), AppSession.getInstance(getActivity()).getSettings().getServicePhone());
			break;
		case R.id.rlyt_done:
			intent = new Intent(getActivity(), RecommendActivity.class);
			// SINGLE_TOP reuses a RecommendActivity already at the top; the result arrives with
			// request code 0.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_title_left:// 返回
			intent = new Intent(getActivity(), TaoPhoneHome.class);
			intent.putExtra("tab", 1);
			getActivity().startActivity(intent);
			break;
		case R.id.bt_del_search:
			searchInput.setText("");
			break;
		case R.id.bt_cancel:
			searchInput.setText("");
			kefuView.setVisibility(View.VISIBLE);
			
			NetworkUtils.hideSoftInput(searchInput);
			
			// v is the cancel button itself, so it hides itself after restoring the service
			// header.
			v.setVisibility(View.GONE);
			break;
		case R.id.bt_addnew: {
			String name = searchInput.getText().toString().trim();
			// A numeric entry goes into the second argument with an empty third; any other text
			// goes into the third with an empty second.
			if (name.matches("[0-9]+")) {
				ContactManager.addNewContact(getActivity(), name, "");
			} else {
				ContactManager.addNewContact(getActivity(), "", name);
			}
			
			break;
		}
		case R.id.bt_addexist: {
			String name = searchInput.getText().toString().trim();
			ContactManager.addToContact(getActivity(), name);
			
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_contact, container, false);
		
		TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
		titleText.setText(R.string.contact_title);
		
		refreshIcon = contentView.findViewById(R.id.iv_refresh);
		refreshProgress = contentView.findViewById(R.id.pb_refresh);
		
		minuteText = (TextView) contentView.findViewById(R.id.tv_minute);

		addNewButton = (Button) contentView.findViewById(R.id.bt_addnew);
		addExistButton = (Button) contentView.findViewById(R.id.bt_addexist);
		
		// Inflated without a parent because addHeaderView supplies list layout params; it then
		// scrolls with the list and takes position 0.
		View head = LayoutInflater.from(getActivity()).inflate(R.layout.include_header_contactlist, null);
		kefuView = head.findViewById(R.id.viewkefu);
		TextView kfPhoneText = (TextView) kefuView.findViewById(R.id.tv_kefu_phone);
		TextView taPhoneText = (TextView) kefuView.findViewById(R.id.tv_dk_phone);
		
		cancelSearchButton = head.findViewById(R.id.bt_cancel);
		searchInput = (EditText) head.findViewById(R.id.et_search_input);
		clearSearchButton = head.findViewById(R.id.bt_del_search);
		
		contactList = (ListView) contentView.findViewById(R.id.lv_contact);
		// This runs before setAdapter in onActivityCreated, an order that older Android versions
		// require for header views.
		contactList.addHeaderView(head);
		
		rulerView = (RulerView) contentView.findViewById(R.id.aazz);
		letterLayout = contentView.findViewById(R.id.llyt_letter);
		letterHint = (TextView) contentView.findViewById(R.id.tv_letter);
		letterList = (ListView) contentView.findViewById(R.id.lv_letter);
		
		kfPhoneText.setText(AppSession.getInstance(getActivity()).getSettings().getServicePhone());
		taPhoneText.setText(AppSession.getInstance(getActivity()).getSettings().getCardServicePhone());
		
		kfPhoneText.setOnClickListener(this);
		taPhoneText.setOnClickListener(this);
		letterHint.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		minuteText.setOnClickListener(this);
		
		contentView.findViewById(R.id.iv_title_left).setOnClickListener(this);
		contentView.findViewById(R.id.rlyt_done).setOnClickListener(this);
		
		addNewButton.setOnClickListener(this);
		addExistButton.setOnClickListener(this);
		cancelSearchButton.setOnClickListener(this);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setOnTouchListener(touchListener);
		clearSearchButton.setOnClickListener(this);
		
		// The search box and the list share one touch listener, so both react to touches the same
		// way.
		contactList.setOnTouchListener(touchListener);
		
		rulerView.setListener(rulerListener);
		
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		getActivity().unregisterReceiver(balanceReceiver);
		ContactManager.getInstance().removeListener(this);
	}
	
	@Override
	public final void onContactsChanged() {
		// The adapter gets a fresh list from ContactManager, while the size checks below read the
		// list captured at creation.
		contactAdapter.setContacts(ContactManager.getInstance().getContacts());
		// The phone book may have been empty when the tab was made: ruler and search follow it.
		rulerView.setVisibility(contacts.size() == 0 ? View.GONE : View.VISIBLE);
		searchInput.setEnabled(contacts.size() > 0);
	}
	
	/**
	 * Assigned in onCreateView together with the other view fields.
	 */
	View letterLayout;
	
	View cancelSearchButton;
	
	View clearSearchButton;

}
