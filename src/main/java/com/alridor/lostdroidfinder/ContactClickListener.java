/*
 * Handles a tap in the contact list by storing the tapped item as the activity's selectedContact.
 * If that contact has a phone number, it returns RESULT_OK with the name and phone extras, which
 * MainActivity saves under request code 3.
 */
package com.alridor.lostdroidfinder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alridor.lostdroidfinder.contacts.Contact;

final class ContactClickListener implements AdapterView.OnItemClickListener {

	final ContactListActivity activity;
	
	ContactClickListener(ContactListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos, long rowId) {
		this.activity.selectedContact = (Contact) parent.getAdapter().getItem(pos);
		if (this.activity.selectedContact != null) {
			// A contact without a phone is still stored as selected, but the list stays open with
			// no result.
			if (this.activity.selectedContact.hasPhone()) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_NAME", this.activity.selectedContact.getName());
				resultIntent.putExtra("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE", this.activity.selectedContact.getPhone());
				this.activity.setResult(Activity.RESULT_OK, resultIntent);
				this.activity.finish();
			}
		}
	}
}
