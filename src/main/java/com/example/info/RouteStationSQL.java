/*
 * Mutable row used for both the favourites table and the search-history table; it can describe a
 * route, a station, or a station on a route. A RouteID of -1 marks a station-only favourite, in
 * which case the route fields carry no route.
 */
package com.example.info;

/**
 * Row of table FavouriteRouteStation1 (RouteID -1 = station only) or historySearch.
 */
public class RouteStationSQL
{

	/**
	 * Id stays 0 until setId is called, because the class never assigns it itself.
	 */
	private int Id;
	private String Name;
	/**
	 * Kept as an int, unlike the string RouteID of the reply classes, so it has to be converted
	 * before matching against them.
	 */
	private int RouteID;
	private String RouteName;
	private String StationID;
	private String StationName;
	private String StationMemo;
	private String PoiPosition;
	/**
	 * TruckName is just another stored string, and nothing here derives it from the other fields.
	 */
	private String TruckName;

	public int getId()
	{
		return Id;
	}

	public void setId(int Id)
	{
		this.Id = Id;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public int getRouteID()
	{
		return RouteID;
	}

	public void setRouteID(int RouteID)
	{
		this.RouteID = RouteID;
	}

	public String getRouteName()
	{
		return RouteName;
	}

	public void setRouteName(String RouteName)
	{
		this.RouteName = RouteName;
	}

	public String getStationID()
	{
		return StationID;
	}

	public void setStationID(String StationID)
	{
		this.StationID = StationID;
	}

	public String getStationName()
	{
		return StationName;
	}

	public void setStationName(String StationName)
	{
		this.StationName = StationName;
	}

	public String getStationMemo()
	{
		return StationMemo;
	}

	public void setStationMemo(String StationMemo)
	{
		this.StationMemo = StationMemo;
	}

	public String getPoiPosition()
	{
		return PoiPosition;
	}

	public void setPoiPosition(String PoiPosition)
	{
		this.PoiPosition = PoiPosition;
	}

	public String getTruckName()
	{
		return TruckName;
	}

	public void setTruckName(String TruckName)
	{
		this.TruckName = TruckName;
	}

}
