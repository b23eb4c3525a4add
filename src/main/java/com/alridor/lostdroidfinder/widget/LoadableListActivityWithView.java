/*
 * Base for list screens: onCreate installs the shared loadable_list layout, so subclasses get both
 * the list and its loading text without setting a layout themselves.
 */
package com.alridor.lostdroidfinder.widget;

import android.app.ListActivity;
import android.os.Bundle;

import com.alridor.lostdroidfinder.R;

/**
 * A ListActivity whose layout holds, in R.id.loadableListHolder, the list as child 0 and a
 * loading text as child 1.
 */
public class LoadableListActivityWithView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loadable_list);
	}
}
