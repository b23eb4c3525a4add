/*
 * Binds Contact items to rows inflated from the contact_item layout, reusing recycled rows through
 * a ContactViewHolder kept in each row's tag. For each position it fills the name, phone, email
 * and photo views. It hides the phone and email views when the value is empty and shows a default
 * avatar when there is no photo. Each view comes from the holder, and any that the layout lacks is
 * skipped.
 */
package com.alridor.lostdroidfinder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridor.lostdroidfinder.R;
import com.alridor.lostdroidfinder.contacts.Contact;
import com.alridor.lostdroidfinder.device.PhoneUtils;

public final class ContactAdapter extends ArrayAdapter
{
	private int itemLayout;
	private final LayoutInflater inflater;

	public ContactAdapter(Context context)
	{
		super(context, R.layout.contact_item);
		itemLayout = R.layout.contact_item;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int pos, View view, ViewGroup viewgroup)
	{
		View contactView;
		ContactViewHolder viewHolder;

		// A null view means there is no row to recycle, so a new one is inflated and its holder is
		// attached with setTag; later, recycled rows reach their holder through getTag.
		if (view == null)
		{
			contactView = inflater.inflate(itemLayout, null);
			viewHolder = new ContactViewHolder(this, contactView);
			contactView.setTag(viewHolder);
		}
		else
		{
			contactView = view;
			viewHolder = (ContactViewHolder) view.getTag();
		}

		Contact contact = (Contact) getItem(pos);

		if (contact != null)
		{
			TextView nameView = viewHolder.getNameView();
			TextView numberView = viewHolder.getNumberView();
			TextView emailView = viewHolder.getEmailView();
			ImageView imgView = viewHolder.getPhotoView();

			if (nameView != null)
			{
				nameView.setText(contact.getName());
			}

			if (numberView != null)
			{
				// Visibility is set in both branches because a recycled row may still be hidden
				// from an earlier contact.
				if (TextUtils.isEmpty(contact.getPhone()))
					numberView.setVisibility(View.GONE);
				else
					numberView.setVisibility(View.VISIBLE);
					
				// normalize turns an empty or null phone into "/", so even a hidden view gets
				// non-empty text.
				numberView.setText(PhoneUtils.normalize(contact.getPhone()));
			}

			if (emailView != null)
			{
				if (TextUtils.isEmpty(contact.getEmail()))
					emailView.setVisibility(View.GONE);
				else
					emailView.setVisibility(View.VISIBLE);
				
				emailView.setText(PhoneUtils.normalize(contact.getEmail()));
			}

			if (imgView != null)
			{
				Bitmap photo = contact.getPhoto();

				// Both branches set an image, so a recycled row's old bitmap is replaced by the
				// placeholder when this contact has no photo.
				if (photo == null)
					imgView.setImageResource(R.drawable.profile_no_avatar);
				else
					imgView.setImageBitmap(photo);
			}
		}

		return contactView;

	}
}
