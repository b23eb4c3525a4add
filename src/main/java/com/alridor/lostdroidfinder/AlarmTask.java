package com.alridor.lostdroidfinder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alridor.lostdroidfinder.device.AppSettings;
import com.alridor.lostdroidfinder.device.SmsSender;

/**
 * Runs the alarm off the UI thread: maximum volume, a looped sound, an SMS at the start, a wait,
 * and an SMS at the end. The whole wait blocks this background thread.
 */
final class AlarmTask extends AsyncTask<Void, Void, Void> {

	final AlertActivity alertActivity;
	private AlertActivity alertContext;
	
	@Override
	protected final Void doInBackground(Void... params) {
		return this.playAlarm();
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		// Runs on the UI thread after the wait or failure, so the buttons reflect the final flags.
		this.alertActivity.refreshButtons();
	}
	
	public AlarmTask(AlertActivity alertActivity, AlertActivity alertContext) {
		this.alertActivity = alertActivity;
		this.alertContext = alertContext;
	}
    
    private Void playAlarm() {
        try {
            //Load settings
        	AppSettings settings = AppSettings.getInstance(this.alertContext);
            //Get max volume levels for ringer and media streams
        	int maxRing = this.alertActivity.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        	int maxMedia = this.alertActivity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //Set volume levels for ringer and media streams to maximum
        	this.alertActivity.audioManager.setStreamVolume(AudioManager.STREAM_RING, maxRing, AudioManager.FLAG_SHOW_UI);
        	this.alertActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMedia, AudioManager.FLAG_SHOW_UI);
            //Load Ringtone resource
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // With no default ringtone, the default alarm sound is used instead.
            if (ringtoneUri == null) {
                ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
            //Attempt to play the default ringtone, otherwise play the bundled ambient file
            try {
				this.alertActivity.mp.setDataSource(this.alertContext, ringtoneUri);
				this.alertActivity.mp.setLooping(true);
				this.alertActivity.mp.prepare();
				this.alertActivity.mp.start();
            } catch (final Exception e) {
            	// MediaPlayer.create returns an already prepared player
            	this.alertActivity.mp.release();
            	this.alertActivity.mp = MediaPlayer.create(this.alertContext, R.raw.ambient);
            	this.alertActivity.mp.setLooping(true);
    			this.alertActivity.mp.start();
            }
            
			//Send sms once music starts
			SmsSender.sendSms(this.alertActivity.contactPhone,
					this.alertActivity.getApplicationContext().getString(R.string.sms_ring_start));
			//Wait for x seconds (according to settings) to stop playing.
			try {
				// For example, a ring length of 30 gives a 30000 ms sleep.
				Thread.sleep((settings.getRingLength() * 1000));
			} catch (final Exception e) {
				// Ignore
			}
			//Send sms when music stops and stop playing
			//If the user has already stopped alarming, do not send another SMS
			if (this.alertActivity.mp.isPlaying()) {
				SmsSender.sendSms(this.alertActivity.contactPhone,
						this.alertActivity.getApplicationContext().getString(R.string.sms_ring_end));
				this.alertActivity.mp.stop();
			}
        	
        } catch (final Exception e) {
            //There was an error playing the audio, so log it and flag the failure.
        	Log.e("LDF", "Error starting playing music!");
        	// Set before onPostExecute runs, so refreshButtons keeps Mute visible.
        	this.alertActivity.playbackFailed = true;
        }
		return null;
    }
}
