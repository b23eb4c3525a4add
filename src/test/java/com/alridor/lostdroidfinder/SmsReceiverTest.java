/*
 * Drives SmsReceiver through real broadcasts. receive() sends a synthesized incoming SMS from a
 * fixed sender and idles the main looper so that the receiver runs. Both location providers start
 * disabled in setUp, each test enables what it needs, and results are read from started activities
 * or from the last text sent.
 */
package com.alridor.lostdroidfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	private static final String SENDER = "+15557654321";

	private ShadowLocationManager location;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		this.location = shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE));
		this.location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		this.location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	private static void receive(String text) {
		TestHost.app().sendBroadcast(TestHost.incomingSms(SENDER, text));
		ShadowLooper.idleMainLooper();
	}

	/** The ring keyword, in any case, opens the alarm with the friend's phone; other texts don't. */
	@Test
	public void ringKeywordStartsAlarmForFriend() {
		// A stored friend number must reach AlertActivity as the contact extra.
		TestHost.settings().setFriendPhone("+1 555 0100");
		receive("hello");
		assertNull(shadowOf(TestHost.app()).getNextStartedActivity());

		// Leading and trailing spaces and mixed case still match "droid panic".
		receive(" Droid Panic ");
		Intent alarm = shadowOf(TestHost.app()).getNextStartedActivity();
		assertEquals(AlertActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals("+1 555 0100", alarm.getStringExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE"));
	}

	/** The location keyword texts the network fix back to the sender. */
	@Test
	public void locationKeywordTextsNetworkFixToSender() {
		this.location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		receive("DROID PREDATOR");
		// With the network provider on, no reply is sent until a fix arrives.
		assertNull(TestHost.lastSms());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(46.05);
		fix.setLongitude(14.5);
		// Delivering the fix and then idling runs the callback, which texts the coordinates as
		// "46.05" and "14.5".
		this.location.simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertEquals(TestHost.sms(SENDER, R.string.sms_location, "46.05", "14.5"), TestHost.lastSms());
	}

	/** With no provider on, the sender is told at once that no location can be found. */
	@Test
	public void locationKeywordWithNoProviderTextsUnknown() {
		// Both providers are still off from setUp, so the finder cannot start and the unknown
		// reply is sent immediately.
		receive("droid predator");
		assertEquals(TestHost.sms(SENDER, R.string.sms_location_unknown), TestHost.lastSms());
	}
}
