/*
 * Turns one location result into a single reply text to the number that asked, choosing the
 * unknown-location message when the finder ends with null.
 */
package com.alridor.lostdroidfinder;

import android.content.Context;
import android.location.Location;

import com.alridor.lostdroidfinder.device.LocationCallback;
import com.alridor.lostdroidfinder.device.SmsSender;

/**
 * Texts the fix found by LocationFinder back to the phone that asked for it.
 */
final class LocationReplyCallback extends LocationCallback {

	/**
	 * Used to build the reply from string resources; SmsReceiver passes the application context,
	 * which outlives the broadcast.
	 */
	final Context context;
	/**
	 * The originating address of the request, used as the reply's destination.
	 */
	final String sender;

	LocationReplyCallback(Context context, String sender) {
		this.context = context;
		this.sender = sender;
	}

	@Override
	public final void onLocation(Location location) {
		// A null location means no fix could be found at all.
		if (location == null) {
			SmsSender.sendSms(this.sender, this.context.getString(R.string.sms_location_unknown));
		} else {
			// Coordinates go through String.valueOf, so a fix at 46.05, 14.5 is sent as "46.05"
			// and "14.5", as SmsReceiverTest expects.
			SmsSender.sendSms(this.sender, this.context.getString(R.string.sms_location,
					String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
		}
	}
}
