/*
 * Keeps the chosen friends in a static list that the static removeRecommendAt also changes, so
 * code outside this instance can drop a friend. onResume rebuilds the list from otherPhone and the
 * contacts marked selected, and showButtons lays the list out as buttons. Send joins the numbers
 * with commas and posts them in the background. On code 0 every friend is removed and the empty
 * layout is redrawn.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.async.task.AsyncCallback;
import com.async.task.AsyncTaskRunner;

import cn.evsavan.app.AppSession;
import cn.evsavan.data.ContactInfo;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.ContactManager;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;

/**
 * Recommend friends: the chosen contacts (those marked selected, plus a number handed over in
 * extra "phone") as buttons that flow in rows; a tap removes one, "add" chooses more
 * (RecommendAddActivity), "send" asks the server (recommend) to invite them and shows its answer.
 */
public class RecommendActivity extends BaseActivity implements AsyncCallback {

	/** The chosen friends, each {name, number}, in button order. */
	static final List<String[]> recommends = new ArrayList<String[]>();
	/** A number chosen outside the phone book (from a contact detail), or null. */
	static String otherPhone;

	AbsoluteLayout contentLayout;
	AbsoluteLayout.LayoutParams buttonParams;
	/**
	 * The row width limit: showButtons wraps a button once its right edge would pass this value.
	 */
	int layoutWidth;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		setTitleBar(this, R.string.recm_title);
		contentLayout = (AbsoluteLayout) findViewById(R.id.alyt_content);
		countText = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.bt_add).setOnClickListener(this);
		findViewById(R.id.bt_send).setOnClickListener(this);
		layoutWidth = getResources().getDisplayMetrics().widthPixels - 10;
		String phone = getIntent().getStringExtra("phone");
		// An empty or missing extra counts as no outside number, so onResume adds no entry for it.
		otherPhone = phone == null || phone.length() == 0 ? null : phone;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so choices made in RecommendAddActivity appear on
		// return. The outside number comes first, as both name and number, then the selected
		// contacts in the manager's order.
		recommends.clear();
		if (otherPhone != null) {
			recommends.add(new String[] { otherPhone, otherPhone });
		}
		for (ContactInfo contact : ContactManager.getInstance().getContacts()) {
			if (contact.selected) {
				recommends.add(new String[] { contact.getName(), contact.number });
			}
		}
		showButtons();
	}

	/** One button a friend, flowing from x 10, y 5 with 5 px gaps, rows recombtn + 3 apart. */
	private void showButtons() {
		// The buttons are rebuilt from scratch each time the list changes.
		contentLayout.removeAllViews();
		int height = (int) getResources().getDimension(R.dimen.recombtn);
		int x = 10;
		int y = 5;
		for (int i = 0; i < recommends.size(); i++) {
			TextView button = (TextView) LayoutInflater.from(this).inflate(R.layout.item_recom_btn, contentLayout, false);
			button.setText(recommends.get(i)[0]);
			// The tag holds the list index as a string. removeRecommendAt shifts later indices, so
			// the tags stay right only if the buttons are rebuilt after each removal.
			button.setTag(String.valueOf(i));
			button.setOnClickListener(new RecommendDeleteClickListener(this));
			// Measured with no limit, so the button's natural width decides the wrap before it is
			// placed.
			button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// The first button never wraps, even when it is wider than the row. Example:
			// layoutWidth 470, x 400 and a button 80 wide gives 480 > 470, so the button moves to
			// x 10 and y 5 + height + 3.
			if (i > 0 && x + button.getMeasuredWidth() > layoutWidth) {
				x = 10;
				y += height + 3;
			}
			buttonParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, x, y);
			contentLayout.addView(button, buttonParams);
			x += button.getMeasuredWidth() + 5;
		}
		updateCountLabel();
	}

	/** Drops the friend at index from the choice. */
	static void removeRecommendAt(int index) {
		// An index outside the list throws IndexOutOfBoundsException. The contact with that number
		// is unselected so that the next onResume does not add it back.
		String[] friend = recommends.remove(index);
		if (friend[1].equals(otherPhone)) {
			otherPhone = null;
		}
		ContactInfo contact = ContactManager.getInstance().getContact(friend[1]);
		if (contact != null) {
			contact.selected = false;
		}
	}

	void updateCountLabel() {
		countText.setText(getString(R.string.recm_count, recommends.size()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_add) {
			startActivity(new Intent(this, RecommendAddActivity.class));
		} else if (v.getId() == R.id.bt_send) {
			// The empty list and a missing network are checked before any request is made.
			if (recommends.isEmpty()) {
				showToastRes(R.string.recm_none);
			} else if (!NetworkUtils.isNetworkAvailable()) {
				showNetError(false);
			} else {
				startRecord("recommend", "normal");
				showProgress("", "正在提交请求...", true, false);
				new AsyncTaskRunner(this, this).execute();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public Object doInBackground() {
		// Numbers are joined with no leading or trailing comma: friends with 111 and 222 give
		// "111,222".
		StringBuilder phones = new StringBuilder();
		for (String[] friend : recommends) {
			phones.append(phones.length() > 0 ? "," : "").append(friend[1]);
		}
		ContentValues params = new ContentValues();
		params.put("phones", phones.toString());
		return ApiClient.request("recommend", AppSession.getInstance(this).getUser().getUserId(), AppSession.getInstance(this).getUser().getToken(), params);
	}

	@Override
	public void onPostExecute(Object result) {
		JSONObject reply = (JSONObject) result;
		dismissProgress();
		// A null reply, or a reply with no code, is treated as code "404".
		String code = reply == null ? "404" : reply.optString("code", "404");
		if ("0".equals(code)) {
			// Each friend goes through removeRecommendAt, so contacts are unselected and
			// otherPhone is cleared before the empty layout is drawn.
			while (!recommends.isEmpty()) {
				removeRecommendAt(0);
			}
			showButtons();
		}
		// The code is reported and the server's message is shown on success as well as on failure.
		reportCallResult(code);
		showToast(PhoneUtils.getErrorMessage(reply));
	}
}
