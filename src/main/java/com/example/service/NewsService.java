package com.example.service;

import android.content.Context;

/**
 * Remembers which news items were opened (preferences "NewsRead", one key per news ID).
 */
public class NewsService
{

	public boolean getRead(Context context, String newsID)
	{
		return context.getSharedPreferences("NewsRead", Context.MODE_PRIVATE).getBoolean(String.valueOf(newsID), false);
	}

	public void setRead(Context context, String newsID)
	{
		context.getSharedPreferences("NewsRead", Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(newsID), true).commit();
	}

}
