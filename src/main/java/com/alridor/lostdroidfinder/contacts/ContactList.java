/*
 * Wraps a list of contacts that starts empty and that ContactsReader appends to in query order;
 * getContacts returns the backing list itself, not a copy.
 */
package com.alridor.lostdroidfinder.contacts;

import java.util.ArrayList;

public final class ContactList
{
	private ArrayList contacts;

	public final ArrayList getContacts()
	{
		return contacts;
	}

	public ContactList()
	{
		contacts = new ArrayList();
	}

	public final void addContact(Contact contact)
	{
		contacts.add(contact);
	}
}
