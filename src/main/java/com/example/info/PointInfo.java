package com.example.info;

import java.io.Serializable;

/**
 * A point read by the scanner: X, Y = longitude, latitude in 1e-5 degrees; Type 1 = a station.
 */
public class PointInfo implements Serializable
{

	private String Name;
	private String Address;
	private int X;
	private int Y;
	private int Type;
	private String StationID;

	public String getName()
	{
		return Name;
	}

	public String getAddress()
	{
		return Address;
	}

	public int getX()
	{
		return X;
	}

	public int getY()
	{
		return Y;
	}

	public int getType()
	{
		return Type;
	}

	public String getStationID()
	{
		return StationID;
	}

}
