/*
 * Reads contacts from the platform contacts provider through a ContentResolver. queryContacts
 * returns every contact flagged as having a phone number, sorted by display name, with its id,
 * name and photo id set. queryPhone and queryPhoto then take one contact id and return its first
 * non-empty number and its decoded photo. Each of the three methods opens and closes its own
 * cursor.
 */
package com.alridor.lostdroidfinder.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class ContactsReader
{
	private ContentResolver resolver;
	
	
	public ContactsReader(ContentResolver resolver) 
	{
		this.resolver = resolver;
	}
	
	public final ContactList queryContacts()
	{
		// query contacts

		Cursor cursor;
		ContactList contactList;
		String projection[] = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_ID};
		// The ? placeholder is bound to "1", so only contacts whose HAS_PHONE_NUMBER equals 1 are
		// returned.
		String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?";
		contactList = new ContactList();
		cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, new String[] {
		        "1"
		}, ContactsContract.Contacts.DISPLAY_NAME);

		if (cursor.getCount() > 0)
		{
			Contact contact;
			// addContact sits in the for update clause, which runs after each pass of the body, so
			// every row read becomes one Contact, added in sort order.
			for (; cursor.moveToNext(); contactList.addContact(contact))
			{
				contact = new Contact();
				contact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
				contact.setPhotoId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)));
				contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
			}
		}

		// The cursor is closed even when no rows matched and the loop was skipped.
		cursor.close();

		return contactList;
	}
	
	public final Bitmap queryPhoto(String contactId)
	{
		Cursor cursor = null;
		Bitmap photo;
		
		try
		{
			// Only the first photo row for the contact is read.
			cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, 
										ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
										new String[] {contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null);
			
			if (cursor.moveToFirst())
			{
				byte[] photoData = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
				// A null blob makes .length throw, and the catch turns that into a null result;
				// decodeByteArray itself returns null for bytes it cannot decode.
				photo = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
			}	
			else
				return null;
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			// The finally block runs on every path, including both early returns, so the cursor is
			// always released once opened.
			if ((cursor != null) && !cursor.isClosed())
				cursor.close();
		}
		
		return photo;
	}
	
	public final String queryPhone(String contactId)
	{
		String phone = null;
		
		// A null projection fetches every column, though only NUMBER is read below.
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
		
		// get the first non-blank number
		while (phoneCursor.moveToNext()) 
		{	           
			// Example: rows holding "" and then "12345" set phone to "" and continue, then set
			// "12345" and break; if every row is empty, the last empty value is returned; with no
			// rows, null is returned.
			phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		     
	        if (!TextUtils.isEmpty(phone)) 
	        	break;
		 }
		
		 phoneCursor.close();		
		 
		 return phone;
	}
}
