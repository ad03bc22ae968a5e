/*
 * Exercises the tribe's topic list, topic detail, voting, commenting and topic publishing against
 * the StubServer. Each test logs in a fresh account and starts at home. A second, random account
 * then publishes a uniquely worded topic, optionally with comments written straight into the
 * server's copy. Only then is the tribe list opened, so it loads that topic on top. Row texts are
 * read through the list's adapter, so they reflect the data rather than what happens to be laid
 * out.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.TribeMethods;

@RunWith(RobolectricTestRunner.class)
public class TribeTest {

	private AppDriver app;
	private Account account;

	/** A registered user, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.loggedIn();
		app = AppDriver.start();
	}

	/** The tribe's topic list, its newest topic being one the other user has just published. */
	private TribeMethods.Topic openTribeWithNewTopic(int comments) throws Exception {
		// "134" plus a number from 10000000 to 99999998 gives an 11-digit number. It never equals
		// the logged-in user's number, which starts with 135 to 139.
		Account other = app.server.accounts.create("134" + (10000000 + (int) (Math.random() * 89999999)));
		// nanoTime makes the content unique, which tells this topic apart from those of earlier
		// tests on the same server.
		TribeMethods.Topic topic = TribeMethods.publish(other, "今天打了一个小时电话，话费真的很便宜 " + System.nanoTime());
		for (int i = 1; i <= comments; i++) {
			// Comments are added straight to the server's topic as number-and-text pairs, numbered
			// from 1.
			topic.comments.add(new String[] { other.number, "第" + i + "条评论" });
		}
		// The list is opened only after publishing, so its first load has this topic at row 0.
		app.open("rlyt_tbl");
		return topic;
	}

	private String text(String listId, int position, int viewId) {
		AdapterView<?> list = (AdapterView<?>) app.view(listId);
		// Asks the adapter for a new row view instead of reading the laid-out child, so rows
		// beyond the screen can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
	}

	/** A tap on the comment list's footer, and the load that starts two seconds later. */
	private void loadMoreComments() throws Exception {
		app.click("xlistview_footer_hint_textview");
		// Two seconds of app clock run the delayed load, and settle then waits for its server
		// call.
		app.later(2000);
	}

	@Test
	public void theListOpensATopicWithoutCommentsAndRefreshesWhenItsCountsChanged() throws Exception {
		TribeMethods.Topic topic = openTribeWithNewTopic(0);
		assertEquals(topic.content, text("lv_taobuluo", 0, R.id.tv_content));
		app.tapItem("lv_taobuluo", 0);
		assertTrue(app.top() instanceof GambitDetailActivity);
		assertEquals(topic.uid, app.text("tv_name"));
		assertEquals(topic.content, app.text("tv_content"));
		// With no comments, a tip shows and the comment list is gone.
		assertEquals(View.VISIBLE, app.view("tv_tishi").getVisibility());
		assertEquals(View.GONE, app.view("lv_pinglun").getVisibility());
		app.click("rlyt_zan");
		app.click("iv_title_left");
		assertTrue(app.top() instanceof TaoTribeActivity);
		// Going back from a praised topic refreshes the list row's praise count to 1.
		assertEquals("赞 1", text("lv_taobuluo", 0, R.id.tv_zan));
	}

	@Test
	public void theDetailShowsTenCommentsThenLoadsMoreUntilNoneAreLeft() throws Exception {
		openTribeWithNewTopic(12);
		app.tapItem("lv_taobuluo", 0);
		AdapterView<?> list = (AdapterView<?>) app.view("lv_pinglun");
		// Ten comments load first; the adapter counts one row more than the comments it holds.
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("第1条评论", text("lv_pinglun", 0, R.id.tv_plCon));
		loadMoreComments();
		assertEquals(12 + 1, list.getAdapter().getCount());
		// Row 11 is the 12th comment, whose floor number reads 12.
		assertEquals("12", text("lv_pinglun", 11, R.id.tv_loucen));
		loadMoreComments();
		// A third load finds nothing, shows a toast, and leaves the count as it was.
		assertEquals("没有更多的评论了！", ShadowToast.getTextOfLatestToast());
		assertEquals(12 + 1, list.getAdapter().getCount());
	}

	@Test
	public void eachUserVotesOnceOnATopic() throws Exception {
		openTribeWithNewTopic(0);
		// the praise count of a row opens the topic with a praise
		app.click("tv_zan");
		assertTrue(app.top() instanceof GambitDetailActivity);
		assertEquals("1", app.text("tv_zan"));
		// One vote per user: a tread after a praise is refused in a dialog and changes neither
		// count.
		app.click("rlyt_cai");
		assertEquals("您已经评价过这个话题了", app.text("dialog_msg"));
		app.back();
		assertEquals("0", app.text("tv_cai"));
		assertEquals("1", app.text("tv_zan"));
	}

	@Test
	public void aCommentNeedsTextKeepsItsDraftAndHandsTheNewCountBack() throws Exception {
		TribeMethods.Topic topic = openTribeWithNewTopic(0);
		app.tapItem("lv_taobuluo", 0);
		app.click("btn_tianjiaPl");
		assertTrue(app.top() instanceof CommentActivity);
		// Whitespace alone keeps the publish button disabled.
		app.type("et_content", "   ");
		assertFalse(app.view("iv_fabiao").isEnabled());
		app.type("et_content", "说得对");
		assertTrue(app.view("iv_fabiao").isEnabled());
		// the draft comes back when the page opens again
		app.click("iv_quxiao");
		app.click("btn_tianjiaPl");
		assertEquals("说得对", app.text("et_content"));
		// Publishing posts the comment to the server, shows a toast, and clears the draft, so the
		// next opening starts empty.
		app.click("iv_fabiao");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, topic.comments.size());
		assertEquals("", app.text("et_content"));
		app.click("iv_quxiao");
		assertTrue(app.top() instanceof GambitDetailActivity);
		// Back in the detail, the comment count and the new comment are shown.
		assertEquals("1", app.text("tv_plNum"));
		assertEquals("说得对", text("lv_pinglun", 0, R.id.tv_plCon));
		app.click("btn_tianjiaPl");
		assertEquals("", app.text("et_content"));
	}

	@Test
	public void aPublishedTopicNeedsTenCharactersAndThenLeadsTheList() throws Exception {
		openTribeWithNewTopic(0);
		app.click("tv_fabiao");
		assertTrue(app.top() instanceof SendGambitActivity);
		// Nine characters keep publishing disabled; ten enable it.
		app.type("et_content", "一二三四五六七八九");
		assertFalse(app.view("iv_fabiao").isEnabled());
		app.type("et_content", "一二三四五六七八九十");
		assertTrue(app.view("iv_fabiao").isEnabled());
		app.click("iv_fabiao");
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// After publishing, the app returns to the list, where the new topic, written under the
		// user's number, is row 0.
		assertTrue(app.top() instanceof TaoTribeActivity);
		assertEquals("一二三四五六七八九十", text("lv_taobuluo", 0, R.id.tv_content));
		assertEquals(account.number, text("lv_taobuluo", 0, R.id.tv_name));
	}
}
