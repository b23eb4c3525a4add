/*
 * Keeps its LocationFinder's satelliteCount equal to the number of satellites in the latest GPS
 * status report; GpsFixListener uses that count to decide whether a location is accepted.
 */
package com.alridor.lostdroidfinder.device;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/*package*/final class GpsStatusListener implements GpsStatus.Listener
{
	final LocationFinder owner;
	
	GpsStatusListener(LocationFinder finder)
	{
		owner = finder;
	}
	
	@Override
	public final void onGpsStatusChanged(int event)
	{
		try
		{
			switch (event)
			{
				// recount the visible satellites on every satellite status update
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					GpsStatus gpsStatus = owner.locationManager.getGpsStatus(null);
					
					Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
					
					// Reset before counting so the value reflects this report alone, not a running
					// total.
					owner.satelliteCount = 0;
					
					for (GpsSatellite satellite: satellites)
						owner.satelliteCount++;
						
					break;
				}

		}
		catch (Exception e)
		{
			// Any failure sets the count to zero, which blocks GPS results until a later report
			// succeeds.
			owner.satelliteCount = 0;
		}
					
	}
}
