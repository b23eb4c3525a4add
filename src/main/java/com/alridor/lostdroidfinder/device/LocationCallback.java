/*
 * Abstract receiver for a found location; the timeout task may pass null.
 */
package com.alridor.lostdroidfinder.device;

import android.location.Location;

public abstract class LocationCallback
{
	public LocationCallback()
	{
		super();
	}
	
	public abstract void onLocation(Location location);
}
