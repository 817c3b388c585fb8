package com.example.info;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Real-time data of one route at one station: the approaching buses.
 */
public class StationRealTimeInfo
{

	private String RouteID;

	private String RouteName;

	private String StationID;

	private List<RealtimeInfo> RealtimeInfoList;

	/**
	 * Parses a real-time reply (a JSON array, one entry per route).
	 */
	public static List<StationRealTimeInfo> analysisJson(String json)
	{
		return new Gson().fromJson(json, new TypeToken<List<StationRealTimeInfo>>()
		{
		}.getType());
	}

	public String getRouteID()
	{
		return RouteID;
	}

	public String getRouteName()
	{
		return RouteName;
	}

	public String getStationID()
	{
		return StationID;
	}

	public List<RealtimeInfo> getRealtimeInfoList()
	{
		return RealtimeInfoList;
	}

}
