/*
 * Describes one direction of a route: its ID and name, its station list, two first-and-last-shift
 * texts, the price, and the DrawType and Baidumapid strings.
 */
package com.example.info;

import java.util.List;

/**
 * One direction of a route with its stations.
 */
public class SegmentInfo
{

	private String SegmentID;
	private String SegmentName;
	/**
	 * Each StationInfo carries its own ID, name, memo and position.
	 */
	private List<StationInfo> StationList;
	private String FirtLastShiftInfo;
	private String FirtLastShiftInfo2;
	private String RoutePrice;
	private String DrawType;
	private String Baidumapid;

	public String getSegmentID()
	{
		return SegmentID;
	}

	public String getSegmentName()
	{
		return SegmentName;
	}

	public List<StationInfo> getStationList()
	{
		return StationList;
	}

	public String getFirtLastShiftInfo()
	{
		return FirtLastShiftInfo;
	}

	public String getFirtLastShiftInfo2()
	{
		return FirtLastShiftInfo2;
	}

	public String getRoutePrice()
	{
		return RoutePrice;
	}

	public String getDrawType()
	{
		return DrawType;
	}

	public String getBaidumapid()
	{
		return Baidumapid;
	}

}
