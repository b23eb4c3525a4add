/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad data: images stored under their keys.
 */
final class am {
	final Map<String, a> images = new HashMap<String, a>();

	/** Returns the image stored for the key, or null. */
	final a a(String key) {
		return this.images.get(key);
	}
}
