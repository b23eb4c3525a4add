/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

/**
 * The text format of an ad template. Three fonts (family, size, colour): d/e/f, g/h/i, j/k/l;
 * the bullet text b, the background image key c, the icon size m x n in dp, the margins o and p,
 * and the width q.
 */
final class u {
	String b;
	String c;
	String d;
	float e;
	int f;
	String g;
	float h;
	int i;
	String j;
	float k;
	int l;
	int m;
	int n;
	int o;
	int p;
	int q;
}
