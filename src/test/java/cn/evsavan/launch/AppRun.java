package cn.evsavan.launch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.evsavan.stub.Account;
import cn.evsavan.stub.HomeMethods;
import cn.evsavan.stub.SettingsMethods;

/**
 * Not a test: the app session that Launcher runs. It starts the app and takes typed commands from
 * a terminal or a pipe until quit or the end of the input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		AppDriver.samplePhoneBook();
		AppDriver app = AppDriver.start();
		// between commands a second of the app's time passes, as while a user reads the screen
		app.later(1000);
		// Pictures go to the folder named by the system property app.shots, else target/app-shots,
		// and are numbered by shots from screen-0.png on for the whole session.
		File dir = new File(System.getProperty("app.shots", "target/app-shots"));
		int shots = 0;
		System.out.println("commands: dump | click <id> | type <id> <text> | tap <id> <position> | long <id> | drag <id> <dx> <dy> | back"
				+ " | wait <seconds> | sms <phone> | notice <phone> <title> <text> | publish <version> [must] | shot | quit");
		System.out.print(app.dump());
		System.out.println("picture: " + app.shot(new File(dir, "screen-" + shots++ + ".png")));
		// UTF-8 is set here so that Chinese text typed or piped in reads the same whatever the
		// platform's default charset is.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			// Limit 3 keeps everything after the second word in rest, so "type box hello there"
			// gives argument box and rest "hello there".
			String[] words = line.trim().split("\\s+", 3);
			String command = words[0];
			String argument = words.length > 1 ? words[1] : "";
			String rest = words.length > 2 ? words[2] : "";
			try {
				if (command.isEmpty()) {
					continue;
				} else if (command.equals("quit")) {
					break;
				} else if (command.equals("click") && words.length > 1) {
					app.click(argument);
					System.out.println("clicked " + argument);
				} else if (command.equals("type") && words.length > 1) {
					app.type(argument, rest);
					System.out.println("typed into " + argument);
				} else if (command.equals("tap") && words.length > 2) {
					app.tapItem(argument, Integer.parseInt(rest));
					System.out.println("tapped " + argument + " " + rest);
				} else if (command.equals("long") && words.length > 1) {
					app.longPress(argument);
					System.out.println("long-pressed " + argument);
				} else if (command.equals("drag") && words.length > 2) {
					String[] by = rest.split("\\s+");
					app.drag(argument, Float.parseFloat(by[0]), by.length > 1 ? Float.parseFloat(by[1]) : 0);
					System.out.println("dragged " + argument + " by " + rest);
				} else if (command.equals("back")) {
					app.back();
					System.out.println("pressed back");
				} else if (command.equals("wait") && words.length > 1) {
					app.pass(Integer.parseInt(argument));
					System.out.println("waited " + argument + " s");
				} else if (command.equals("sms") && words.length > 1) {
					String text = app.server.lastSms(argument);
					System.out.println(text == null ? "no SMS for " + argument : "SMS received: " + text);
					if (text != null) {
						app.receiveSms("10690000", text);
					}
				} else if (command.equals("notice") && words.length > 2) {
					Account account = app.server.accounts.byPhone(argument);
					String[] notice = rest.split("\\s+", 2);
					if (account == null) {
						System.out.println("no account with the phone " + argument);
					} else {
						HomeMethods.notice(account, "系统", notice[0], notice.length > 1 ? notice[1] : "", "", "");
						System.out.println("notice sent to " + argument);
					}
				} else if (command.equals("publish") && words.length > 1) {
					// The version number also makes the label (版本 followed by the number), and the
					// update is forced only when rest is exactly must.
					SettingsMethods.publish(SettingsMethods.APP, null, Integer.parseInt(argument), "版本" + argument, rest.equals("must"), 50000);
					System.out.println("published version " + argument + (rest.equals("must") ? ", a forced update" : ""));
				} else if (command.equals("shot")) {
					System.out.println("picture: " + app.shot(new File(dir, "screen-" + shots++ + ".png")));
					continue;
				} else if (!command.equals("dump")) {
					System.out.println("? " + line);
					continue;
				}
			} catch (AppDriver.Refused | NumberFormatException e) {
				System.out.println(e instanceof AppDriver.Refused ? e.getMessage() : "? " + line);
				continue;
			}
			// When top() gives null there is no screen left to drive, so the session ends here.
			if (app.top() == null) {
				System.out.println("the app has closed");
				break;
			}
			app.later(1000);
			System.out.print(app.dump());
		}
		System.out.println("bye");
	}
}
