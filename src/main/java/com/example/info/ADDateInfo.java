/*
 * Read-only advert entry with no setters, filled from a reply by field name, so each field's
 * spelling and case must match its key; Serializable so whole entries can be passed on.
 */
package com.example.info;

import java.io.Serializable;

/**
 * One advert or "local life" entry (element of ADInfo.Data).
 */
public class ADDateInfo implements Serializable
{

	private String Adid;
	private String Title;
	private String Price;
	private String Address;
	private String Tel;
	private String Imgurl;
	/**
	 * Coordinates are kept as strings and must be parsed before they can be used as numbers.
	 */
	private String Longitude;
	private String Latitude;

	public String getAdid()
	{
		return Adid;
	}

	public String getTitle()
	{
		return Title;
	}

	public String getPrice()
	{
		return Price;
	}

	public String getAddress()
	{
		return Address;
	}

	public String getTel()
	{
		return Tel;
	}

	public String getImgurl()
	{
		return Imgurl;
	}

	public String getLongitude()
	{
		return Longitude;
	}

	public String getLatitude()
	{
		return Latitude;
	}

}
