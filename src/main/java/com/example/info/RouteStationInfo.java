/*
 * Describes a route by its ID, name and type, together with its directions.
 */
package com.example.info;

import java.util.List;

/**
 * A route with its directions (SegmentList 0 and 1).
 */
public class RouteStationInfo
{

	private String RouteID;
	private String RouteName;
	private String RouteType;
	/**
	 * Indexes 0 and 1 are the two directions, so check the size before reading index 1.
	 */
	private List<SegmentInfo> SegmentList;

	public String getRouteID()
	{
		return RouteID;
	}

	public String getRouteName()
	{
		return RouteName;
	}

	public String getRouteType()
	{
		return RouteType;
	}

	public List<SegmentInfo> getSegmentList()
	{
		return SegmentList;
	}

}
