/*
 * Delivers the first network location update to the LocationFinder's callback, unless a GPS result
 * or the timeout has already won takeFix. It then cancels the timeout timer and removes every
 * location registration; its other provider callbacks are ignored.
 */
package com.alridor.lostdroidfinder.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/*package*/ final class NetworkLocationListener implements LocationListener
{
	final LocationFinder owner;
	
	NetworkLocationListener(LocationFinder finder)
	{
		owner = finder;
	}
	
	@Override
	public final void onLocationChanged(Location location)
	{
		if (owner.takeFix())
		{
			// Cancelling ends the timer's thread; even a timeout task already running would lose
			// takeFix and deliver nothing.
			owner.timeoutTimer.cancel();
			owner.stopUpdates();
			owner.callback.onLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		// do nothing
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		// do nothing
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		// do nothing
	}
}
