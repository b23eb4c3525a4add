/*
 * Static helpers for phone data: reading the device's line number as a non-empty string or null,
 * and replacing empty display values with a placeholder.
 */
package com.alridor.lostdroidfinder.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class PhoneUtils 
{
	public static String getPhoneNumber(Context context)
	{
		String phone = null;
		
		try
		{
			TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phone = phoneManager.getLine1Number();
			
			if (TextUtils.isEmpty(phone))
				phone = null;

		}
		catch (Exception e)
		{
			// Any failure, such as a SecurityException when the phone-state permission is missing,
			// gives null, the same as an empty number.
			phone = null;
		}
		
		
		// TextUtils.isEmpty will return true if phone is null
		return phone;
	}

	public static String normalize(String str) 
	{
		if (TextUtils.isEmpty(str))
		{
			// Example: null and "" both become "/", while "abc" is returned unchanged.
			str = "/";
		}
		
		return str;
	}
}
