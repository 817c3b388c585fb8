package com.example.info;

/**
 * A position (Latitude, Longitude in degrees) of a station, a bus or a service point.
 */
public class PositionInfo
{

	private double Latitude;
	private double Longitude;

	public double getLatitude()
	{
		return Latitude;
	}

	public double getLongitude()
	{
		return Longitude;
	}

}
