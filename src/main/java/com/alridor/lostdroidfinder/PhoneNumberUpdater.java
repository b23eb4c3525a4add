/*
 * Runnable that reads the device's line number and stores it in the main activity's settings,
 * storing the literal "unknown" when no number can be read.
 */
package com.alridor.lostdroidfinder;

import com.alridor.lostdroidfinder.device.PhoneUtils;

final class PhoneNumberUpdater implements Runnable
{
	final MainActivity activity;

	PhoneNumberUpdater(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		String phoneNumber = PhoneUtils.getPhoneNumber(activity.getApplicationContext());

		if (phoneNumber != null)
		{
			activity.settings.setPhoneNumber(phoneNumber);
		}
		else
			activity.settings.setPhoneNumber("unknown");
	}
}
