package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

	private AppDriver app;
	private Account account;

	/** A logged-in user with minutes and three contacts, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("137" + (10000000 + (int) (Math.random() * 89999999)));
		account.minutes = 100;
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		UserAccount user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
		user.saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user.setPhone(account.phone);
		AppDriver.addContact("张三", "13800138000", "~老张");
		AppDriver.addContact("李四", "13900139000", "010 6666 8888");
		AppDriver.addContact("Wang Wu", "13700137000");
		app = AppDriver.start();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private ListView list(String id) {
		return (ListView) app.view(id);
	}

	@Test
	public void contactsTabListsThePhoneBookByPinyinAndSearches() throws Exception {
		app.click("button3");
		assertEquals(2, TaoPhoneHome.viewPager.getCurrentItem());
		ListView contacts = list("lv_contact");
		assertEquals(4, contacts.getAdapter().getCount());
		assertEquals("李四", ((cn.evsavan.data.ContactInfo) contacts.getAdapter().getItem(1)).getName());
		app.type("et_search_input", "zhang");
		assertEquals(2, contacts.getAdapter().getCount());
		assertEquals(View.GONE, app.view("bt_addnew").getVisibility());
		app.type("et_search_input", "555");
		assertEquals(View.VISIBLE, app.view("bt_addnew").getVisibility());
		assertEquals(View.VISIBLE, app.view("bt_addexist").getVisibility());
	}
}
