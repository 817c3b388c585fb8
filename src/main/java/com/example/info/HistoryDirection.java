/*
 * Holds one remembered trip as two mirrored halves, B for the start and E for the end, each with a
 * name, a position string, a station ID, a memo and a station flag. Callers fill it through the
 * setters when reading a row and read it back through the getters; nothing here checks the values.
 */
package com.example.info;

/**
 * Row of table HistoryDC: a planned trip from B to E (positions "lng,lat").
 */
public class HistoryDirection
{

	private String BPoiName;
	/**
	 * The position text is "lng,lat" with longitude first, so after splitting on the comma, index
	 * 0 is the longitude.
	 */
	private String BPoiPosition;
	private String BStationID;
	private String BMemo;
	private boolean BisStation;
	private String EPoiName;
	private String EPoiPosition;
	private String EStationID;
	private String EMemo;
	private boolean EisStation;

	public String getBPoiName()
	{
		return BPoiName;
	}

	public void setBPoiName(String BPoiName)
	{
		this.BPoiName = BPoiName;
	}

	public String getBPoiPosition()
	{
		return BPoiPosition;
	}

	public void setBPoiPosition(String BPoiPosition)
	{
		this.BPoiPosition = BPoiPosition;
	}

	public String getBStationID()
	{
		return BStationID;
	}

	public void setBStationID(String BStationID)
	{
		this.BStationID = BStationID;
	}

	public String getBMemo()
	{
		return BMemo;
	}

	public void setBMemo(String BMemo)
	{
		this.BMemo = BMemo;
	}

	/**
	 * The getter keeps the field's name, BisStation, instead of taking an is or get prefix;
	 * EisStation does the same.
	 */
	public boolean BisStation()
	{
		return BisStation;
	}

	public void setBisStation(boolean BisStation)
	{
		this.BisStation = BisStation;
	}

	public String getEPoiName()
	{
		return EPoiName;
	}

	public void setEPoiName(String EPoiName)
	{
		this.EPoiName = EPoiName;
	}

	public String getEPoiPosition()
	{
		return EPoiPosition;
	}

	public void setEPoiPosition(String EPoiPosition)
	{
		this.EPoiPosition = EPoiPosition;
	}

	public String getEStationID()
	{
		return EStationID;
	}

	public void setEStationID(String EStationID)
	{
		this.EStationID = EStationID;
	}

	public String getEMemo()
	{
		return EMemo;
	}

	public void setEMemo(String EMemo)
	{
		this.EMemo = EMemo;
	}

	public boolean EisStation()
	{
		return EisStation;
	}

	public void setEisStation(boolean EisStation)
	{
		this.EisStation = EisStation;
	}

}
