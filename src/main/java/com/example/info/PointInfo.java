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

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getAddress()
	{
		return Address;
	}

	public void setAddress(String Address)
	{
		this.Address = Address;
	}

	public int getX()
	{
		return X;
	}

	public void setX(int X)
	{
		this.X = X;
	}

	public int getY()
	{
		return Y;
	}

	public void setY(int Y)
	{
		this.Y = Y;
	}

	public int getType()
	{
		return Type;
	}

	public void setType(int Type)
	{
		this.Type = Type;
	}

	public String getStationID()
	{
		return StationID;
	}

	public void setStationID(String StationID)
	{
		this.StationID = StationID;
	}

}
