/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

import android.util.Log;

/**
 * The SDK's log.
 */
final class o {

	static void a(String tag, String message) {
		Log.w(tag, message);
	}
}
