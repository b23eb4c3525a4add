/*
 * Mutable holder for one contact's id, display name, phone, email and photo; ContactsReader sets
 * the id and name, ContactLoadTask adds the phone and photo, and ContactAdapter reads them for
 * display.
 */
package com.alridor.lostdroidfinder.contacts;

import android.graphics.Bitmap;
import android.text.TextUtils;

public final class Contact
{
	private String id;
	private String name;
	private String phone;
	private String email;
	private Bitmap photo;

	private String photoId;

	public final String getId()
	{
		return id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setPhotoId(String id)
	{
		photoId = id;
	}

	public final void setPhoto(Bitmap photo)
	{
		this.photo = photo;
	}

	public final Bitmap getPhoto()
	{
		return photo;
	}

	public final String getEmail()
	{
		return email;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final boolean hasPhone()
	{
		// True only for a non-null, non-empty phone string.
		return !TextUtils.isEmpty(phone);
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setPhone(String phone)
	{
		this.phone = phone;
	}
}
