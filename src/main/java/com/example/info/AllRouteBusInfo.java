package com.example.info;

import java.util.List;

/**
 * Bus counts along one direction of a route; IsEnd "1" = service over for today.
 */
public class AllRouteBusInfo
{

	private String IsEnd;
	private List<RouteBusInfo> RStaRealTInfoList;

	public String getIsEnd()
	{
		return IsEnd;
	}

	public List<RouteBusInfo> getRStaRealTInfoList()
	{
		return RStaRealTInfoList;
	}

}
