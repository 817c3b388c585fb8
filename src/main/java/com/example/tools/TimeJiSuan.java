package com.example.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

/**
 * Day and month counters kept in the preferences "TimeAndLiuliang": whether a day is new, and the
 * bytes this app has sent and received today and this month.
 */
public class TimeJiSuan
{

	private static final String PREFS = "TimeAndLiuliang";

	/**
	 * @return true on the first call of each day
	 */
	public static boolean isNewDay(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(sp.getString("lastDay", "")))
		{
			return false;
		}
		sp.edit().putString("lastDay", today).commit();
		return true;
	}

	/**
	 * @return bytes received and sent by this app since the device started
	 */
	public static long[] getLiuliang(Context context)
	{
		int uid = context.getApplicationInfo().uid;
		return new long[] { Math.max(0, TrafficStats.getUidRxBytes(uid)), Math.max(0, TrafficStats.getUidTxBytes(uid)) };
	}

	public static long getTodayLiuliang(Context context, long total)
	{
		return since(context, "day", "yyyy-MM-dd", total);
	}

	/**
	 * Also keeps the last total read as "theLast".
	 */
	public static long getThisMouthLiuliang(Context context, long total)
	{
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("theLast", total).commit();
		return since(context, "month", "yyyy-MM", total);
	}

	// Bytes since the start of the period; the counters restart with the device.
	private static long since(Context context, String key, String format, long total)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String period = new SimpleDateFormat(format).format(new Date());
		long start = sp.getLong(key + "Start", 0);
		if (!period.equals(sp.getString(key, "")) || total < start)
		{
			start = total;
			sp.edit().putString(key, period).putLong(key + "Start", start).commit();
		}
		return total - start;
	}

}
