package com.example.tools;

import android.util.Log;

/**
 * Log helper; the one-argument forms log under the app's tag.
 */
public class L
{

	private static final String TAG = "gybus";

	public static void v(String tag, String msg)
	{
		Log.v(tag, msg);
	}

	public static void v(String msg)
	{
		Log.v(TAG, msg);
	}

	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}

}
