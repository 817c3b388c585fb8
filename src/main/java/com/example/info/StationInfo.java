/*
 * Describes one station on a route direction by its ID, name, memo and a PositionInfo with
 * latitude and longitude.
 */
package com.example.info;

/**
 * A station within a direction of a route.
 */
public class StationInfo
{

	private String StationID;
	private String StationName;
	private String Stationmemo;
	private PositionInfo StationPostion;

	public String getStationID()
	{
		return StationID;
	}

	public String getStationName()
	{
		return StationName;
	}

	public String getStationmemo()
	{
		return Stationmemo;
	}

	public PositionInfo getStationPostion()
	{
		return StationPostion;
	}

}
