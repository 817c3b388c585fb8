package com.example.info;

/**
 * A start or end point handed to the application; x and y are longitude and latitude in 1e-5 degrees.
 */
public class MapPoiInfo1
{

	private String name;

	private int x;

	private int y;

	public MapPoiInfo1(String name, int x, int y)
	{
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName()
	{
		return name;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

}
