/*
 * Contact picker whose list is filled by a ContactListLoader into a ContactAdapter. The loader
 * survives configuration changes: onRetainNonConfigurationInstance hands it over, the new instance
 * resumes it with itself, and start is then called either way. It is stopped only when the
 * activity is really finishing. ContactClickListener turns a tap into the activity result.
 */
package com.alridor.lostdroidfinder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.alridor.lostdroidfinder.adapter.ContactAdapter;
import com.alridor.lostdroidfinder.contacts.Contact;
import com.alridor.lostdroidfinder.widget.LoadableListActivityWithView;

public class ContactListActivity extends LoadableListActivityWithView {
	ContactAdapter contactAdapter;
	Contact selectedContact;
	ContactListLoader contactLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Attempt to reuse loader (screen rotations should trigger this)
		if (getLastNonConfigurationInstance() != null) {
			this.contactLoader = (ContactListLoader) getLastNonConfigurationInstance();
			// The kept loader is given the new activity instance, because the old instance is gone
			// after a rotation.
			this.contactLoader.resume(this);
		} else {
			this.contactLoader = new ContactListLoader();
		}

		// Initialize a new ContactAdapter object.
		this.contactAdapter = new ContactAdapter(ContactListActivity.this);

		// Load all contacts async.
		this.contactLoader.start(this);

		// Setup view and adapter.
		ListView lv = this.getListView();
		lv.setAdapter(contactAdapter);
		lv.setFastScrollEnabled(true);
		lv.setOnItemClickListener(new ContactClickListener(this));

		// Keep only the first child of the holder and make it visible.
		LinearLayout hld = (LinearLayout) this.findViewById(R.id.loadableListHolder);
		if (hld.getChildCount() > 1) {
			// Only the first child of the holder is kept and made visible. Any view at index 1 is
			// removed.
			hld.removeViewAt(1);
		}
		hld.getChildAt(0).setVisibility(View.VISIBLE);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.contactLoader;
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause also runs on rotation, and the loader is kept for the next instance then. It is
		// only stopped when the activity is finishing.
		if (this.isFinishing()) {
			this.contactLoader.stop();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
