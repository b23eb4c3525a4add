/*
 * Only inflates the help layout; it reads nothing from its intent, so every way of opening it
 * shows the same screen.
 */
package com.alridor.lostdroidfinder;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help text. MainActivity opens it on the first run and from the Help button.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.help);
	}
}
