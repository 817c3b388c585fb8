/*
 * Keeps one list in a static instance that each synchronized initInstance call replaces with a new
 * one.
 */
package com.example.tools;

import java.util.List;

import com.example.info.BusServicePic;

/**
 * The charter-bus types loaded at start.
 */
public class BusTypeList
{

	private static BusTypeList instance;

	private List<BusServicePic> list;

	private BusTypeList(List<BusServicePic> list)
	{
		this.list = list;
	}

	public static synchronized void initInstance(List<BusServicePic> list)
	{
		instance = new BusTypeList(list);
	}

}
