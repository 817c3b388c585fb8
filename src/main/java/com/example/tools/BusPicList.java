/*
 * Keeps one list in a static instance; each initInstance call replaces it, synchronized so
 * concurrent calls cannot interleave.
 */
package com.example.tools;

import java.util.List;

import com.example.info.BusServicePic;

/**
 * The charter-bus default pictures loaded at start.
 */
public class BusPicList
{

	private static BusPicList instance;

	private List<BusServicePic> list;

	private BusPicList(List<BusServicePic> list)
	{
		this.list = list;
	}

	public static synchronized void initInstance(List<BusServicePic> list)
	{
		instance = new BusPicList(list);
	}

}
