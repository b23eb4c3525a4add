/*
 * Receives GPS location updates for a LocationFinder and delivers the first one that arrives while
 * at least five satellites are counted. It then cancels the timeout and removes every update
 * registration; its other provider callbacks do nothing.
 */
package com.alridor.lostdroidfinder.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/*package*/ final class GpsFixListener implements LocationListener
{
	final LocationFinder owner;

	GpsFixListener(LocationFinder finder)
	{
		owner = finder;
	}
	
	@Override
	public final void onLocationChanged(Location location)
	{
		// GpsStatusListener keeps satelliteCount current; with four or fewer satellites the update
		// is dropped, and the finder waits for the next update or for the timeout.
		if (owner.satelliteCount >= 5)
		{
			// takeFix lets only the first of this listener, the network listener and the timeout
			// task deliver a result for each start.
			if (owner.takeFix())
			{
				owner.timeoutTimer.cancel();
				owner.stopUpdates();
				owner.callback.onLocation(location);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		// no actions
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		// no actions
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extra)
	{
		// no actions
	}
}
