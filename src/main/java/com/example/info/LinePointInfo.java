package com.example.info;

import android.graphics.Point;

/**
 * The drawn points (1e-5 degrees) from one station to the next.
 */
public class LinePointInfo
{

	private String StationID;
	private Point[] Ps;

	public String getStationID()
	{
		return StationID;
	}

	public Point[] getPs()
	{
		return Ps;
	}

}
