/*
 * Gets one location from GPS, or from the network provider when GPS is off, and hands it to a
 * LocationCallback. start resets the state, registers listeners for the provider that applies, and
 * arms a 120-second timer. The first of GpsFixListener, NetworkLocationListener or
 * LocationTimeoutTask to win takeFix delivers the result, and the others deliver nothing. These
 * collaborators share this object's package-private manager, callback, timer, flag and satellite
 * count, and stopUpdates removes every registration once a result is taken.
 */
package com.alridor.lostdroidfinder.device;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

public final class LocationFinder
{
	private final String tag = "LOCATOR";

	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	/**
	 * Written by GpsStatusListener and read by GpsFixListener, which accepts a GPS location only
	 * at five or more.
	 */
	int satelliteCount = 0;
	
	LocationListener gpsListener;
	LocationListener networkListener;
	public final GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);
	Timer timeoutTimer;
	LocationCallback callback;
	LocationManager locationManager;
	/**
	 * Cleared by start and set through takeFix, so at most one result is delivered per start.
	 */
	boolean fixed = false;
	
	public LocationFinder()
	{
		gpsListener = new GpsFixListener(this);
		networkListener = new NetworkLocationListener(this);
	}
	
	public final boolean isGpsEnabled()
	{
		// Any exception from the manager, including the null manager before the first start,
		// reports false.
		boolean isEnabled = false;
		
		try
		{
			isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception e)
		{
			
		}
		
		return isEnabled;
	}
	
	public final boolean isNetworkEnabled()
	{
		boolean isEnabled = false;
		
		try
		{
			isEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (Exception e)
		{
			
		}
		
		return isEnabled;
	}
	
	public final boolean start(Context context, LocationCallback callback)
	{
		boolean canLocate = true;
		this.fixed = false;
		this.callback = callback;
		
		// The manager is looked up once and reused on later starts.
		if (locationManager == null)
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		gpsEnabled = isGpsEnabled();
		networkEnabled = isNetworkEnabled();

		// With neither provider enabled, nothing is registered, no timer is armed and the callback
		// is never called; only the false return signals this.
		if (!gpsEnabled && !networkEnabled)
		{
			canLocate = false;
		}
		else
		{
			if (gpsEnabled)
			{
				// Minimum time 0 ms and minimum distance 10 metres; the status listener feeds
				// satelliteCount for GpsFixListener's five-satellite check.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 10F, gpsListener);
				locationManager.addGpsStatusListener(gpsStatusListener);
			}

			// Network updates are requested only when GPS is off, so with both enabled only GPS is
			// live, though the timeout can still return the last known network location.
			if (!gpsEnabled && networkEnabled)
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0F, networkListener);

			// A timer left from an earlier call is ended before it is replaced.
			if (timeoutTimer != null)
				timeoutTimer.cancel();
			timeoutTimer = new Timer();
			// 120 * 1000L is 120,000 ms; if no location has been accepted by then,
			// LocationTimeoutTask falls back to the last known locations.
			timeoutTimer.schedule(new LocationTimeoutTask(this), 120 * 1000L);
		}

		return canLocate;
	}
	
	/**
	 * Sets the fixed flag and tells whether it was clear. The listeners on the main thread and the
	 * timeout task on the Timer thread both call it, so only one of them sends a location.
	 */
	final synchronized boolean takeFix()
	{
		boolean wasFixed = fixed;
		fixed = true;
		return !wasFixed;
	}
	
	final void stopUpdates()
	{
		// Exceptions, such as those from a null manager when start never ran, are swallowed, so
		// this can be called at any point.
		try
		{
			if (gpsListener != null)
				locationManager.removeUpdates(gpsListener);
			
			if (networkListener != null)
				locationManager.removeUpdates(networkListener);
			
			if (gpsStatusListener != null)
				locationManager.removeGpsStatusListener(gpsStatusListener);
		}
		catch (Exception e)
		{
			
		}
	}
}
