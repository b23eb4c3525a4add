/*
 * Walks the start-up path. The launcher activity from the manifest, with lock off, hands over to
 * MainActivity, which shows the default keywords, logs an analytics session and opens help only on
 * the first run. A second test checks the crash reporter installed when the application starts.
 */
package com.alridor.lostdroidfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.acra.ErrorReporter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	/** The launcher intent, with lock off, lands on MainActivity; the first run opens help. */
	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensMainActivityAndHelpOnFirstRun() throws Exception {
		// The launcher is looked up from the package's launch intent rather than named, so the
		// test follows whichever activity the manifest declares.
		Intent launch = TestHost.app().getPackageManager().getLaunchIntentForPackage(TestHost.app().getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity lock = Robolectric.buildActivity(launcher, launch).setup().get();
		// With lock off, the launcher finishes right after starting MainActivity.
		assertTrue(lock.isFinishing());

		Intent toMain = shadowOf(lock).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// Fresh settings give the default keywords, and each keyword is echoed inside its hint
		// text.
		assertEquals("droid panic", ((TextView) main.findViewById(R.id.et_panic_kw)).getText().toString());
		assertEquals("droid predator", ((TextView) main.findViewById(R.id.et_location_kw)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.hint_panic)).getText().toString().contains("droid panic"));
		assertTrue(((TextView) main.findViewById(R.id.hint_predator)).getText().toString().contains("droid predator"));
		// With no friend stored, the phone field shows the pick-a-friend prompt.
		assertEquals(main.getString(R.string.main_pick_friend), ((TextView) main.findViewById(R.id.et_phone)).getText().toString());
		// The activity opens an analytics session.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("MainActivity")));

		Intent toHelp = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), toHelp.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(HelpActivity.class, toHelp).setup().get();
		// The help text is the first child of the content view's root layout.
		TextView helpText = (TextView) ((ViewGroup) shadowOf(help).getContentView()).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), helpText.getText().toString());

		// Only the first run opens help.
		assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
	}

	/** The application's start installs ACRA's crash handler. */
	@Test
	public void applicationInstallsCrashReporter() {
		// Robolectric creates the application before each test, so its onCreate has already run by
		// this point.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
	}
}
