/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

/**
 * An ad space: its icon (h), its description (c) and its summary (d).
 */
final class an {
	a h;
	String c;
	String d;
}
