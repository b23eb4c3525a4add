/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

/**
 * An image of the ad data: its encoded bytes.
 */
final class a {
	byte[] e;
}
