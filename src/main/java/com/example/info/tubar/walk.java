package com.example.info.tubar;

/**
 * One walk of a transfer plan; Distance in metres.
 */
public class walk
{

	private String Distance;

	public String getDistance()
	{
		return Distance;
	}

}
