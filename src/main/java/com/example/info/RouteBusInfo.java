package com.example.info;

/**
 * Bus counts at one station (RStanum, 0-based) of a route.
 */
public class RouteBusInfo
{

	private int RStanum;
	private int StopBusNum;
	private int ExpArriveBusStaNum;
	private int BusType;

	public int getRStanum()
	{
		return RStanum;
	}

	public int getStopBusNum()
	{
		return StopBusNum;
	}

	public int getExpArriveBusStaNum()
	{
		return ExpArriveBusStaNum;
	}

	public int getBusType()
	{
		return BusType;
	}

}
