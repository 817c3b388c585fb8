/*
 * Pairs a bus's map position with its name and next-station text for showing on a route map.
 */
package com.example.info;

/**
 * One bus on a route map.
 */
public class BusPositionInfo
{

	private PositionInfo BusPostion;
	private String BusName;
	private String NextStaInfo;

	public PositionInfo getBusPostion()
	{
		return BusPostion;
	}

	public String getBusName()
	{
		return BusName;
	}

	public String getNextStaInfo()
	{
		return NextStaInfo;
	}

}
