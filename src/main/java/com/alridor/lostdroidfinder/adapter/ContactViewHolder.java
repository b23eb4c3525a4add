/*
 * Caches the name, number, email and photo subviews of one contact row, finding each by id on its
 * first request and returning the cached reference after that. ContactAdapter creates one holder
 * for each inflated row and stores it in the row's tag.
 */
package com.alridor.lostdroidfinder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridor.lostdroidfinder.R;

public final class ContactViewHolder
{
    private View itemView;

    private TextView nameView;
    private TextView numberView;
    private TextView emailView;
    private ImageView photoView;

    final ContactAdapter adapter;

	public ContactViewHolder(ContactAdapter adapter, View itemView)
    {
    	this.adapter = adapter;
    	this.itemView = itemView;
    }

	public final TextView getNameView()
    {
    	// null marks both "not looked up yet" and "not found", so an id missing from the layout is
    	// searched again on every call.
    	if (nameView == null)
    	{
    		nameView = (TextView)itemView.findViewById(R.id.name);
    	}
    	
    	return nameView;
    }

    public final TextView getNumberView()
    {
    	if (numberView == null)
    	{
    		numberView = (TextView)itemView.findViewById(R.id.number);
    	}
    	
    	return numberView;
    }
    
    public final TextView getEmailView()
    {
    	if (emailView == null)
    	{
    		emailView = (TextView)itemView.findViewById(R.id.email);
    	}
    	
    	return emailView;
    }
    
    public final ImageView getPhotoView()
    {
    	if (photoView == null)
    	{
    		photoView = (ImageView)itemView.findViewById(R.id.photo);
    	}
    	
    	return photoView;
    }
}
