/*
 * Describes a station that has both flat Longitude and Latitude fields and a nested StationPostion
 * position.
 */
package com.example.info;

/**
 * A station; StationName "" = not found.
 */
public class StaInfo
{

	private String StationID;
	/**
	 * An empty StationName means the lookup found no station, so test it before using the other
	 * fields.
	 */
	private String StationName;
	private String StationMemo;
	private double Longitude;
	private double Latitude;
	private PositionInfo StationPostion;

	public String getStationID()
	{
		return StationID;
	}

	public String getStationName()
	{
		return StationName;
	}

	public String getStationMemo()
	{
		return StationMemo;
	}

	public double getLongitude()
	{
		return Longitude;
	}

	public double getLatitude()
	{
		return Latitude;
	}

	public PositionInfo getStationPostion()
	{
		return StationPostion;
	}

}
