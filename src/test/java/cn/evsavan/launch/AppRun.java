package cn.evsavan.launch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
		File dir = new File(System.getProperty("app.shots", "target/app-shots"));
		int shots = 0;
		System.out.println("commands: dump | click <id> | type <id> <text> | back | sms <phone> | shot | quit");
		System.out.print(app.dump());
		System.out.println("picture: " + app.shot(new File(dir, "screen-" + shots++ + ".png")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 3);
			String command = words[0];
			if (command.isEmpty()) {
				continue;
			} else if (command.equals("quit")) {
				break;
			} else if (command.equals("click") && words.length > 1) {
				System.out.println(app.click(words[1]) ? "clicked " + words[1] : "no clickable view " + words[1]);
			} else if (command.equals("type") && words.length > 1) {
				System.out.println(app.type(words[1], words.length > 2 ? words[2] : "") ? "typed into " + words[1] : "no text field " + words[1]);
			} else if (command.equals("back")) {
				app.back();
			} else if (command.equals("sms") && words.length > 1) {
				String text = app.server.lastSms(words[1]);
				System.out.println(text == null ? "no SMS for " + words[1] : "SMS received: " + text);
				if (text != null) {
					app.receiveSms("10690000", text);
				}
			} else if (command.equals("shot")) {
				System.out.println("picture: " + app.shot(new File(dir, "screen-" + shots++ + ".png")));
				continue;
			} else if (!command.equals("dump")) {
				System.out.println("? " + line);
				continue;
			}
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
