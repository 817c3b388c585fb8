package com.example.info;

import java.util.List;

/**
 * Detailed geometry of one direction of a route.
 */
public class DetailedLinePoint
{

	private List<LinePointInfo> StaLl;

	public List<LinePointInfo> getStaLl()
	{
		return StaLl;
	}

}
