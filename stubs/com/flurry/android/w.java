/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

/**
 * An ad template: its text format.
 */
final class w {
	u d;
}
