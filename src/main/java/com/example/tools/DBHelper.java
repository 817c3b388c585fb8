package com.example.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's one database and creates its tables: search history, favourites of routes,
 * stations, plans and news, trip history, the start advert, client registrations and searched
 * places. The table name given names the table its user works on; all tables live in the same
 * database.
 */
public class DBHelper extends SQLiteOpenHelper
{

	private static final String DB_NAME = "gybus.db";

	private static final int DB_VERSION = 1;

	public DBHelper(Context context, String tableName)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// key1 = category "r" (route), "s" (station) or "t" (bus); key2 = id; key3 = name; key4 = memo
		db.execSQL("CREATE TABLE historySearch (_id INTEGER PRIMARY KEY AUTOINCREMENT, key1 TEXT, key2 TEXT, key3 TEXT, key4 TEXT)");
		// routeID -1 = a station only; stationID "" = a whole route
		db.execSQL("CREATE TABLE FavouriteRouteStation1 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, routeID INTEGER,"
				+ " routeName TEXT, stationID TEXT, stationName TEXT, stationMemo TEXT, poiPosition TEXT)");
		db.execSQL("CREATE TABLE FavouritePlan (_id INTEGER PRIMARY KEY AUTOINCREMENT, start TEXT, stop TEXT, planMemo TEXT,"
				+ " startMemo TEXT, endMemo TEXT)");
		// name = news ID; key1..key3 = title, content, release time
		db.execSQL("CREATE TABLE FavouriteNews (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, key1 TEXT, key2 TEXT, key3 TEXT)");
		// name, key1..key4 = start name, is station (1/0), position, station ID, memo; key5..key9 the same for the end
		db.execSQL("CREATE TABLE HistoryDC (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, key1 INTEGER, key2 TEXT, key3 TEXT,"
				+ " key4 TEXT, key5 TEXT, key6 INTEGER, key7 TEXT, key8 TEXT, key9 TEXT)");
		db.execSQL("CREATE TABLE AdURL (url TEXT)");
		db.execSQL("CREATE TABLE ClientRegister (date TEXT)");
		db.execSQL("CREATE TABLE SearchPlace (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, latitude REAL, longitude REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
