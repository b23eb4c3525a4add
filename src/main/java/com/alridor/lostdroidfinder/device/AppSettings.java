/*
 * Process-wide singleton over a private SharedPreferences file holding the app's first-run,
 * own-number, keyword, friend, lock and last-check values. Each setter writes through one shared
 * Editor and commits at once. Each getter reads the prefs and falls back to a built-in default
 * when the key is absent.
 */
package com.alridor.lostdroidfinder.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class AppSettings
{
	private static AppSettings instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the context of the
	 * first call is the one used, and contexts passed later are ignored.
	 */
	public static synchronized AppSettings getInstance(Context context)
	{
		if (instance == null)
			instance = new AppSettings(context);
		
		return instance;
	}
	
	final Context context;
	final SharedPreferences prefs;
	final SharedPreferences.Editor editor;
	
	private AppSettings(Context context)
	{
		// Keeping the application context stops the long-lived singleton from holding on to the
		// caller, such as an activity.
		this.context = context.getApplicationContext();
		prefs = context.getSharedPreferences("mld", Context.MODE_PRIVATE);
		// One Editor is reused for all writes; commit writes to storage synchronously before the
		// setter returns.
		editor = prefs.edit();
	}
	
	public final void markFirstRunDone()
	{
		editor.putBoolean("FIRST_RUN", false);
		editor.commit();
	}
	
	public final Boolean isFirstRun()
	{
		// Reads true until markFirstRunDone stores false.
		return prefs.getBoolean("FIRST_RUN", true);
	}
	
	public final void setPhoneNumber(String phone)
	{
		editor.putString("PNO", phone);
		editor.commit();
	}
	
	public final String getPhoneNumber()
	{
		return prefs.getString("PNO", null);
	}
	
	public final void setRingKeyword(String keyword)
	{
		editor.putString("RING_KW", keyword);
		editor.commit();
	}
	
	public final String getRingKeyword()
	{
		// Both keywords fall back to fixed phrases until the user stores their own.
		return prefs.getString("RING_KW", "droid panic");
	}
	
	public final void setLocationKeyword(String keyword)
	{
		editor.putString("LOCATION_KW", keyword);
		editor.commit();
	}
	
	public final String getLocationKeyword()
	{
		return prefs.getString("LOCATION_KW", "droid predator");
	}
	
	public final boolean hasFriend()
	{
		// A friend counts only when both name and phone are non-empty; a name alone returns false.
		return !TextUtils.isEmpty(getFriendName()) && !TextUtils.isEmpty(getFriendPhone());
	}
	
	public final void setFriendName(String name)
	{
		editor.putString("FRIEND_NAME", name);
		editor.commit();
	}
	
	public final String getFriendName()
	{
		return prefs.getString("FRIEND_NAME", null);
	}
	
	public final void setFriendPhone(String phone)
	{
		editor.putString("FRIEND_PHONE", phone);
		editor.commit();
	}
	
	public final String getFriendPhone()
	{
		return prefs.getString("FRIEND_PHONE", null);
	}
	
	public final int getRingLength()
	{
		return prefs.getInt("RING_LEN", 180);
	}
	
	public final void setLockApp(boolean lock)
	{
		editor.putBoolean("LOCK_APP", lock);
		editor.commit();
	}
	
	public final boolean isLockApp()
	{
		return prefs.getBoolean("LOCK_APP", false);
	}
	
	public final void updateLastCheck()
	{
		editor.putLong("LAST_CHECK", System.currentTimeMillis());
		editor.commit();
	}
	
	public final boolean isCheckDue()
	{
		// Due once more than 60,000 ms have passed since the stored time; with nothing stored the
		// base is 0, so the first check is always due. Example: stored 1,000,000 and now 1,060,001
		// give 1,060,000 < 1,060,001, which is due.
		return prefs.getLong("LAST_CHECK", 0) + (60 * 1000) < System.currentTimeMillis();
	}
}
