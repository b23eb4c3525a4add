package com.alridor.lostdroidfinder.device;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so the callback is called off the UI thread.
 */
final class LocationTimeoutTask extends TimerTask
{
	final LocationFinder owner;
	
	LocationTimeoutTask(LocationFinder finder)
	{
		super();
		owner = finder;
	}
	
	@Override
	public final void run()
	{
		// stop gps and network updates, and end the timer's thread after this run
		owner.stopUpdates();
		owner.timeoutTimer.cancel();
		
		// check if fix already returned, and mark it returned so a late listener fix is not sent
		if (owner.takeFix())
		{
			// A provider that is disabled when the timeout runs leaves its fix null.
			Location gpsFix = null, networkFix = null;
			
			if (owner.isGpsEnabled())
			{
				gpsFix = owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			
			if (owner.isNetworkEnabled())
			{
				networkFix = owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			
			// get newest fix
			if (gpsFix != null && networkFix != null)
			{
				// When the times are equal, the network fix wins.
				if (gpsFix.getTime() > networkFix.getTime())
					owner.callback.onLocation(gpsFix);
				else
					owner.callback.onLocation(networkFix);
			}
			else
			{
				// notify that just have something
				if (gpsFix != null)
					owner.callback.onLocation(gpsFix);
				else if (networkFix != null)
					owner.callback.onLocation(networkFix);
				else
				{
					// Null means no location could be found at all.
					owner.callback.onLocation(null);
				}
			}
		}
		
	}
}
