/*
 * Stores and looks up the user's favourites in two SQLite tables through RWDBtool: routes and
 * stations in one, transfer plans in the other. The is-methods read the rows of one kind and match
 * them in memory. saveFavouriteRouteStation, saveFavouriteStation and saveFavouritePlan first
 * delete any matching row and insert only when nothing was deleted, so a second identical call
 * undoes the first. Rows for a route or a route's station are keyed by direction name, route ID
 * and station ID, and the direction name is built from the chosen segment.
 */
package com.example.service;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.example.info.RoutePlanInfoSQL;
import com.example.info.RouteStationInfo;
import com.example.info.RouteStationSQL;
import com.example.info.SegmentInfo;
import com.example.info.StationInfo;
import com.example.tools.RWDBtool;

/**
 * Favourites of routes, of stations on a route, of stations alone and of transfer plans. Route and
 * station favourites are rows of FavouriteRouteStation1: name is "开往" and the direction, a whole
 * route has stationID "", a station alone has routeID -1 and name "". The save methods toggle:
 * true = now a favourite, false = removed.
 */
public class RouteService
{

	/**
	 * Holds route, route-station and station-only favourites together; routeID -1 and an empty
	 * stationID tell the kinds apart.
	 */
	private static final String TABLE = "FavouriteRouteStation1";

	private static final String PLAN_TABLE = "FavouritePlan";

	/**
	 * Reads the rows of one type ("1" route rows, "-1" station-only rows) in saved order and
	 * returns true at the first match. A null name or routeID matches any row, but stationID is
	 * always compared, and TextUtils.equals lets null match only a null column.
	 */
	private static boolean isFavourite(Context context, String type, String name, String routeID, String stationID)
	{
		for (RouteStationSQL row : RWDBtool.readDB_RouteStationSQL(context, TABLE, type))
		{
			// routeID is compared as text, so the stored integer 12 matches "12" but not "012".
			if ((name == null || name.equals(row.getName())) && (routeID == null || routeID.equals(String.valueOf(row.getRouteID())))
					&& TextUtils.equals(stationID, row.getStationID()))
			{
				return true;
			}
		}
		return false;
	}

	private static void insert(Context context, String name, int routeID, String routeName, String stationID, String stationName,
			String stationMemo, String poiPosition)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("routeID", routeID);
		values.put("routeName", routeName);
		values.put("stationID", stationID);
		values.put("stationName", stationName);
		values.put("stationMemo", stationMemo);
		values.put("poiPosition", poiPosition);
		RWDBtool.writeInDB(context, TABLE, values);
	}

	private static String directionName(RouteStationInfo route, int segmentIndex)
	{
		// A segment named X gives "开往X"; an index outside the segment list throws
		// IndexOutOfBoundsException.
		return "开往" + route.getSegmentList().get(segmentIndex).getSegmentName();
	}

	public static boolean isFavouriteRouteStation(Context context, RouteStationInfo route, int segmentIndex, int stationIndex)
	{
		StationInfo station = route.getSegmentList().get(segmentIndex).getStationList().get(stationIndex);
		return isFavourite(context, "1", directionName(route, segmentIndex), route.getRouteID(), station.getStationID());
	}

	public boolean saveFavouriteRouteStation(Context context, RouteStationInfo route, int segmentIndex, int stationIndex, String routeType)
	{
		SegmentInfo segment = route.getSegmentList().get(segmentIndex);
		StationInfo station = segment.getStationList().get(stationIndex);
		String name = directionName(route, segmentIndex);
		// Throws NumberFormatException for a route ID that is not a decimal integer, before
		// anything is deleted or written.
		int routeID = Integer.parseInt(route.getRouteID());
		// del_repeat returns the number of rows deleted; a positive count means the station was a
		// favourite and has just been removed, so nothing is inserted.
		if (RWDBtool.del_repeat(context, TABLE, name, routeID, station.getStationID()) > 0)
		{
			return false;
		}
		// Route-station rows leave the memo and position empty; only station-only favourites fill
		// them.
		insert(context, name, routeID, route.getRouteName(), station.getStationID(), station.getStationName(), "", "");
		return true;
	}

	/**
	 * @return whether the whole route is a favourite, in either direction
	 */
	public static boolean IsFavorateRouteLine(Context context, String routeID)
	{
		// Type "1" keeps the scan to route rows, a null name accepts either direction, and
		// stationID "" selects whole-route rows rather than a route's stations.
		return isFavourite(context, "1", null, routeID, "");
	}

	public boolean saveFavouriteRoute(Context context, RouteStationInfo route, int segmentIndex, String routeType)
	{
		// Inserts without first deleting a match; deleteFavouriteRoute is the matching removal.
		insert(context, directionName(route, segmentIndex), Integer.parseInt(route.getRouteID()), route.getRouteName(), "", "", "", "");
		return true;
	}

	/**
	 * Removes the whole route from the favourites, whichever direction was saved.
	 */
	public void deleteFavouriteRoute(Context context, RouteStationInfo route, int segmentIndex)
	{
		// Deletes, by _id, each whole-route row (stationID "") of this route ID, so every saved
		// direction goes while rows for the route's stations stay.
		ArrayList<RouteStationSQL> rows = RWDBtool.readDB_RouteStationSQL(context, TABLE, "1");
		for (RouteStationSQL row : rows)
		{
			if (route.getRouteID().equals(String.valueOf(row.getRouteID())) && "".equals(row.getStationID()))
			{
				RWDBtool.del(context, TABLE, String.valueOf(row.getId()));
			}
		}
	}

	public static boolean IsFavorateStation(Context context, String stationID)
	{
		// Type "-1" keeps the scan to station-only rows, and any name or route ID matches.
		return isFavourite(context, "-1", null, null, stationID);
	}

	/**
	 * Toggles a station as a favourite of its own (routeID -1).
	 * 
	 * @param memo
	 *            "(memo)"
	 * @param position
	 *            "lon,lat"
	 */
	public static boolean saveFavouriteStation(Context context, String stationID, String name, String memo, String position)
	{
		// Station-only rows are keyed by name "", routeID -1 and the station ID, the same key the
		// insert below writes.
		if (RWDBtool.del_repeat(context, TABLE, "", -1, stationID) > 0)
		{
			return false;
		}
		insert(context, "", -1, "", stationID, name, memo, position);
		return true;
	}

	public static boolean IsFavouritePlan(Context context, String plan, String start, String stop, String startMemo, String endMemo)
	{
		// The match is on the plan text alone and must be exact; a null plan throws
		// NullPointerException.
		for (RoutePlanInfoSQL row : RWDBtool.readDB_PoutePlanSQL(context, PLAN_TABLE))
		{
			if (plan.equals(row.getPlanMemo()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles a transfer plan (its JSON) as a favourite.
	 */
	public boolean saveFavouritePlan(Context context, String plan, String start, String stop, String startMemo, String endMemo)
	{
		// Deletes every FavouritePlan row whose planMemo equals plan; if any row went, the plan is
		// no longer a favourite and false is returned.
		if (RWDBtool.del_repeat(context, PLAN_TABLE, plan) > 0)
		{
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("planMemo", plan);
		values.put("start", start);
		values.put("stop", stop);
		values.put("startMemo", startMemo);
		values.put("endMemo", endMemo);
		RWDBtool.writeInDB(context, PLAN_TABLE, values);
		return true;
	}

}
