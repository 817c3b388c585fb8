/*
 * Describes one bus approaching a station with its name, ID, arrival station and two forecast
 * texts.
 */
package com.example.info;

/**
 * One bus approaching a station.
 */
public class RealtimeInfo
{

	private String ArriveStaName;
	private String ForeCastInfo1;
	private String BusName;
	/**
	 * StationInfoAdapter shows this second forecast next to the arrival station name.
	 */
	private String ForeCastInfo2;
	private String BusID;

	public String getArriveStaName()
	{
		return ArriveStaName;
	}

	public String getForeCastInfo1()
	{
		return ForeCastInfo1;
	}

	public String getBusName()
	{
		return BusName;
	}

	public String getForeCastInfo2()
	{
		return ForeCastInfo2;
	}

	public String getBusID()
	{
		return BusID;
	}

}
