/*
 * Lets tests drive the app through Robolectric by id names. A name is resolved to the view the
 * user sees, which is then clicked, typed into, dragged or long-pressed, or back is sent to it.
 * Every action ends in settle, which runs the main looper, carries out the activity and service
 * starts and finishes the app asked for, and waits for background work, so callers read the screen
 * only once it is quiet. The driver keeps its own activity stack. In static fields it keeps the
 * services, which the next start kills, and the device provider, registered once per application.
 * It can also report the screen as text or as a PNG.
 */
package cn.evsavan.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.StubServer;

/**
 * Runs the app inside Robolectric as a user meets it: starts the stand-in server, launches the
 * launcher intent, and then plays the system's part, opening each activity the app starts (a
 * singleTask one that is already open gets the intent instead) and closing the finished ones.
 * Used by the start command (AppRun) and the tests.
 */
public final class AppDriver {

	/**
	 * The StubServer, the same one for every driver; tests create accounts on it through this
	 * field.
	 */
	public final StubServer server;
	/**
	 * Bottom first, so the last entry is the top; each entry has been through setup (created,
	 * started, resumed) when it is pushed.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** The activities in the stack that are stopped (another one covers them). */
	private final java.util.Set<Activity> stopped = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Activity, Boolean>());
	/** Intents for other apps (settings, viewers), which the driver only records. */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** The intents the app started its services with, oldest first. */
	public final List<Intent> serviceIntents = new ArrayList<Intent>();

	private AppDriver() throws Exception {
		server = startServer();
		// Every start sets external storage to mounted, so a test that unmounts it does not leave
		// the next start without storage.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/** The stand-in server, started on this machine (once for the whole run). */
	public static StubServer startServer() throws Exception {
		return StubServer.start();
	}

	/**
	 * A new user of the server (with a phone of its own) who registered on this device: logged in,
	 * the guides seen. start() then opens the home, which brings the account's figures from the server.
	 */
	public static Account loggedIn() throws Exception {
		// "13" plus a number from 500000000 to 999999998 gives an 11-digit number starting with
		// 135 to 139. The random part gives each call a new account on a server that lasts the
		// whole run.
		Account account = startServer().accounts.create("13" + (500000000 + (int) (Math.random() * 499999999)));
		Application app = RuntimeEnvironment.getApplication();
		// With guides_shown set, the app skips the guides that a first start shows.
		AppSession.getInstance(app).getSettings().putBoolean("guides_shown", true);
		// The login and the phone are stored in the session, so start() opens a signed-in home.
		AppSession.getInstance(app).getUser().saveLogin(app, account.uid, account.password, account.number);
		AppSession.getInstance(app).getUser().setPhone(account.phone);
		return account;
	}

	/** Clicks the views with these id names in turn: the user's way to a screen. */
	public void open(String... idNames) throws Exception {
		// Each click settles, so a later id can lie on a screen an earlier click opened; the first
		// refused click stops the rest.
		for (String idName : idNames) {
			click(idName);
		}
	}

	/** The text of the view with this id name (see view). */
	public String text(String idName) {
		// Throws Refused if there is no such view, and a ClassCastException if the view is not a
		// TextView.
		return ((TextView) existing(idName)).getText().toString();
	}

	/** Starts the app from its launcher entry. */
	public static AppDriver start() throws Exception {
		AppDriver driver = new AppDriver();
		// Services are held statically, so those of the previous start are killed (their timers
		// cancelled) and forgotten before the new run creates its own.
		for (ServiceController<? extends Service> service : services.values()) {
			kill(service.get());
		}
		services.clear();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity answering the launcher intent is opened with an explicit component,
		// because open() sends any intent without one of the app's components to outside.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		ActivityInfo info = found.get(0).activityInfo;
		driver.open(launch.setComponent(new ComponentName(info.packageName, info.name)));
		driver.settle();
		return driver;
	}

	public Activity top() {
		// Null once the stack is empty, as after the last back.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The dialog on top of the screen, or null. */
	public Dialog dialog() {
		List<Dialog> dialogs = dialogs();
		// dialogs() lists the top dialog first, so this is the newest shown dialog that belongs to
		// the top screen or to no screen.
		return dialogs.isEmpty() ? null : dialogs.get(0);
	}

	/** The dialogs shown over the screen (not those of the screens below it), top first. */
	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<Dialog>();
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Robolectric lists dialogs in the order they were shown, so walking from the end puts the
		// newest first.
		for (int i = all.size() - 1; i >= 0; i--) {
			android.content.Context owner = all.get(i).getContext();
			// A dialog's context may wrap its activity; unwrapping reaches the activity, or stops
			// at a context that wraps nothing.
			while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
				owner = ((android.content.ContextWrapper) owner).getBaseContext();
			}
			// Keeps dialogs that are still showing, once each, when they are owned by the top
			// activity or by no activity; dialogs of covered screens are left out.
			if (all.get(i).isShowing() && !shown.contains(all.get(i)) && (owner == top() || !(owner instanceof Activity))) {
				shown.add(all.get(i));
			}
		}
		return shown;
	}

	/** The popup window shown over the screen, or null. */
	public PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only the latest popup is considered, and only while it is showing.
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** What the user can touch: the popup window, the dialogs (top first), the screen. */
	private List<View> windows() {
		// The order is what a touch reaches first; top() must not be null here.
		List<View> windows = new ArrayList<View>();
		if (popup() != null) {
			windows.add(popup().getContentView());
		}
		for (Dialog dialog : dialogs()) {
			windows.add(dialog.getWindow().getDecorView());
		}
		windows.add(top().getWindow().getDecorView());
		return windows;
	}

	/**
	 * The view with this id name: "id#n" is the n-th shown one (n from 1), a plain id the first one
	 * the user sees (in the popup, the dialogs, then the screen), else the first there is; null if none.
	 */
	public View view(String idName) {
		// Splits at the first # only. An unknown name gives id 0, which find never matches, so the
		// result is null.
		String[] name = idName.split("#", 2);
		int id = top().getResources().getIdentifier(name[0], "id", top().getPackageName());
		List<View> found = new ArrayList<View>();
		for (View window : windows()) {
			find(window, id, found);
		}
		// n counts down over shown views only, because --n runs only after isShown has passed: for
		// "tv_zan#2" the second shown tv_zan is returned. With no number, n stays 0, and the first
		// shown view that is also seen wins.
		int n = name.length > 1 ? Integer.parseInt(name[1]) : 0;
		for (View view : found) {
			if (view.isShown() && (n == 0 ? seen(view) : --n == 0)) {
				return view;
			}
		}
		// A plain id with no view in sight falls back to the first view found, even a hidden one;
		// a numbered id with too few shown views gives null.
		return found.isEmpty() || name.length > 1 ? null : found.get(0);
	}

	/**
	 * In sight: on the page its pager shows or is sliding to (a pager slides only as the clock
	 * moves), else inside its window.
	 */
	private static boolean seen(View view) {
		// Walks up from the view; the first pager met decides alone.
		for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
			if (page.getParent() instanceof ViewPager) {
				ViewPager pager = (ViewPager) page.getParent();
				// A page is current when its left edge sits at the current item times the width
				// plus the margin: with width 480, margin 0 and current item 1, that is the page
				// at left 480.
				return page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
			}
		}
		// Outside any pager, any visible part of the view counts.
		return view.getGlobalVisibleRect(new android.graphics.Rect());
	}

	private static void find(View view, int id, List<View> found) {
		// The id 0 check makes an unknown name find nothing.
		if (id != 0 && view.getId() == id) {
			found.add(view);
		}
		// Depth first, a parent before its children and children in order, so found follows the
		// layout's order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), id, found);
		}
	}

	/** What the driver cannot do as asked (no such view, a disabled one, no such row); the session goes on. */
	public static final class Refused extends RuntimeException {
		Refused(String why) {
			super(why);
		}
	}

	/**
	 * Throws Refused instead of returning null, so callers can use the view directly.
	 */
	private View existing(String idName) {
		View view = view(idName);
		if (view == null) {
			throw new Refused("no view " + idName);
		}
		return view;
	}

	/** Clicks the view, as a touch does: the view or its nearest ancestor that takes clicks, if enabled. */
	public boolean click(String idName) throws Exception {
		return press(idName, false);
	}

	/** A long press on the view (or its nearest ancestor that takes one). */
	public boolean longPress(String idName) throws Exception {
		return press(idName, true);
	}

	private boolean press(String idName, boolean longPress) throws Exception {
		View view = existing(idName);
		// A view that is hidden, or under a hidden ancestor, cannot be pressed.
		if (!view.isShown()) {
			throw new Refused(idName + " is not shown, not pressed");
		}
		View target = view;
		// Climbs to the nearest ancestor that takes this kind of press, as a touch on a label
		// lands on the clickable container around it.
		while (!(longPress ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		// If no ancestor takes the press, the view itself is pressed, so its own listener, if it
		// has one, still runs.
		if (!(longPress ? target.isLongClickable() : target.isClickable())) {
			target = view;
		}
		// Enabled is checked on the view that is actually pressed, not on the one named.
		if (!target.isEnabled()) {
			throw new Refused(idName + " is disabled, not pressed");
		}
		// handled is what performClick or performLongClick reports; settle runs before it is
		// returned.
		boolean handled = longPress ? target.performLongClick() : target.performClick();
		settle();
		return handled;
	}

	public boolean type(String idName, String text) throws Exception {
		View view = existing(idName);
		if (!(view instanceof TextView)) {
			throw new Refused("no text field " + idName);
		}
		((TextView) view).setText(text);
		settle();
		return true;
	}

	/** A finger's drag on the view by dx, dy pixels from its centre: down, ten moves 20 ms apart, up. */
	public void drag(String idName, float dx, float dy) throws Exception {
		View view = existing(idName);
		// Coordinates are in the view's own space, starting from its centre.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each step moves the main looper's clock by 20 ms so the event times rise; with dx
			// 100, the moves go to 10, 20 … 100 px right of the centre.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		settle();
	}

	public void back() throws Exception {
		android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
		android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK);
		// A dialog on top takes the key, otherwise the top activity does; with neither, nothing is
		// sent, but settle still runs.
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else if (top() != null) {
			Activity activity = top();
			activity.dispatchKeyEvent(down);
			activity.dispatchKeyEvent(up);
		}
		settle();
	}

	/**
	 * The phone receives an SMS: an SMS_RECEIVED broadcast whose PDU (GSM SMS-DELIVER, UCS-2 text)
	 * holds the text.
	 */
	public void receiveSms(String from, String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no service centre address
		pdu.write(0x04); // SMS-DELIVER
		// The address length is its digit count, for example 5 for 12345.
		pdu.write(from.length());
		pdu.write(0x81);
		// Two digits go in each byte, the second in the high half, and an odd count is padded with
		// 0xF: 12345 gives 0x21, 0x43, 0xF5.
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | from.charAt(i) - '0');
		}
		pdu.write(0x00); // protocol
		pdu.write(0x08); // UCS-2
		pdu.write(new byte[] { 0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x23 }); // time stamp
		// The text is written as UTF-16BE, after its length in bytes: three characters give 6.
		byte[] body = text.getBytes("UTF-16BE");
		pdu.write(body.length);
		pdu.write(body);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// pdus and format are the extras the platform's SMS broadcast carries.
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		settle();
	}

	/** Runs the main looper and waits for background tasks until the app is quiet (10 s at most). */
	public void settle() throws Exception {
		// AsyncTask's default executor is a ThreadPoolExecutor, whose counts show whether tasks
		// are running or queued.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		boolean wasQuiet = false;
		while (true) {
			// Runs every main-looper task that is due now.
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = follow();
			// Quiet means nothing was opened or closed, no pool thread works except update checks
			// asleep in their wait, nothing is queued in the pool or on the main looper, and no
			// app thread is busy.
			boolean quiet = !changed && pool.getActiveCount() == waitingUpdateChecks() && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()
					&& !appThreadsRunning();
			// quiet twice, 20 ms apart
			if (quiet && wasQuiet || System.currentTimeMillis() > end) {
				return;
			}
			wasQuiet = quiet;
			// After a change it loops at once, since new screens may have posted work.
			if (!changed) {
				Thread.sleep(20);
			}
		}
	}

	/** Opens what the app started and drops what it finished; true if anything changed. */
	private boolean follow() {
		boolean changed = false;
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric hands out the newest start first: open them in the order the app started them.
		List<Intent> started = new ArrayList<Intent>();
		// getNextStartedActivity returns the newest start first; inserting at 0 puts them back in
		// start order.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(0, intent);
		}
		for (Intent intent : started) {
			Activity from = top();
			// Peeked before opening: if this start was for a result, the starter's record of it
			// holds the same intent.
			ShadowActivity.IntentForResult forResult = from == null ? null : shadowOf(from).peekNextStartedActivityForResult();
			open(intent);
			// filterEquals compares action, data, type, class, package and categories, but not
			// extras.
			if (forResult != null && forResult.intent.filterEquals(intent)) {
				shadowOf(from).getNextStartedActivityForResult();
				// The new top is mapped to its starter and request code, so its result can be
				// delivered when it finishes.
				requests.put(top(), new Object[] { from, forResult.requestCode });
			}
			changed = true;
		}
		// Every service start the app made is recorded and passed to startService, in order.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			serviceIntents.add(intent);
			startService(intent);
			changed = true;
		}
		// Works from the top down, so several finishing activities are removed in one pass.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				// A stopped activity only needs destroying; one still resumed goes through pause
				// and stop first, which keeps the lifecycle order.
				if (stopped.remove(controller.get())) {
					controller.destroy();
				} else {
					controller.pause().stop().destroy();
				}
				Object[] request = requests.remove(controller.get());
				if (request != null) {
					// The starter gets onActivityResult with the finished activity's result code
					// and intent.
					shadowOf((Activity) request[0]).callOnActivityResult((Integer) request[1], shadowOf(controller.get()).getResultCode(),
							shadowOf(controller.get()).getResultIntent());
				}
				// Only when the top went away is the new top restarted and resumed. If that one is
				// finishing too, the next round of the loop removes it and resumes the one below.
				if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
					stopped.remove(stack.get(stack.size() - 1).get());
					stack.get(stack.size() - 1).restart().resume();
				}
				changed = true;
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityInfo info = null;
		// Only explicit intents for this app's own activities are opened; an implicit intent,
		// another package or an unknown activity goes to outside.
		if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
			try {
				info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
			} catch (Exception e) {
				info = null;
			}
		}
		if (info == null) {
			outside.add(intent);
			return;
		}
		for (int i = 0; i < stack.size(); i++) {
			// A singleTask activity already in the stack is reused in its place, matched by class
			// name.
			if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.get(i).get().getClass().getName().equals(info.name)) {
				// the ones above finish; follow() destroys them and brings this one back
				for (int j = i + 1; j < stack.size(); j++) {
					stack.get(j).get().finish();
				}
				// newIntent hands the intent to the existing instance, which is not recreated.
				stack.get(i).newIntent(intent);
				return;
			}
		}
		try {
			if (!stack.isEmpty()) {
				// The covered activity is paused and stopped before the new one is built, and
				// marked as stopped for follow().
				stack.get(stack.size() - 1).pause().stop();
				stopped.add(stack.get(stack.size() - 1).get());
			}
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			// setup runs create, start, postCreate and resume, and makes the activity visible.
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The toast and the number of outside intents that dump has already reported, so each dump
	 * lists only what is new.
	 */
	private android.widget.Toast toastShown;
	private int outsideShown;

	/**
	 * The screen as text: the activity's views, every dialog (top first), the popup window, then a
	 * toast shown since the last dump and the intents handed to other apps since then.
	 */
	public String dump() {
		// A top activity must exist.
		StringBuilder text = new StringBuilder("screen: " + top().getClass().getSimpleName() + "\n");
		dump(top().getWindow().getDecorView(), "  ", text);
		for (Dialog dialog : dialogs()) {
			text.append("dialog:\n");
			dump(dialog.getWindow().getDecorView(), "  ", text);
		}
		if (popup() != null) {
			text.append("popup:\n");
			dump(popup().getContentView(), "  ", text);
		}
		// Toasts are compared as objects: each toast is reported once, and a new toast with the
		// same text is reported again.
		if (ShadowToast.getLatestToast() != toastShown) {
			toastShown = ShadowToast.getLatestToast();
			text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (; outsideShown < outside.size(); outsideShown++) {
			Intent intent = outside.get(outsideShown);
			text.append("outside: ").append(intent.getAction()).append(intent.getData() == null ? "" : " " + intent.getData()).append('\n');
		}
		return text.toString();
	}

	private void dump(View view, String indent, StringBuilder text) {
		// A view that is not visible hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Only positive ids can have entry names; an id without a name throws and is shown without
		// one.
		if (view.getId() > 0) {
			try {
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = "";
			}
		}
		String words = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
		String state = (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked() ? " [checked]" : "")
				+ (view.isSelected() ? " [selected]" : "");
		// Views with neither an id nor text get no line, but their children are still dumped one
		// level deeper.
		if (!id.isEmpty() || !words.isEmpty()) {
			text.append(indent).append(view.getClass().getSimpleName()).append(id).append(words).append(state).append('\n');
		}
		if (view instanceof android.webkit.WebView) {
			text.append(indent).append("  page: ").append(page((android.webkit.WebView) view)).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", text);
			}
		}
	}

	/**
	 * The text of the page the web view shows (it draws nothing here): the page loaded last, fetched
	 * from its address, without its tags.
	 */
	public static String page(android.webkit.WebView web) {
		// Only the last loaded URL is fetched, so going back through the web history does not
		// change what is read here.
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetched again over the network with a plain URL connection and read as UTF-8.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			String html = new String(in.readAllBytes(), "UTF-8");
			// Tags become spaces, non-breaking spaces become spaces, and runs of whitespace shrink
			// to one: <p>a</p> and <p>b</p> on two lines give "a b".
			return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
		} catch (Exception e) {
			// A failure is returned as text, so a dump still completes.
			return url + " cannot be loaded: " + e;
		}
	}

	/** Saves the screen, with the dialogs and the popup window over it, as a PNG. */
	public File shot(File file) throws Exception {
		View root = top().getWindow().getDecorView();
		// createBitmap rejects a zero size, so a window that has not been measured gives a 1 by 1
		// picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		List<View> over = windows();
		// windows() ends with the screen; drawing from the last-but-one back to the first paints
		// the bottom dialog first and the popup last.
		for (int i = over.size() - 2; i >= 0; i--) {
			View window = over.get(i).getRootView();
			canvas.save();
			// Each window is centred over the screen, on top of a half-transparent black layer.
			canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
			canvas.drawARGB(0x80, 0, 0, 0);
			window.draw(canvas);
			canvas.restore();
		}
		// Parent folders are created as needed, and an existing file is overwritten.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * The application the provider is registered for; a new application, as each Robolectric test
	 * brings, needs registering again.
	 */
	private static Application deviceFor;
	/**
	 * Contact ids keep rising across the tests of a run and are never reset.
	 */
	private static long lastContactId;

	/**
	 * The device's phone book and call log: the stand-in provider (stubs/android), registered for
	 * both authorities once per app.
	 */
	public static android.content.ContentResolver device() {
		Application app = RuntimeEnvironment.getApplication();
		if (deviceFor != app) {
			// One provider instance serves both the contacts authority and the call log authority.
			cn.evsavan.stub.device.DeviceProvider provider = Robolectric.buildContentProvider(cn.evsavan.stub.device.DeviceProvider.class)
					.create(android.provider.ContactsContract.AUTHORITY).get();
			org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.CallLog.AUTHORITY, provider);
			deviceFor = app;
		}
		return app.getContentResolver();
	}

	/** Puts a contact with its numbers (and nicknames after "~", e.g. "~Tom") into the phone book. */
	public static void addContact(String name, String... numbers) {
		// All rows of one call share this contact_id, which makes them one contact.
		long id = ++lastContactId;
		for (String number : numbers) {
			android.content.ContentValues row = new android.content.ContentValues();
			row.put("contact_id", id);
			row.put("display_name", name);
			// A leading ~ makes a nickname row with the rest as data1, so ~Tom gives the nickname
			// Tom; anything else makes a phone row.
			row.put("mimetype", number.startsWith("~") ? "vnd.android.cursor.item/nickname" : "vnd.android.cursor.item/phone_v2");
			row.put("data1", number.startsWith("~") ? number.substring(1) : number);
			device().insert(android.provider.ContactsContract.Data.CONTENT_URI, row);
		}
	}

	/** Puts a call (CallLog.Calls type 1 in, 2 out, 3 missed) at the time given into the call log. */
	public static void addCall(String number, int type, long date) {
		android.content.ContentValues row = new android.content.ContentValues();
		row.put("number", number);
		row.put("type", type);
		row.put("date", date);
		// Every call lasts 60 seconds.
		row.put("duration", 60);
		device().insert(android.provider.CallLog.Calls.CONTENT_URI, row);
	}

	/** A phone book and call log for the start command. */
	public static void samplePhoneBook() {
		addContact("张三", "13800138000", "~Tom");
		addContact("李四", "13900139000", "010 6666 8888");
		addContact("Wang Wu", "+86 137 0013 7000");
		// The calls are placed 3600000 ms and 60000 ms before now: an hour and a minute ago.
		addCall("13800138000", 2, System.currentTimeMillis() - 3600000);
		addCall("02188886666", 3, System.currentTimeMillis() - 60000);
	}

	/** The services the app started, by class name (the current run's). */
	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	/** Activities started for a result: the starter and the request code. */
	private final Map<Activity, Object[]> requests = new HashMap<Activity, Object[]>();
	/**
	 * Start ids rise across all service starts of this driver, the first being 1.
	 */
	private int startId;

	/** Plays the system's part for a started service: creates it once, then hands it each start. */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		// An explicit component names the class, otherwise the package manager's match does; with
		// neither, the intent goes to outside.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : found == null ? null : found.serviceInfo.name;
		if (name == null) {
			outside.add(intent);
			return;
		}
		ServiceController<? extends Service> controller = services.get(name);
		try {
			// One instance per class name: it is created on the first start, and later starts
			// reuse it.
			if (controller == null) {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, controller);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// onStartCommand is called on the instance with no flags and a new start id; its return
		// value is ignored.
		controller.get().onStartCommand(intent, 0, ++startId);
	}

	/** The system kills the app's process and restarts its sticky service: a new instance, started with no intent. */
	public <T extends Service> T restartService(Class<T> cls) throws Exception {
		// The old instance's timers are cancelled, so they stop running beside the new one.
		ServiceController<? extends Service> old = services.remove(cls.getName());
		if (old != null) {
			kill(old.get());
		}
		ServiceController<T> controller = Robolectric.buildService(cls).create();
		services.put(cls.getName(), controller);
		// The new instance gets a null intent and START_FLAG_RETRY, and the app then settles.
		controller.get().onStartCommand(null, Service.START_FLAG_RETRY, ++startId);
		settle();
		return controller.get();
	}

	/** A killed process takes the service's timers with it. */
	private static void kill(Service service) {
		// Only fields declared in the service's own class are looked at, and only those of type
		// Timer exactly; each non-null one is cancelled.
		for (java.lang.reflect.Field field : service.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				if (field.getType() == Timer.class && field.get(service) != null) {
					((Timer) field.get(service)).cancel();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The app's own threads (service queries, loaders) still running, or a pool thread of AsyncTask's
	 * not waiting for work: a task just handed to it counts as active only once it runs.
	 */
	private static boolean appThreadsRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// && binds tighter than ||. An alive thread of a Thread subclass in the app's package
			// counts in any state, while an AsyncTask pool thread counts only when it is not
			// waiting, so one asleep in a timed wait does not keep settle busy.
			if (thread.isAlive() && thread.getClass().getName().startsWith("cn.evsavan.") || thread.getName().startsWith("AsyncTask #")
					&& thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING) {
				return true;
			}
		}
		return false;
	}

	/** Lets ms of the app's clock pass, running the work it had delayed until then, and settles. */
	public void later(long ms) throws Exception {
		// Advances the main looper's clock and runs the tasks that fall due on the way:
		// later(2000) runs a load posted 2 s ahead.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		settle();
	}

	/** Settles until a dialog is shown (work on the app's own threads included), 10 s at most. */
	public Dialog awaitDialog() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Each round sleeps 20 ms and then settles; since settle alone can take up to 10 s, the
		// whole wait can run past 10 s.
		while (dialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			settle();
		}
		// Null if no dialog appeared in time.
		return dialog();
	}

	/**
	 * The start's update checks still in their 10 s wait (UpdateCheckTask sleeps before it asks):
	 * a timer, not work, so settle does not wait for them.
	 */
	private static int waitingUpdateChecks() {
		int waiting = 0;
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// Only threads in a timed wait count, each once, however many matching frames it has;
			// settle compares this number with the pool's active count.
			if (thread.getKey().getState() == Thread.State.TIMED_WAITING) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().equals("cn.evsavan.activity.UpdateCheckTask") && frame.getMethodName().equals("doInBackground")) {
						waiting++;
						break;
					}
				}
			}
		}
		return waiting;
	}

	/**
	 * Taps the row or cell at position (from 0) of the list or grid with this id name, as a finger
	 * does: the row's own click where it takes one, else the list's item click; a spinner's row
	 * selects it; on a plain layout, its child at that position takes the click.
	 */
	public boolean tapItem(String idName, int position) throws Exception {
		View view = existing(idName);
		boolean handled = true;
		if (view instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
			if (position < 0 || position >= list.getCount()) {
				throw new Refused(idName + " has no row " + position);
			}
			// getChildAt counts from the first visible row: with row 3 first on screen, position 5
			// is child 2, and an off-screen row gives null.
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			if (list instanceof android.widget.AbsSpinner) {
				// A spinner's row is selected rather than clicked, and handled stays true.
				list.setSelection(position);
			} else {
				// A row that is off screen is built from the adapter, unattached, just for the
				// click.
				row = row != null ? row : list.getAdapter().getView(position, null, list);
				// A row with its own click listener takes the tap; otherwise the list's item click
				// gets the row, its position and its id.
				handled = row.hasOnClickListeners() ? row.performClick() : list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		} else if (view instanceof ViewGroup && position >= 0 && position < ((ViewGroup) view).getChildCount()) {
			View row = ((ViewGroup) view).getChildAt(position);
			// Children of a plain layout must be enabled; adapter rows are not checked.
			if (!row.isEnabled()) {
				throw new Refused(idName + " row " + position + " is disabled, not pressed");
			}
			handled = row.performClick();
		} else {
			throw new Refused(idName + " has no row " + position);
		}
		settle();
		return handled;
	}

	/** The view with this id name in the popup window shown over the screen, or null. */
	public View popupView(String idName) {
		PopupWindow popup = popup();
		// Only the popup's content is searched, and the id name is resolved against the top
		// activity's package.
		return popup == null ? null : popup.getContentView().findViewById(top().getResources().getIdentifier(idName, "id", top().getPackageName()));
	}

	/** Lets seconds of real time pass for the app: its clock keeps pace while its threads and the server run. */
	public void pass(int seconds) throws Exception {
		// Makes 20 steps a second, each 50 ms of real sleep followed by 50 ms of app clock and a
		// settle: pass(3) makes 60 steps. Settling adds real time, so more than the given seconds
		// pass.
		for (int i = 0; i < seconds * 20; i++) {
			Thread.sleep(50);
			later(50);
		}
	}
}
