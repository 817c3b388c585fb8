package com.example.tools;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.info.HistoryDirection;
import com.example.info.NewsInfo;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.RouteStationSQL;

/**
 * Reads and writes the tables that DBHelper creates. History lists come newest first, favourites
 * in the order they were saved.
 */
public class RWDBtool
{

	public static void writeInDB(Context context, String table, ContentValues values)
	{
		DBHelper dbHelper = new DBHelper(context, table);
		dbHelper.getWritableDatabase().insert(table, null, values);
		dbHelper.close();
	}

	/**
	 * Deletes rows of the table; returns how many were deleted.
	 */
	private static int delete(Context context, String table, String where, String... args)
	{
		DBHelper dbHelper = new DBHelper(context, table);
		int n = dbHelper.getWritableDatabase().delete(table, where, args);
		dbHelper.close();
		return n;
	}

	/**
	 * historySearch: deletes the entry of this category ("r", "s" or "t") and key.
	 */
	public static void del_repeatHistory(Context context, String table, String category, String key)
	{
		delete(context, table, "key1=? and key2=?", category, key);
	}

	public static void del(Context context, String table, String id)
	{
		delete(context, table, "_id=?", id);
	}

	/**
	 * Deletes a favourite plan by its plan (FavouritePlan) or a favourite news item by its ID.
	 * 
	 * @return the number of rows deleted, 0 when it was no favourite
	 */
	public static int del_repeat(Context context, String table, String key)
	{
		return delete(context, table, ("FavouritePlan".equals(table) ? "planMemo" : "name") + "=?", key);
	}

	/**
	 * FavouriteRouteStation1: deletes the favourite of this direction name, route and station.
	 */
	public static int del_repeat(Context context, String table, String name, int routeID, String stationID)
	{
		return delete(context, table, "name=? and routeID=? and stationID=?", name, String.valueOf(routeID), stationID);
	}

	/**
	 * HistoryDC: deletes the trip with these names and positions.
	 */
	public static void del_history(Context context, String table, String bName, String bPosition, String eName, String ePosition)
	{
		delete(context, table, "name=? and key2=? and key5=? and key7=?", bName, bPosition, eName, ePosition);
	}

	/**
	 * HistoryDC: deletes the trips between these positions.
	 */
	public static void del_planHistory(Context context, String table, String bPosition, String ePosition)
	{
		delete(context, table, "key2=? and key7=?", bPosition, ePosition);
	}

	/**
	 * Deletes the oldest rows, keeping the 9 newest, so that the history holds at most 10 trips
	 * once the next one is written.
	 */
	public static void del_byID(Context context, String table)
	{
		delete(context, table, "_id not in (select _id from " + table + " order by _id desc limit 9)");
	}

	private static Cursor query(SQLiteDatabase db, String table, String where, String[] args, String order)
	{
		return db.query(table, null, where, args, null, null, order);
	}

