/*
 * Base class for the account tests. It copies System.out into an in-memory buffer so that the SMS
 * codes the backend prints can be read back. readServerLog runs before each test but installs the
 * copy only once, because the buffer is static and shared by all tests; sms reads the buffer and
 * then clears it.
 */
package com.zenroro.impression.account;

import android.app.Activity;
import android.os.Looper;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.AppTest;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account tests' steps: the SMS codes the backend writes to its log, the My tab, a refused login. */
public abstract class AccountCase extends AppTest {
	/**
	 * Static, so it outlives each test instance; only sms clears it.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void readServerLog() {
		// The type check stops copies from stacking over several tests, which would write every
		// byte into the log more than once.
		if (!(System.out instanceof LogTee)) {
			System.setOut(new LogTee(System.out));
		}
	}

	/** The last SMS code the backend logged for the mobile, once it has. */
	public static String sms(final String mobile) throws Exception {
		// Matches "code for <mobile> (<word>): <six digits>". The mobile is inserted as regex
		// text, which matches itself for an all-digit number.
		final Pattern p = Pattern.compile("code for " + mobile + " \\(\\w+\\): (\\d{6})");
		final String[] code = new String[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Matcher m = p.matcher(log.toString());
				// Every match is walked and the last one kept, so when several codes were sent for
				// the mobile, the newest wins.
				while (m.find()) {
					code[0] = m.group(1);
				}
				return code[0] != null;
			}
		});
		// Clearing the log means the next call cannot return this code again; other logged text is
		// dropped with it.
		log.reset();
		return code[0];
	}

	/** The main screen on its My tab, logged in first when a mobile is given. */
	public static Activity myTab(String mobile, String passwd) throws Exception {
		// When mobile is null, userInfo is left as it is, so the tab shows whatever state was set
		// before.
		if (mobile != null) {
			MyApplication.userInfo = loginReply(mobile, passwd);
		}
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The class name of the screen the activity started last. */
	public static String started(Activity a) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so calling this
		// after each click reads the start caused by that click.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	public static void assertLoginFails(String mobile, String passwd) throws Exception {
		assertEquals("用户名或密码错误", send("login", params("mobile", mobile, "passwd", passwd)));
	}

	/**
	 * Sends every byte to both the original stream and the shared log; the true flag turns on
	 * autoflush.
	 */
	private static class LogTee extends PrintStream {
		LogTee(final PrintStream out) {
			super(new OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					log.write(b);
				}
			}, true);
		}
	}
}
