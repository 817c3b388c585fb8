package com.example.tools;

import java.util.List;

import android.graphics.Bitmap;

import com.example.info.ADDateInfo;

/**
 * The adverts of the start page and their pictures; null until the first advert reply.
 */
public class AdPics
{

	private static AdPics instance;

	private List<ADDateInfo> ads;

	private List<Bitmap> pics;

	private AdPics(List<ADDateInfo> ads, List<Bitmap> pics)
	{
		this.ads = ads;
		this.pics = pics;
	}

	public static synchronized void initInstance(List<ADDateInfo> ads, List<Bitmap> pics)
	{
		instance = new AdPics(ads, pics);
	}

	public static synchronized AdPics getInstance()
	{
		return instance;
	}

}
