/*
 * Checks the lock screen shown when lock-app is on. Submit is enabled only for non-empty input,
 * and a wrong keyword brings a denial toast while the screen stays open. Typing the ring keyword
 * in any case finishes the screen and opens MainActivity without Submit being pressed.
 */
package com.alridor.lostdroidfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		// The lock flag is set before the activity is built, so it starts locked.
		TestHost.settings().setLockApp(true);
	}

	/** The ring keyword in any case unlocks at once; a wrong one is refused on Submit. */
	@Test
	public void ringKeywordUnlocksAndWrongKeywordIsDenied() {
		LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		EditText keyword = lock.findViewById(R.id.et_panic_kw);
		Button submit = lock.findViewById(R.id.submit);
		assertFalse(submit.isEnabled());

		keyword.setText("wrong");
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertEquals(lock.getString(R.string.lock_denied), ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		keyword.setText("");
		assertFalse(submit.isEnabled());

		// "Droid PANIC" equals the default "droid panic" ignoring case, so the text change alone
		// unlocks.
		keyword.setText("Droid PANIC");
		assertTrue(lock.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}
}
