/*
 * Robolectric tests of the alarm screen that the ring keyword opens. Each test builds
 * AlertActivity through alert(), with or without the friend's number, after setUp has reset shared
 * state and lowered the ring and music volumes so that a later restore can be checked. The ringing
 * runs as an AsyncTask. Depending on the test, it runs on a background thread and is polled with
 * TestHost.await, runs inline through the executor override, or is dropped entirely.
 */
package com.alridor.lostdroidfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

	private static final String FRIEND = "+1 555 0100";

	private AudioManager audio;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		// RING_LEN is written straight into the "mld" preferences before the activity reads it, so
		// the first test's end-of-ring text can arrive within await's limit.
		TestHost.app().getSharedPreferences("mld", Context.MODE_PRIVATE).edit().putInt("RING_LEN", 1).commit();
		this.audio = (AudioManager) TestHost.app().getSystemService(Context.AUDIO_SERVICE);
		// Volumes below the maximum, so the test can tell the alarm's full volume from these
		// values and see them restored by Mute.
		this.audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		this.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
	}

	/**
	 * setup() runs onCreate through onResume. A null friend leaves the extra out, just as
	 * SmsReceiver does when no friend is stored.
	 */
	private static AlertActivity alert(String friend) {
		Intent intent = new Intent(TestHost.app(), AlertActivity.class);
		if (friend != null) {
			intent.putExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE", friend);
		}
		return Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
	}

	private static boolean shown(AlertActivity alert, int id) {
		return alert.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Full volume and a looped ringtone, texts at the start and the end, only Mute until
	 * muted, then Mute restores the volumes and Dismiss texts the friend and closes.
	 */
	@Test
	public void alarmRingsTextsAndIsMutedAndDismissed() throws Exception {
		// Every data source reports playable media info, so the ringtone prepares and loops
		// instead of failing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AlertActivity alert = alert(FRIEND);
		// The start text may arrive after setup returns, so it is polled for rather than asserted
		// at once.
		TestHost.await(() -> TestHost.sms(FRIEND, R.string.sms_ring_start).equals(TestHost.lastSms()));
		assertEquals(this.audio.getStreamMaxVolume(AudioManager.STREAM_RING), this.audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(this.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), this.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(alert.mp.isLooping());
		// Once the end text has arrived the ring has finished, yet Mute must still be the only
		// button shown.
		TestHost.await(() -> TestHost.sms(FRIEND, R.string.sms_ring_end).equals(TestHost.lastSms()));
		assertTrue(shown(alert, R.id.mute));
		assertFalse(shown(alert, R.id.call) || shown(alert, R.id.dismiss));

		// The back key is reported as handled while the alarm is up.
		assertTrue(alert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		alert.findViewById(R.id.mute).performClick();
		// Mute restores the volumes recorded when the alarm started: 2 for ring and 3 for music,
		// as set in setUp.
		assertEquals(2, this.audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(3, this.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(shown(alert, R.id.mute));
		assertTrue(shown(alert, R.id.call) && shown(alert, R.id.dismiss));

		alert.findViewById(R.id.dismiss).performClick();
		assertEquals(TestHost.sms(FRIEND, R.string.sms_dismiss), TestHost.lastSms());
		assertTrue(alert.isFinishing());
	}

	/** The first shake texts the friend; later shakes don't. Call dials the friend. */
	@Test
	public void firstShakeTextsFriendAndCallDials() {
		// An executor that drops the task means no ringing runs, so the only texts come from the
		// shake handling.
		ShadowPausedAsyncTask.overrideExecutor(alarm -> { });
		SensorManager sensors = (SensorManager) TestHost.app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		AlertActivity alert = alert(FRIEND);
		for (int shake = 0; shake < 2; shake++) {
			// Each shake is a jolt of 10 on the x axis followed by rest. The movement text is
			// expected after the first pair and none after the second, because the last-sent
			// record is cleared between rounds.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {10, 0, 0}).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
			assertEquals(shake == 0 ? TestHost.sms(FRIEND, R.string.sms_movement) : null, TestHost.lastSms());
			shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		}

		// Call only becomes visible after Mute, so the alarm is muted first.
		alert.findViewById(R.id.mute).performClick();
		alert.findViewById(R.id.call).performClick();
		Intent call = shadowOf(alert).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled number drops the spaces but keeps the plus, so "+1 555 0100" becomes
		// "tel:+15550100".
		assertEquals("tel:+15550100", call.getDataString());
	}

	/** When the ringtone can't play, the bundled tone loops in its place. */
	@Test
	public void unplayableRingtoneFallsBackToBundledTone() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		// The default ringtone URI throws when set as the data source, forcing the fallback path.
		// The inline executor runs the whole ring inside setup.
		ShadowMediaPlayer.addException(DataSource.toDataSource(TestHost.app(), ringtone), new IOException("no ringtone"));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AlertActivity alert = alert(FRIEND);
		// playbackFailed stays false because the bundled tone played, and the end text is already
		// there because the ring ran inline.
		assertFalse(alert.playbackFailed);
		assertEquals(TestHost.sms(FRIEND, R.string.sms_ring_end), TestHost.lastSms());
	}

	/** Without a friend Call is disabled; when no sound can play, Mute stays after the alarm. */
	@Test
	public void noFriendDisablesCallAndFailedPlaybackKeepsMute() {
		// No media info provider is set in this test, so the shadow player can play no source:
		// both the ringtone and the fallback fail.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AlertActivity alert = alert(null);
		// Idling the main looper delivers whatever the inline ring posted back to the main thread.
		ShadowLooper.idleMainLooper();
		assertTrue(alert.playbackFailed);
		assertFalse(alert.findViewById(R.id.call).isEnabled());
		assertTrue(shown(alert, R.id.mute));
	}
}
