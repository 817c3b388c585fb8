/*
 * Mutable holder for a chosen start or end point: its name, position string, memo, station ID and
 * whether it is a station.
 */
package com.example.info;

/**
 * A start or end point chosen in B01 (PoiPosition "lon,lat").
 */
public class MapPoiInfo
{

	private String PoiName;
	/**
	 * Longitude comes first in the "lon,lat" text, the reverse of LatLng's latitude-first
	 * constructor order.
	 */
	private String PoiPosition;
	private String Memo;
	private String StationID;
	private boolean Station;

	public String getPoiName()
	{
		return PoiName;
	}

	public void setPoiName(String PoiName)
	{
		this.PoiName = PoiName;
	}

	public String getPoiPosition()
	{
		return PoiPosition;
	}

	public void setPoiPosition(String PoiPosition)
	{
		this.PoiPosition = PoiPosition;
	}

	public String getMemo()
	{
		return Memo;
	}

	public void setMemo(String Memo)
	{
		this.Memo = Memo;
	}

	public String getStationID()
	{
		return StationID;
	}

	public void setStationID(String StationID)
	{
		this.StationID = StationID;
	}

	public boolean isStation()
	{
		return Station;
	}

	public void setStation(boolean Station)
	{
		this.Station = Station;
	}

}
