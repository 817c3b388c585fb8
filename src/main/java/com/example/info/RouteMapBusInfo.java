package com.example.info;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus positions of a route; StalineCon items "stationID,level".
 */
public class RouteMapBusInfo
{

	private List<BusPositionInfo> BusPosList;
	private ArrayList<String> StalineCon;

	public List<BusPositionInfo> getBusPosList()
	{
		return BusPosList;
	}

	public ArrayList<String> getStalineCon()
	{
		return StalineCon;
	}

}
