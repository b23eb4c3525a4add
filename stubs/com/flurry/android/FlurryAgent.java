/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Takes the app's analytics sessions and events and writes them to the log.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * The apiKey is ignored here and the call only logs, whereas the real SDK starts a session
	 * under that key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended: " + context.getClass().getSimpleName());
	}

	public static void onEvent(String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}
