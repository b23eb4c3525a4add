/*
 * Stand-in for the Flurry SDK, an analytics and ad service that no package registry serves.
 * Only the members this project calls are here.
 */
package com.flurry.android;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sizes for the ad layout.
 */
final class aj {

	/** Converts density-independent pixels to pixels by the display density. */
	static int a(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Holds the icon view at the given size in pixels. */
	static void a(Context context, ImageView view, int width, int height) {
		view.setMinimumWidth(width);
		view.setMinimumHeight(height);
		view.setMaxWidth(width);
		view.setMaxHeight(height);
	}
}
