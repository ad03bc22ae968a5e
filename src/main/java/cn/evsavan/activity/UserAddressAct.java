/*
 * Collects a delivery address made of a name, phone, region, street and postcode. onCreate fills
 * in the phone from the session user and the region from that phone, then starts
 * UserAddressLoadTask. Tapping the region field opens a three-wheel province, city and district
 * picker in a popup. The save button checks the fields in order before starting
 * UserAddressSaveTask, which receives this activity.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evsavan.adapter.StringWheelAdapter;
import cn.evsavan.app.AppSession;
import cn.evsavan.data.CityData;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.widget.WheelView;

public class UserAddressAct extends BaseActivity implements
		android.view.View.OnClickListener {

	EditText nameEdit;
	EditText phoneEdit;
	EditText areaEdit;
	EditText addressEdit;
	EditText postEdit;
	private Button saveButton;
	private TextView okView;
	private TextView cancelView;
	LinearLayout popLayout;
	/**
	 * The screen size is read in onCreate; the popup is as wide as the screen and half as tall.
	 */
	int screenWidth;
	int screenHeight;

	String receiverName;
	String phoneNumber;
	String postCode;
	String address;
	/**
	 * Set to the region text at save time; selectedCity and selectedCounty start empty.
	 */
	String selectedArea = "";
	private String areaText;
	String selectedCity = "";
	String selectedCounty = "";
	boolean changed = false;

	// Shows the cities of the chosen province in the wheel, centred on the middle entry
	static void fillCityWheel(UserAddressAct act, WheelView view,
			String[][] cities, int index) {
		// Centres the wheel on the middle entry: 5 cities select item 2, and 4 cities also select
		// item 2, since 4 / 2 = 2.
		StringWheelAdapter adapter = new StringWheelAdapter(act, cities[index]);
		adapter.applyDefaultStyle();
		adapter.setTextColor(act.getResources().getColor(R.color.gray));
		view.setAdapter(adapter);
		view.setCurrentItem(cities[index].length / 2);
	}

	// Shows the districts of the chosen city in the wheel, centred on the middle entry
	static void fillDistrictWheel(UserAddressAct act, WheelView view,
			String[][][] districts, int province, int city) {
		// districts[province][city] picks the district list of that city; for example, 3 districts
		// select item 1.
		StringWheelAdapter adapter = new StringWheelAdapter(act,
				districts[province][city]);
		adapter.applyDefaultStyle();
		adapter.setTextColor(act.getResources().getColor(R.color.gray));
		view.setAdapter(adapter);
		view.setCurrentItem(districts[province][city].length / 2);
	}

	/**
	 * phoneWatcher is a field initialised when the activity is constructed, so it already exists
	 * here even though it is declared at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_useraddress);
		this.setTitleBar(this, R.string.useraddress_title);
		this.nameEdit = (EditText) findViewById(R.id.et_name);
		this.phoneEdit = (EditText) findViewById(R.id.et_phone);
		String phone = AppSession.getInstance(this).getUser().getPhone();
		this.phoneEdit.setText(phone);
		this.areaEdit = (EditText) findViewById(R.id.et_diqu);
		this.areaEdit.setText(PhoneUtils.getArea(phone));
		// The watcher is attached after the phone and region are filled in, so those initial
		// setText calls do not reach it.
		this.phoneEdit.addTextChangedListener(this.phoneWatcher);

		this.addressEdit = (EditText) findViewById(R.id.et_address);
		this.postEdit = (EditText) findViewById(R.id.et_post);
		this.saveButton = (Button) findViewById(R.id.btn_save);

		Display display = this.getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		this.popLayout = (LinearLayout) findViewById(R.id.test_pop_layout);
		new com.async.task.TaskRunner(this, new UserAddressLoadTask(this)).start();

		this.saveButton.setOnClickListener(this);
		this.areaEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup;
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		case R.id.btn_save:
			// The values are read into fields before validation, so they are set even when a check
			// fails.
			this.receiverName = this.nameEdit.getText().toString().trim();
			this.phoneNumber = this.phoneEdit.getText().toString().trim();
			this.areaText = this.areaEdit.getText().toString().trim();
			this.selectedArea = this.areaText;
			this.address = this.addressEdit.getText().toString().trim();
			this.postCode = this.postEdit.getText().toString().trim();
			// The checks run in order, and only the first failing one is shown. Phone length uses
			// the untrimmed text: under 7 characters is rejected, 7 or 8 is treated as a landline
			// missing its area code, and 9 or more passes. For example, 8 characters asks for the
			// area code, while 11 passes.
			if (this.nameEdit.length() == 0) {
				this.showToast("请输入收货人姓名！");
			} else if (this.phoneEdit.length() == 0) {
				this.showToast("请输入联系电话！");
			} else if (this.phoneEdit.length() < 7) {
				this.showToast("电话号码格式不正确！");
			} else if (this.phoneEdit.length() == 7
					|| this.phoneEdit.length() == 8) {
				this.showToast("固定电话前，请添加区号！");
			} else if (this.areaEdit.length() == 0) {
				this.showToast("请选择所在地区！");
			} else if (this.addressEdit.length() == 0) {
				this.showToast("请填写详细街道地址！");
			} else if (this.postEdit.length() == 0) {
				this.showToast("请填写邮编！");
			} else {
				StringBuilder displaystr = new StringBuilder(this.receiverName);
				displaystr.append("，");
				displaystr.append(this.areaText);
				displaystr.append(this.address);
				displaystr.append("  邮编:");
				displaystr.append(this.postCode);
				// Reached only when every field is filled and the phone has at least 9 characters.
				com.async.task.TaskRunner task = new com.async.task.TaskRunner(this, new UserAddressSaveTask(this));
				task.start();
			}
			break;
		case R.id.et_diqu:
			popup = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.cities_layout, null);
			popup.setContentView(view);

			// The first wheel lists provinces through CountryWheelAdapter and shows three rows.
			WheelView countries = (WheelView) view.findViewById(R.id.country);
			countries.setVisibleItems(3);
			countries.setAdapter(new CountryWheelAdapter(this, this));

			// cities (CityData.cities) backs the second wheel's listeners, and counties
			// (CityData.counties) backs the third's.
			String[][] cities = CityData.cities;
			String[][][] counties = CityData.counties;

			WheelView city = (WheelView) view.findViewById(R.id.city);
			city.setVisibleItems(0);
			// The province wheel's changing and scrolling listeners get the city wheel and cities.
			// The city wheel's listeners get the district wheel and counties, together with the
			// province wheel.
			countries.addChangingListener(new AddressSingleWheelListener(
					this, city, cities));
			countries.addScrollingListener(new AddressDoubleWheelScrollListener(
					this, city, cities, countries));

			WheelView ccity = (WheelView) view.findViewById(R.id.ccity);
			ccity.setVisibleItems(0);
			city.addChangingListener(new AddressDoubleWheelListener(
					this, ccity, counties, countries));
			city.addScrollingListener(new AddressTripleWheelScrollListener(
					this, ccity, counties, countries, city));
			ccity.addScrollingListener(new AddressWheelScrollFlagListener(
					this));
			// The picker opens with the second province selected, set after all listeners are
			// attached.
			countries.setCurrentItem(1);
			this.okView = (TextView) view.findViewById(R.id.tv_ok);
			this.cancelView = (TextView) view.findViewById(R.id.tv_quxiao);

			// The confirm listener receives all three wheels and the popup; the cancel listener
			// receives only the popup.
			this.okView
					.setOnClickListener(new AddressPickerConfirmListener(this,
							countries, city, ccity, popup));
			this.cancelView.setOnClickListener(new PopupDismissListener(this,
					popup));

			// The popup spans the full screen width and half its height, and it is focusable and
			// outside-touchable so it takes input.
			popup.setWidth(this.screenWidth);
			popup.setHeight(this.screenHeight / 2);
			popup.setFocusable(true);
			popup.setTouchable(true);
			popup.setOutsideTouchable(true);

			int[] location = new int[2];
			this.popLayout.getLocationOnScreen(location);
			// Shown at the bottom centre of popLayout's window, with a y offset of minus the
			// screen height.
			popup.showAtLocation(this.popLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					-this.screenHeight);
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so it is ready when onCreate attaches it to the
	 * phone field.
	 */
	TextWatcher phoneWatcher = new UserAddressPhoneWatcher(this);
}
