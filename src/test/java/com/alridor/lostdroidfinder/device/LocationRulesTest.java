/*
 * Unit-tests LocationFinder's decision rules without starting it. setUp wires the finder's
 * package-visible fields by hand to the shadow LocationManager, a timer and a callback that
 * records every location delivered. Timeout tasks are run directly, and the GPS listener is fed
 * fixes after the satellite count is set.
 */
package com.alridor.lostdroidfinder.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

	private final List<Location> sent = new ArrayList<>();
	private final LocationFinder finder = new LocationFinder();
	private ShadowLocationManager manager;

	@Before
	public void setUp() {
		// The finder's fields are assigned here by hand; start() is never called in these tests.
		this.finder.locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		this.manager = shadowOf(this.finder.locationManager);
		this.finder.timeoutTimer = new Timer();
		this.finder.callback = new LocationCallback() {
			@Override
			public void onLocation(Location location) {
				LocationRulesTest.this.sent.add(location);
			}
		};
	}

	private static Location fix(String provider, long time) {
		Location fix = new Location(provider);
		fix.setTime(time);
		return fix;
	}

	/** At the timeout the newest last-known fix is sent, network on a tie, null for none; once fixed, nothing. */
	@Test
	public void timeoutSendsNewestLastKnownFix() {
		this.manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		this.manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// GPS at time 2000 is newer than network at 1000, so the first timeout sends the GPS fix.
		this.manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 2000));
		this.manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1000));
		new LocationTimeoutTask(this.finder).run();
		// Raising the network fix to 2000 makes a tie, which network wins.
		this.manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2000));
		// fixed is cleared before each rerun, because once it is set a timeout sends nothing.
		this.finder.fixed = false;
		new LocationTimeoutTask(this.finder).run();
		// With both providers off, no last-known fix is read, so null is sent.
		this.manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		this.manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		this.finder.fixed = false;
		new LocationTimeoutTask(this.finder).run();
		// Already fixed, so this run must add nothing, leaving three results.
		this.finder.fixed = true;
		new LocationTimeoutTask(this.finder).run();

		assertEquals(3, this.sent.size());
		assertEquals(LocationManager.GPS_PROVIDER, this.sent.get(0).getProvider());
		assertEquals(LocationManager.NETWORK_PROVIDER, this.sent.get(1).getProvider());
		assertNull(this.sent.get(2));
	}

	/** A GPS fix counts only with at least 5 satellites, and only the first is sent. */
	@Test
	public void gpsFixNeedsFiveSatellites() {
		Location fix = fix(LocationManager.GPS_PROVIDER, 1000);
		// Four satellites are below the threshold, so the fix is ignored.
		this.finder.satelliteCount = 4;
		this.finder.gpsListener.onLocationChanged(fix);
		assertEquals(0, this.sent.size());

		this.finder.satelliteCount = 5;
		this.finder.gpsListener.onLocationChanged(fix);
		// The repeat is dropped because the first fix already counted.
		this.finder.gpsListener.onLocationChanged(fix);
		assertEquals(1, this.sent.size());
	}
}
