/*
 * Describes one station search hit with its ID, name, memo, coordinates and distance.
 */
package com.example.info;

/**
 * A station search hit; Distance in km.
 */
public class SimilarStationInfo
{

	private String StationID;
	private String StationName;
	private String StationMemo;
	private double Longitude;
	private double Latitude;
	/**
	 * Distance is in kilometres, e.g. 0.35 means 350 m, so multiply by 1000 before comparing it
	 * with values in metres.
	 */
	private double Distance;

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

	public double getDistance()
	{
		return Distance;
	}

}
