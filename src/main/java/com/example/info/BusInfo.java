/*
 * Holds the live state of one bus as read from a reply: identity, position, route, shift texts and
 * running direction. There are no setters, so the values are filled by field name from the reply.
 */
package com.example.info;

/**
 * Live state of one bus.
 */
public class BusInfo
{

	private String Busid;
	/**
	 * Latitude and longitude are doubles here, unlike the string coordinates of the advert
	 * entries.
	 */
	private double Latitude;
	private double Longitude;
	private String BusName;
	private String Routename;
	private String OnoffworkInfo;
	private String CurrShiftInfo;
	private String Rundirtion;
	private String NextShiftInfo;

	public String getBusid()
	{
		return Busid;
	}

	public double getLatitude()
	{
		return Latitude;
	}

	public double getLongitude()
	{
		return Longitude;
	}

	public String getBusName()
	{
		return BusName;
	}

	public String getRoutename()
	{
		return Routename;
	}

	public String getOnoffworkInfo()
	{
		return OnoffworkInfo;
	}

	public String getCurrShiftInfo()
	{
		return CurrShiftInfo;
	}

	public String getRundirtion()
	{
		return Rundirtion;
	}

	public String getNextShiftInfo()
	{
		return NextShiftInfo;
	}

}
