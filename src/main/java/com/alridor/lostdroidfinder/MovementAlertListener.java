/*
 * Sends the movement SMS to the alert's contact on the first shake only. It uses
 * AlertActivity.movementAlerted as a once-only flag, so later shakes do nothing.
 */
package com.alridor.lostdroidfinder;

import com.alridor.lostdroidfinder.device.ShakeListener;
import com.alridor.lostdroidfinder.device.SmsSender;

final class MovementAlertListener implements ShakeListener {

	final AlertActivity alertActivity;
	
	MovementAlertListener(AlertActivity alertActivity) {
		this.alertActivity = alertActivity;
	}
	
	@Override
	public final void onShake() {
		if (!this.alertActivity.movementAlerted) {
			// The flag is set before sending, so repeated shake callbacks during the send do not
			// queue more texts.
			this.alertActivity.movementAlerted = true;
			SmsSender.sendSms(this.alertActivity.contactPhone,
					this.alertActivity.getApplicationContext().getString(R.string.sms_movement));
		}
	}
}
