/*
 * Full-screen alarm screen that an incoming trigger opens with the contact's number as an intent
 * extra. onCreate records the current ring and media volumes, attaches a shake listener and starts
 * an AlarmTask, which raises both volumes to maximum, plays the looping ringtone and sends SMS
 * texts from a background thread. The activity shares mp, contactPhone, movementAlerted,
 * playbackFailed and audioManager with AlarmTask and MovementAlertListener, so those fields are
 * package-private. The button set follows the state: Mute shows first, and Call and Dismiss show
 * after Mute is pressed.
 */
package com.alridor.lostdroidfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.alridor.lostdroidfinder.device.ShakeDetector;
import com.alridor.lostdroidfinder.device.SmsSender;

public class AlertActivity extends Activity {
	
	/**
	 * Created with the activity, but AlarmTask may release it and replace it with a player from
	 * MediaPlayer.create. onStop-independent onDestroy stops and releases whichever player is
	 * current at that time.
	 */
	MediaPlayer mp = new MediaPlayer();
	
	private Button cBtnCall;
	private Button cBtnDismiss;
	private Button cBtnMute;
	private int origMediaVolume;
	private int origRingVolume;
	private ShakeDetector motionDetector;
	private SensorManager sensorManager;

	/**
	 * Stays null unless the intent carries the contact extra. refreshButtons disables Call for
	 * null or empty, so the call case below only runs with a number.
	 */
	String contactPhone = null;
	/**
	 * Set once by MovementAlertListener, so this activity instance sends at most one movement SMS.
	 */
	boolean movementAlerted = false;
	private boolean alarmArmed = true;
	/**
	 * Set by AlarmTask when any exception escapes playback. It keeps the Mute button showing, and
	 * Mute clears it.
	 */
	boolean playbackFailed = false;
	/**
	 * Must be assigned before AlarmTask starts, because the task uses it to maximise volumes. The
	 * task is only started at the end of onCreate.
	 */
	AudioManager audioManager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert);
		
		//Make sure we are also on top of the lock-screen
		try {
			final Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (final Exception e) {
			// A failure to add the window flags is only logged, and the alert still runs in a
			// normal window.
			Log.e("XXX", e.toString());
		}

		//Get phone number from the intent
		if (this.getIntent().hasExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE")) {
			this.contactPhone = this.getIntent().getStringExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE");
		}

		//Initialize buttons
		this.cBtnCall = (Button) this.findViewById(R.id.call);
		this.cBtnDismiss = (Button) this.findViewById(R.id.dismiss);
		this.cBtnMute = (Button) this.findViewById(R.id.mute);
		
		//Get current audio volume levels so we can later restore them
		this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read before AlarmTask raises the streams to maximum. Otherwise restoreVolumes would put
		// back the raised levels.
		this.origRingVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_RING);
		this.origMediaVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		//Add a shake detector
		this.motionDetector = new ShakeDetector();
		this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		this.sensorManager.registerListener(this.motionDetector,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		this.motionDetector.setListener(new MovementAlertListener(this));

		// alarmArmed is still true here, so only Mute is visible while the alarm starts.
		// AlarmTask's onPostExecute calls this again after the ring time has passed.
		this.refreshButtons();
		new AlarmTask(this, this).execute();
	}

	/**
	 * Mute is shown while the alarm is armed or playback failed. For example, after Mute sets both
	 * flags false, Mute hides and Call and Dismiss appear, with Call enabled only when
	 * contactPhone is non-empty.
	 */
	final void refreshButtons() {
		this.cBtnCall.setEnabled(!TextUtils.isEmpty(this.contactPhone));
		if (this.alarmArmed || this.playbackFailed) {
			//Show mute button and hide other buttons
			this.cBtnMute.setVisibility(View.VISIBLE);
			this.cBtnCall.setVisibility(View.GONE);
			this.cBtnDismiss.setVisibility(View.GONE);
		} else {
			//hide mute button and show other buttons
			this.cBtnMute.setVisibility(View.GONE);
			this.cBtnCall.setVisibility(View.VISIBLE);
			this.cBtnDismiss.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each case restores the saved volumes first, so the device does not stay at maximum volume
	 * after the alert.
	 */
	public void myClickHandler(final View target) {
		switch (target.getId()) {
			case R.id.call:
				this.restoreVolumes();
				// Spaces are removed before building the URI, so "123 456" becomes "tel:123456".
				final String uri = "tel:" + this.contactPhone.replace(" ", "");
				this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
				this.finish();
				break;

			case R.id.dismiss:
				this.restoreVolumes();
				SmsSender.sendSms(this.contactPhone,
						this.getApplicationContext().getString(R.string.sms_dismiss));
				this.finish();
				break;

			case R.id.mute:
				this.restoreVolumes();
				this.mp.stop();
				// Disarming and clearing the failure flag lets refreshButtons swap Mute for Call
				// and Dismiss. Because mp is stopped, AlarmTask's isPlaying check skips the
				// end-of-ring SMS.
				this.alarmArmed = false;
				this.playbackFailed = false;
				this.refreshButtons();
				break;
		}
	}

	/**
	 * Uses flag 0, so unlike AlarmTask's FLAG_SHOW_UI no volume panel is shown. The null check
	 * covers a call made before onCreate has assigned audioManager.
	 */
	private void restoreVolumes() {
		if (this.audioManager != null) {
			this.audioManager.setStreamVolume(AudioManager.STREAM_RING, this.origRingVolume, 0);
			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.origMediaVolume, 0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start flurry session
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.sensorManager.registerListener(this.motionDetector, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onStop() {
		// The accelerometer listener is detached while the activity is stopped, and onResume
		// registers it again.
		this.sensorManager.unregisterListener(this.motionDetector);
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		// Releases the player's native resources. After this, mp must not be used again.
		this.mp.stop();
		this.mp.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming Back means the alert can only be left through the on-screen buttons. Every
			// other key gets the default handling.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
