/*
 * Sends a text message to one destination, letting SmsManager split it into as many parts as its
 * length needs. It returns true once the send is handed off, and false for an empty destination or
 * body or on any exception.
 */
package com.alridor.lostdroidfinder.device;

import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SmsSender
{
	public static boolean sendSms(String destination, String smsBody)
	{
		boolean hasSent = false;
		
		try
		{
			if (!(TextUtils.isEmpty(destination) || TextUtils.isEmpty(smsBody)) )
			{
				SmsManager manager = SmsManager.getDefault();
			
				ArrayList<String> smsMultiparts = manager.divideMessage(smsBody);
				// Null sent and delivery intents mean no status comes back, so true only says the
				// request was issued.
				manager.sendMultipartTextMessage(destination, null, smsMultiparts, null, null);
			
				hasSent = true;
			}
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return hasSent;
	}
}
