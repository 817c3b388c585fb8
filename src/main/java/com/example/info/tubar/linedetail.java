package com.example.info.tubar;

/**
 * One bus leg of a transfer plan; Lineid "route-direction".
 */
public class linedetail
{

	private String Lineid;
	private String Shortname;

	public String getLineid()
	{
		return Lineid;
	}

	public String getShortname()
	{
		return Shortname;
	}

}
