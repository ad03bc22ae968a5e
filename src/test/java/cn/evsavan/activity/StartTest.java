/*
 * Starts the app with no saved login and with the guides not yet seen. The guides' end button
 * leaves the home on its second page with the registration dialog over it, and back from that
 * dialog closes every screen.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.evsavan.launch.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsGuidesWhoseEndOpensHomeWithRegistrationOverIt() throws Exception {
		AppDriver app = AppDriver.start();
		assertTrue(app.top() instanceof GuidesActivity);
		assertTrue(app.click("btn_user_guides_end"));
		assertEquals(1, TaoPhoneHome.viewPager.getCurrentItem());
		assertTrue(app.top() instanceof RegistDialog);
		app.back();
		assertNull(app.top());
	}
}
