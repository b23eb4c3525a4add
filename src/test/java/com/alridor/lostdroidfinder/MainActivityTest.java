/*
 * Exercises the settings screen after a completed first run. It covers keyword entry through
 * TextEntryActivity for result, the lock-app toggle and its warning, the share, help and more
 * buttons, and storing the device's own number. setUp marks the first run done, so MainActivity
 * starts no help screen that would otherwise become the next started activity.
 */
package com.alridor.lostdroidfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		TestHost.settings().markFirstRunDone();
		this.main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) this.main.findViewById(id)).getText().toString();
	}

	/** Each keyword field opens the entry screen, whose result is stored and shown. */
	@Test
	public void keywordFieldsStoreTheEnteredKeyword() {
		// Each row holds the field id, the request code it should use and the hint that should
		// echo the new keyword.
		int[][] fields = {{R.id.et_panic_kw, 1, R.id.hint_panic}, {R.id.et_location_kw, 2, R.id.hint_predator}};
		for (int[] field : fields) {
			this.main.findViewById(field[0]).performClick();
			ShadowActivity.IntentForResult request = shadowOf(this.main).getNextStartedActivityForResult();
			assertEquals(TextEntryActivity.class.getName(), request.intent.getComponent().getClassName());
			assertEquals(field[1], request.requestCode);

			TextEntryActivity entry = Robolectric.buildActivity(TextEntryActivity.class, request.intent).setup().get();
			EditText keyword = entry.findViewById(R.id.et_kw);
			Button submit = entry.findViewById(R.id.submit);
			keyword.setText(" ab ");
			assertFalse(submit.isEnabled());
			keyword.setText("find " + field[1]);
			assertTrue(submit.isEnabled());
			submit.performClick();
			assertTrue(entry.isFinishing());
			// Feeds the entry's result back to MainActivity as if it were returned for the same
			// request.
			shadowOf(this.main).receiveResult(request.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());

			assertEquals("find " + field[1], this.text(field[0]));
			assertTrue(this.text(field[2]).contains("find " + field[1]));
		}
		// After the loop both keywords are persisted in AppSettings, not only shown on screen.
		assertEquals("find 1", TestHost.settings().getRingKeyword());
		assertEquals("find 2", TestHost.settings().getLocationKeyword());
	}

	/** Checking lock-app warns with a dialog; the flag follows the box either way. */
	@Test
	public void lockAppToggleWarnsAndStoresTheFlag() {
		CheckBox lockApp = this.main.findViewById(R.id.lock_app);
		// Checking the box stores the flag at once and shows a warning dialog.
		lockApp.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(TestHost.settings().isLockApp());

		// Unchecking shows no new dialog; the latest one is still the dismissed one, so isShowing
		// is false.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		lockApp.performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(TestHost.settings().isLockApp());
	}

	/** Share offers a chooser for a plain-text message. */
	@Test
	public void shareOpensChooserForPlainText() {
		this.main.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(this.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(this.main.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(this.main.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Help opens the help screen. */
	@Test
	public void helpOpensHelpActivity() {
		this.main.findViewById(R.id.help).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(this.main).getNextStartedActivity().getComponent().getClassName());
	}

	/** More opens the market link only when some app handles it. */
	@Test
	public void moreOpensMarketOnlyWhenHandled() {
		// With no app registered for the market link, nothing is started.
		this.main.findViewById(R.id.more).performClick();
		assertNull(shadowOf(this.main).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=si.simplabs.diet2go"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		// Registering a resolver for this exact intent makes the link resolvable, so the second
		// click starts it.
		shadowOf(this.main.getPackageManager()).addResolveInfoForIntent(market, store);
		this.main.findViewById(R.id.more).performClick();
		assertEquals(market.getData(), shadowOf(this.main).getNextStartedActivity().getData());
	}

	/** Opening MainActivity stores the line-1 number, or "unknown" without one. */
	@Test
	public void ownNumberIsStored() {
		// The shadow telephony has no line-1 number when setUp builds the activity, so "unknown"
		// is stored.
		assertEquals("unknown", TestHost.settings().getPhoneNumber());

		TelephonyManager telephony = (TelephonyManager) this.main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("+15550199");
		// A newly built MainActivity reads the number again and overwrites the stored value.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("+15550199", TestHost.settings().getPhoneNumber());
	}
}
