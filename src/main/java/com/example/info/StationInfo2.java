package com.example.info;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * A nearby station (StationPostion in GPS coordinates), as the nearby-station query returns it.
 */
public class StationInfo2
{

	private String StationID;

	private String StationName;

	private PositionInfo StationPostion;

	/**
	 * Parses the nearby-station reply (a JSON array of stations).
	 */
	public static List<StationInfo2> analysisJson(String json)
	{
		return new Gson().fromJson(json, new TypeToken<List<StationInfo2>>()
		{
		}.getType());
	}

	public String getStationID()
	{
		return StationID;
	}

	public String getStationName()
	{
		return StationName;
	}

	public PositionInfo getStationPostion()
	{
		return StationPostion;
	}

}
