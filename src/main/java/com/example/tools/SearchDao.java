/*
 * Keeps searched places as key, latitude and longitude rows in one table reached through DBHelper.
 * insert first deletes any row with the same key, so a repeated search gets a fresh row, and
 * queryList reads every row sorted by _id descending. startWritableDatabase and closeDatabase
 * bracket an optional transaction that is committed on close.
 */
package com.example.tools;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.info.SearchPlace;

/**
 * The places searched in SelectLocationActivity (table SearchPlace), newest first; a place searched
 * again moves to the top.
 */
public class SearchDao
{

	private static final String TABLE = "SearchPlace";

	/**
	 * Creates connections on demand; closeDatabase closes it after each session.
	 */
	private DBHelper dbHelper;

	/**
	 * Set only between startWritableDatabase and closeDatabase; null otherwise, which
	 * closeDatabase checks before committing.
	 */
	private SQLiteDatabase db;

	/**
	 * Remembers whether a transaction was begun, so closeDatabase commits only what it opened.
	 */
	private boolean transaction;

	public SearchDao(Context context)
	{
		dbHelper = new DBHelper(context, TABLE);
	}

	/**
	 * @param transaction
	 *            whether the writes until closeDatabase form one transaction
	 */
	public void startWritableDatabase(boolean transaction)
	{
		db = dbHelper.getWritableDatabase();
		this.transaction = transaction;
		if (transaction)
		{
			// Writes made before closeDatabase belong to this transaction until it ends.
			db.beginTransaction();
		}
	}

	public void startReadableDatabase(boolean transaction)
	{
		// Opens the same writable database, with the same transaction choice, as
		// startWritableDatabase.
		startWritableDatabase(transaction);
	}

	public void closeDatabase(boolean lock)
	{
		if (db != null && transaction)
		{
			// Marks the transaction successful right before ending it, so its writes are
			// committed, not rolled back.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		// Reset so a later close without a new start does not try to end a transaction again.
		transaction = false;
		db = null;
		dbHelper.close();
	}

	/**
	 * @return the row id, -1 on failure
	 */
	public long insert(SearchPlace place)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removing the old row of this key means a place searched twice appears once, as a new
		// row.
		db.delete(TABLE, "key=?", new String[] { place.getKey() });
		ContentValues values = new ContentValues();
		values.put("key", place.getKey());
		values.put("latitude", place.getLatitude());
		values.put("longitude", place.getLongitude());
		return db.insert(TABLE, null, values);
	}

	public List<SearchPlace> queryList()
	{
		List<SearchPlace> list = new ArrayList<SearchPlace>();
		// "_id desc" lists the row inserted last first, e.g. after inserting A, B and then A
		// again, the order is A, B.
		Cursor c = dbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id desc");
		while (c.moveToNext())
		{
			// getColumnIndexOrThrow throws if the table lacks a column instead of reading index
			// -1.
			list.add(new SearchPlace(c.getString(c.getColumnIndexOrThrow("key")), c.getDouble(c.getColumnIndexOrThrow("latitude")),
					c.getDouble(c.getColumnIndexOrThrow("longitude"))));
		}
		// The cursor is closed once every row has been copied into the list.
		c.close();
		return list;
	}

	public void deleteAll()
	{
		// A null where clause deletes every row.
		dbHelper.getWritableDatabase().delete(TABLE, null, null);
	}

}
