/*
 * Loads contacts that have a phone number off the UI thread and fills the activity's contact
 * adapter with them. onPreExecute and onPostExecute set and clear the loader's running flag on the
 * UI thread. Between them, doInBackground runs loadContacts, which fetches the list and then
 * queries a phone number and a photo for each contact through one ContactsReader. setActivity can
 * swap the activity reference or set it to null; with null, the result is dropped and the running
 * flag is left as it is.
 */
package com.alridor.lostdroidfinder;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.alridor.lostdroidfinder.contacts.Contact;
import com.alridor.lostdroidfinder.contacts.ContactList;
import com.alridor.lostdroidfinder.contacts.ContactsReader;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactLoadTask extends AsyncTask
{
    private ContactListActivity activity;
    private ContactsReader reader;

    @Override
    protected final Object doInBackground(Object... args)
    {
        return loadContacts();
    }

    @Override
    public final void onPostExecute(Object param)
    {
        // loadContacts always returns a list, empty if the first query failed, so this cast and
        // iteration never see null.
        ArrayList contacts = (ArrayList)param;

        if (activity != null)
        {
            // Clearing first replaces the previous contents instead of appending the new load to
            // them.
            activity.contactAdapter.clear();

            Iterator iterator = contacts.iterator();

            while (iterator.hasNext())
            {
                Contact contact = (Contact)iterator.next();
                activity.contactAdapter.add(contact);
            }

            // Clearing the flag is what lets a later start on the loader launch a fresh task.
            activity.contactLoader.setRunning(false);
        }
    }

    public ContactLoadTask(ContactListActivity activity)
    {
        this.activity = activity;
        // The reader keeps the resolver of the constructor's activity, even after setActivity
        // swaps the activity.
        reader = new ContactsReader(activity.getContentResolver());
    }

    public final void setActivity(ContactListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute()
    {
        if (activity != null)
            activity.contactLoader.setRunning(true);
    }

    /*
     * This method is called from a different thread, so it should not alter
     * any UI objects
     */
    private ArrayList loadContacts()
    {
        ArrayList contacts = new ArrayList();

        try
        {
            ContactList contactList = reader.queryContacts();

            for (Iterator contactIterator =  contactList.getContacts().iterator();
                 contactIterator.hasNext(); )
            {

                    Contact contact = (Contact) contactIterator.next();

                    // Each contact costs two more provider queries, so 50 contacts make 101
                    // queries: one list query, then one phone and one photo query each.
                    String phone = reader.queryPhone(contact.getId());
                    contact.setPhone(phone);

                    Bitmap photo = reader.queryPhoto(contact.getId());

                    // A null photo leaves the field unset, and the adapter then shows its default
                    // avatar.
                    if (photo != null)
                            contact.setPhoto(photo);

                    contacts.add(contact);
            }
        }
        catch (Exception e)
        {
           // An exception ends the loop, but contacts already added are still returned, so the
           // list may be partial.
           Log.e("FINDER ContactList", "Critical error occured", e);
        }

        return contacts;
    }
}
