/*
 * Holds a route's timetable: an overall description, a description for each direction, and the
 * departure times of the up and down directions as Segmoment lists.
 */
package com.example.info;

import java.util.List;

/**
 * Timetable of a route, both directions.
 */
public class Linemoment
{

	private String LineMDescript;
	private String SegmomentUpDescript;
	private String SegmomentDownDescript;
	/**
	 * The up list pairs with SegmomentUpDescript, and the down list with SegmomentDownDescript.
	 */
	private List<Segmoment> SegupmList;
	private List<Segmoment> SegdownmList;

	public String getLineMDescript()
	{
		return LineMDescript;
	}

	public String getSegmomentUpDescript()
	{
		return SegmomentUpDescript;
	}

	public String getSegmomentDownDescript()
	{
		return SegmomentDownDescript;
	}

	public List<Segmoment> getSegupmList()
	{
		return SegupmList;
	}

	public List<Segmoment> getSegdownmList()
	{
		return SegdownmList;
	}

}
