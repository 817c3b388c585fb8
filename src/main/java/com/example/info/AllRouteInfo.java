package com.example.info;

/**
 * One route in the route list.
 */
public class AllRouteInfo
{

	private String RouteID;
	private String RouteName;

	public String getRouteID()
	{
		return RouteID;
	}

	public String getRouteName()
	{
		return RouteName;
	}

}
