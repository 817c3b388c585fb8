/*
 * Carries the all-routes list; the field name must match the reply's RouteList key.
 */
package com.example.info;

import java.util.ArrayList;

/**
 * The all-routes reply.
 */
public class AllRouteDataInfo
{

	private ArrayList<AllRouteInfo> RouteList;

	public ArrayList<AllRouteInfo> getRouteList()
	{
		return RouteList;
	}

}
