/*
 * Describes one bus transfer plan: its start and end with memos, a summary line, the bus legs, the
 * stations of each leg and the walks.
 */
package com.example.info.tubar;

import java.util.List;

/**
 * One bus transfer plan: legs, their stations ("name;seq;stationId") and walks; Line "X(A-B):Y(C-D)".
 */
public class item
{

	private String Start;
	private String Stop;
	private String StartMemo;
	private String EndMemo;
	private String Line;
	private List<linedetail> Linedetails;
	/**
	 * Each element string has the form "name;seq;stationId"; after splitting on ";", index 0 is
	 * the name, 1 the sequence and 2 the station ID.
	 */
	private List<String[]> Station;
	private List<walk> Walkroutes;

	public String getStart()
	{
		return Start;
	}

	public String getStop()
	{
		return Stop;
	}

	public String getStartMemo()
	{
		return StartMemo;
	}

	public String getEndMemo()
	{
		return EndMemo;
	}

	public String getLine()
	{
		return Line;
	}

	public List<linedetail> getLinedetails()
	{
		return Linedetails;
	}

	public List<String[]> getStation()
	{
		return Station;
	}

	public List<walk> getWalkroutes()
	{
		return Walkroutes;
	}

}
