/*
 * Shows one phone number, from the intent extra "phone", with the actions available for it.
 * onCreate looks the number up through ContactManager. A known contact shows its avatar, name, one
 * call row per number and a home-screen shortcut row. An unknown number shows itself as the name
 * with a single call row, and the shortcut row and divider are hidden. onClick then starts a call
 * from a row's tagged number, opens RecommendActivity, broadcasts a shortcut-install intent or
 * opens the bill page in WebViewActivity.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.free.R;
import cn.evsavan.app.AppSession;
import cn.evsavan.data.ContactInfo;
import cn.evsavan.net.CryptoUtil;
import cn.evsavan.network.ContactManager;
import cn.evsavan.network.PhoneUtils;

public class ContactDetailActivity extends BaseActivity {
	
	private String phone;
	
	/**
	 * Kept for the shortcut icon; null means the default head drawable is used instead.
	 */
	private Bitmap headBitmap;
	
	/**
	 * Null when the number matches no contact; onClick uses this to choose how the recommend
	 * screen learns who was picked.
	 */
	private ContactInfo contact;
	
	private ImageView headView;
	
	private TextView nameView;
	
	private TextView recommendNameView;
	
	private TextView recommendProView;
	
	private TextView shortcutText;
	
	private View secondaryContainer;
	
	private View recommendRow;
	
	private View shortcutRow;
	
	private View callLogRow;
	
	private View otherDividerView;
	
	private LinearLayout callsContainer;
	
	private void addCallItem(String phoneNumber) {
		// Inflated without a parent and then added to callsContainer, which supplies the layout
		// params.
		View view = LayoutInflater.from(this).inflate(R.layout.item_contactcall_detail, null);
		
		TextView phoneText = (TextView) view.findViewById(R.id.tv_phone);
		phoneText.setText(PhoneUtils.formatNumber(phoneNumber));
		
		TextView areaText = (TextView) view.findViewById(R.id.tv_area);
		areaText.setText(PhoneUtils.getArea(phoneNumber));
		
		View callButton = view.findViewById(R.id.iv_call);
		// The tag carries the number, so one onClick branch serves every call row.
		callButton.setTag(phoneNumber);
		callButton.setOnClickListener(this);
		
		callsContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:// 返回
			ContactDetailActivity.this.finish();
			break;
		case R.id.iv_call:
			Intent intent = new Intent(this, CallingActivity.class);
			// Concatenating with "" turns the tag into a String, so a null tag would arrive as
			// "null".
			intent.putExtra("phone", "" + v.getTag());
			startActivity(intent);
			break;
		case R.id.rlyt_recm:// 推荐
			intent = new Intent(this, RecommendActivity.class);
			// A known contact keeps this empty number; instead, its entry in ContactManager's list
			// at contact.index is marked selected. An unknown number is passed directly in the
			// extra.
			intent.putExtra("phone", "");
			if(contact != null){
				ContactInfo ci = (ContactInfo) ContactManager.getInstance().getContacts().get(contact.index);
				ci.selected = true;
			}else{
				intent.putExtra("phone", phone);
			}
			startActivity(intent);
			break;
		case R.id.rlyt_shortcut:
			String name = "" + nameView.getText();
			Intent shortcutIntent = new Intent(this, CallingActivity.class);
			shortcutIntent.setAction(Intent.ACTION_CALL);
			shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			shortcutIntent.putExtra("phone", this.phone);
			
			Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			// "duplicate" false asks the launcher not to add a second shortcut with the same name.
			addIntent.putExtra("duplicate", false);
			
			// A missing avatar falls back to an icon resource; otherwise the bitmap itself is
			// embedded in the intent.
			if (headBitmap == null) {
				Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_head_default);
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			}
			else {
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, headBitmap);
			}
			sendBroadcast(addIntent);
			break;
		case R.id.rlyt_calllog:
			intent = new Intent(this, WebViewActivity.class);
			
			String account = AppSession.getInstance(this).getUser().getAccount();
			String password = AppSession.getInstance(this).getUser().getPassword();
			// pwd is the encoded password, and sign is the encoding of the account joined with the
			// raw password. For account "a" and password "p", sign = CryptoUtil.encode("ap").
			String pwd = CryptoUtil.encode(password);
			String src = account + password;
			String sign = CryptoUtil.encode(src);
			
			// bill_url receives its placeholders in the order account, encoded password, sign,
			// viewed number.
			String url = String.format(getString(R.string.bill_url), account, pwd, sign, this.phone);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactdetail);
		
		setTitleBar(this, R.string.cc_title);
		
		headView = (ImageView) findViewById(R.id.iv_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		
		callsContainer = (LinearLayout) findViewById(R.id.llyt_content);
		
		recommendRow = findViewById(R.id.rlyt_recm);
		recommendNameView = (TextView) findViewById(R.id.tv_recm_name);
		recommendProView = (TextView) findViewById(R.id.tv_recm_pro);
		
		secondaryContainer = findViewById(R.id.llyt_content2);
		otherDividerView = findViewById(R.id.di_other);
		
		shortcutRow = findViewById(R.id.rlyt_shortcut);
		shortcutText = (TextView) findViewById(R.id.tv_shortcut);
		
		callLogRow = findViewById(R.id.rlyt_calllog);
		
		String txt = getResources().getString(R.string.cc_recompro);
		recommendProView.setText(Html.fromHtml(txt));
		
		recommendRow.setOnClickListener(this);
		shortcutRow.setOnClickListener(this);
		callLogRow.setOnClickListener(this);
		
		// Null if the launching intent has no "phone" extra, which is the case for no caller shown
		// here.
		phone = getIntent().getStringExtra("phone");
		contact = ContactManager.getInstance().getContact(phone);
		if (contact != null) {
			// Avatars are cached by contact id; when none is cached, the layout's default image
			// stays.
			headBitmap = ContactManager.getInstance().headBitmaps.get(contact.getId());
			if (headBitmap != null) {
				headView.setImageBitmap(headBitmap);
			}
			
			nameView.setText(contact.getName());
			
			int count = contact.getPhones().size();
			for (int i = 0; i < count; i++) {
				// Each of the contact's numbers gets its own call row, in list order.
				addCallItem(contact.getPhones().get(i).getNumber());
			}
			
			shortcutText.setText(contact.getName());
		}
		else {
			nameView.setText(phone);
			addCallItem(phone);
			
			shortcutRow.setVisibility(View.GONE);
			
			// With the shortcut row and divider gone, the remaining rows are restyled so the
			// call-log row stands alone as a rounded item.
			secondaryContainer.setBackgroundResource(R.drawable.transparent);

			otherDividerView.setVisibility(View.GONE);
			
			callLogRow.setBackgroundResource(R.drawable.sl_item_round);
		}
		
		// Whatever the name view ended up showing, contact name or raw number, is reused as the
		// recommend label.
		recommendNameView.setText(nameView.getText());
	}

}
