/*
 * Reads and writes int and string values in the app's default SharedPreferences through a shared
 * instance. init must be called with a Context first; until then, reads return 0 or an empty
 * string and writes are dropped. ensurePrefs rebuilds prefs from the stored context when prefs is
 * null.
 */
package com.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

	protected static PrefsHelper instance = new PrefsHelper();
	protected Context context = null;

	//======================< static fields >============================
	protected static SharedPreferences prefs;

	//======================< static methods >===========================
	public static PrefsHelper getInstance()
	{
		return instance;
	}

	//======================< instance methods >=============================
	/**
	 * Returns 0 if the key is not found.
	 * @param name the preference key
	 * @return the saved value or 0
	 */
	public int getInt(String name)
	{
		ensurePrefs();

		if(prefs!=null)
			return prefs.getInt(name, 0);
		else
			return 0;
	}

	public void init(Context context)
	{
		// Stores the context on the shared instance rather than on this object; the two are the
		// same object when reached through getInstance.
		instance.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public void putInt(String name, int value)
	{
		ensurePrefs();
		
		if(prefs!=null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(name, value);
			// commit writes synchronously and blocks until the value is saved.
			editor.commit();
		}
	}
	
	public void putString(String name, String value)
	{
		ensurePrefs();
		
		if(prefs!=null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(name, value);
			editor.commit();
		}
	}
	
	public String getString(String name)
	{
		ensurePrefs();
		
		if(prefs!=null)
			return prefs.getString(name, "");
		else
			return "";
	}

	//======================< protected methods >============================
	protected void ensurePrefs()
	{
		if(prefs==null && context!=null)
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
