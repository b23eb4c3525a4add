/*
 * Handles SMS_RECEIVED broadcasts. Each PDU in the intent is decoded on its own, and its trimmed
 * body is compared with the two keywords read from AppSettings. A match either launches the alarm
 * screen or starts a location lookup whose result is texted back through LocationReplyCallback.
 */
package com.alridor.lostdroidfinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.alridor.lostdroidfinder.device.AppSettings;
import com.alridor.lostdroidfinder.device.LocationCallback;
import com.alridor.lostdroidfinder.device.LocationFinder;

/**
 * Reads incoming SMS: the ring keyword starts AlertActivity, the location keyword texts the
 * phone's location back to the sender. Case and surrounding spaces are ignored; other texts are
 * left alone.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The raw PDUs arrive as an Object array of byte arrays under the "pdus" extra.
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null) {
			return;
		}
		AppSettings settings = AppSettings.getInstance(context);

		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			// Trimming before equalsIgnoreCase is what lets " Droid Panic " match the keyword
			// "droid panic".
			String text = message.getMessageBody().trim();

			if (text.equalsIgnoreCase(settings.getRingKeyword())) {
				Intent alertIntent = new Intent(context, AlertActivity.class);
				// A receiver has no task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Without a stored friend the extra is left out, and AlertActivity disables Call.
				String friendPhone = settings.getFriendPhone();
				if (friendPhone != null) {
					alertIntent.putExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE", friendPhone);
				}
				context.startActivity(alertIntent);
			} else if (text.equalsIgnoreCase(settings.getLocationKeyword())) {
				// The application context is used because the receiver's context is only valid
				// during onReceive, while the callback may run much later.
				LocationCallback callback = new LocationReplyCallback(context.getApplicationContext(),
						message.getOriginatingAddress());
				// With no provider on, start returns false and never calls back, so answer at once.
				if (!new LocationFinder().start(context.getApplicationContext(), callback)) {
					callback.onLocation(null);
				}
			}
		}
	}
}
