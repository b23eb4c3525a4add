/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

/**
 * An ad unit: the ad space it fills.
 */
final class ah {
	an b;
}