	private static String text(Cursor c, String column)
	{
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	/**
	 * historySearch entries of one category, newest first: "r" routes (RouteID, RouteName), "s"
	 * stations (StationID, StationName, StationMemo), "t" buses (TruckName).
	 */
	public static ArrayList<RouteStationSQL> readDB_RouteStationTruckHistory(Context context, String table, String category)
	{
		ArrayList<RouteStationSQL> list = new ArrayList<RouteStationSQL>();
		DBHelper dbHelper = new DBHelper(context, table);
		Cursor c = query(dbHelper.getReadableDatabase(), table, "key1=?", new String[] { category }, "_id desc");
		while (c.moveToNext())
		{
			RouteStationSQL row = new RouteStationSQL();
			row.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
			if ("r".equals(category))
			{
				row.setRouteID(Integer.parseInt(text(c, "key2")));
				row.setRouteName(text(c, "key3"));
			}
			else if ("s".equals(category))
			{
				row.setStationID(text(c, "key2"));
				row.setStationName(text(c, "key3"));
				row.setStationMemo(text(c, "key4"));
			}
			else
			{
				row.setTruckName(text(c, "key2"));
			}
			list.add(row);
		}
		c.close();
		dbHelper.close();
		return list;
	}

	/**
	 * FavouriteRouteStation1 rows: type "" all, "-1" station-only favourites, "1" favourites of
	 * routes and of their stations.
	 */
	public static ArrayList<RouteStationSQL> readDB_RouteStationSQL(Context context, String table, String type)
	{
		ArrayList<RouteStationSQL> list = new ArrayList<RouteStationSQL>();
		String where = "".equals(type) ? null : ("-1".equals(type) ? "routeID=-1" : "routeID<>-1");
		DBHelper dbHelper = new DBHelper(context, table);
		Cursor c = query(dbHelper.getReadableDatabase(), table, where, null, "_id");
		while (c.moveToNext())
		{
			RouteStationSQL row = new RouteStationSQL();
			row.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
			row.setName(text(c, "name"));
			row.setRouteID(c.getInt(c.getColumnIndexOrThrow("routeID")));
			row.setRouteName(text(c, "routeName"));
			row.setStationID(text(c, "stationID"));
			row.setStationName(text(c, "stationName"));
			row.setStationMemo(text(c, "stationMemo"));
			row.setPoiPosition(text(c, "poiPosition"));
			list.add(row);
		}
		c.close();
		dbHelper.close();
		return list;
	}

	/**
	 * Favourite plans, in the order saved.
	 */
	public static ArrayList<RoutePlanInfoSQL> readDB_PoutePlanSQL(Context context, String table)
	{
		ArrayList<RoutePlanInfoSQL> list = new ArrayList<RoutePlanInfoSQL>();
		DBHelper dbHelper = new DBHelper(context, table);
		Cursor c = query(dbHelper.getReadableDatabase(), table, null, null, "_id");
		while (c.moveToNext())
		{
			RoutePlanInfoSQL row = new RoutePlanInfoSQL();
			row.setStart(text(c, "start"));
			row.setEnd(text(c, "stop"));
			row.setPlanMemo(text(c, "planMemo"));
			row.setStartMemo(text(c, "startMemo"));
			row.setEndMemo(text(c, "endMemo"));
			list.add(row);
		}
		c.close();
		dbHelper.close();
		return list;
	}

	/**
	 * FavouriteNews rows as news items (name = ID, key1..key3 = title, content, release time).
	 */
	public static ArrayList<NewsInfo> readDB_FavouriteNewsList(Context context, String table)
	{
		ArrayList<NewsInfo> list = new ArrayList<NewsInfo>();
		DBHelper dbHelper = new DBHelper(context, table);
		Cursor c = query(dbHelper.getReadableDatabase(), table, null, null, "_id");
		while (c.moveToNext())
		{
			NewsInfo news = new NewsInfo();
			news.setID(text(c, "name"));
			news.setTitle(text(c, "key1"));
			news.setContent(text(c, "key2"));
			news.setRealeaseTime(text(c, "key3"));
			list.add(news);
		}
		c.close();
		dbHelper.close();
		return list;
	}

	/**
	 * HistoryDC trips, newest first.
	 */
	public static ArrayList<HistoryDirection> readDB_history(Context context, String table)
	{
		ArrayList<HistoryDirection> list = new ArrayList<HistoryDirection>();
		DBHelper dbHelper = new DBHelper(context, table);
		Cursor c = query(dbHelper.getReadableDatabase(), table, null, null, "_id desc");
		while (c.moveToNext())
		{
			HistoryDirection h = new HistoryDirection();
			h.setBPoiName(text(c, "name"));
			h.setBisStation(c.getInt(c.getColumnIndexOrThrow("key1")) == 1);
			h.setBPoiPosition(text(c, "key2"));
			h.setBStationID(text(c, "key3"));
			h.setBMemo(text(c, "key4"));
			h.setEPoiName(text(c, "key5"));
			h.setEisStation(c.getInt(c.getColumnIndexOrThrow("key6")) == 1);
			h.setEPoiPosition(text(c, "key7"));
			h.setEStationID(text(c, "key8"));
			h.setEMemo(text(c, "key9"));
			list.add(h);
		}
		c.close();
		dbHelper.close();
		return list;
	}

	private static boolean exists(Context context, String table, String where, String... args)
	{
		DBHelper dbHelper = new DBHelper(context, table);
		Cursor c = query(dbHelper.getReadableDatabase(), table, where, args, null);
		boolean found = c.moveToFirst();
		c.close();
		dbHelper.close();
		return found;
	}

	/**
	 * @return the cached start-advert image URL, "" when there is none
	 */
	public static String getAdURL(Context context)
	{
		DBHelper dbHelper = new DBHelper(context, "AdURL");
		Cursor c = query(dbHelper.getReadableDatabase(), "AdURL", null, null, null);
		String url = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		dbHelper.close();
		return url;
	}

	public static void insertAdURL(Context context, String url)
	{
		delete(context, "AdURL", null);
		ContentValues values = new ContentValues();
		values.put("url", url);
		writeInDB(context, "AdURL", values);
	}

	/**
	 * @return whether the client was registered on this date
	 */
	public static boolean isClientRegister(Context context, String date)
	{
		return exists(context, "ClientRegister", "date=?", date);
	}

	public static void ClientRegister(Context context, String date)
	{
		delete(context, "ClientRegister", null);
		ContentValues values = new ContentValues();
		values.put("date", date);
		writeInDB(context, "ClientRegister", values);
	}

}
