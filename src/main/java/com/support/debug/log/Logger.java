/*
 * Logs through Android Log, filtered by the static level: debug output needs level at least
 * Log.DEBUG, and errors are written whenever level is non-negative.
 */
package com.support.debug.log;

import android.util.Log;

public class Logger {
		
	public static int level = Log.DEBUG;
	
	public static void debug(Object source, String message)
	{
		if(level>=Log.DEBUG)
			Log.d(source.getClass().getSimpleName(),message);
	}
	
	public static void debug(String tag, String message)
	{
		if(level>=Log.DEBUG)
			Log.d(tag,message);
	}
	
	public static void error(String tag, String message, Throwable throwable)
	{
		if(level>=0)
			Log.e(tag, message, throwable);
	}
	
}
