/*
 * Immutable record of a searched place: the key text plus a latitude and longitude, set once by
 * the constructor because there are no setters.
 */
package com.example.info;

/**
 * A place searched in SelectLocationActivity, kept by SearchDao.
 */
public class SearchPlace
{

	private String key;

	private double latitude;

	private double longitude;

	/**
	 * The argument order is latitude, then longitude.
	 */
	public SearchPlace(String key, double latitude, double longitude)
	{
		this.key = key;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getKey()
	{
		return key;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

}
