package com.example.info;

/**
 * Arrival-reminder poll reply; BusID is null while no bus is near.
 */
public class BusAryInfo
{

	private int RouteID;
	private String BusID;
	private String BusName;
	private String ExpInfo;

	public int getRouteID()
	{
		return RouteID;
	}

	public String getBusID()
	{
		return BusID;
	}

	public String getBusName()
	{
		return BusName;
	}

	public String getExpInfo()
	{
		return ExpInfo;
	}

}
