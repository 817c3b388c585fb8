/*
 * Drives the app's local store the way its screens do: favourites through RouteService, and search
 * and trip history through RWDBtool. Each test reads the tables back to check that a repeated save
 * removes the entry instead of adding it, that a rewritten history entry replaces its old copy,
 * and that deletes match on the stored keys. The counts assume each test starts with empty tables.
 */
package com.example.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.example.info.HistoryDirection;
import com.example.info.RouteStationInfo;
import com.example.info.RouteStationSQL;
import com.example.tools.RWDBtool;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Route 12 has two directions. Segment 0 has stations 101 and 102, and segment 1 has station
	 * 202. So (route, 0, 1) below names station 102, 火车站, on the way to 火车站.
	 */
	private RouteStationInfo route() {
		return new Gson().fromJson("{\"RouteID\":\"12\",\"RouteName\":\"12路\",\"RouteType\":\"1\",\"SegmentList\":["
				+ "{\"SegmentName\":\"火车站\",\"StationList\":[{\"StationID\":\"101\",\"StationName\":\"喷水池\"},{\"StationID\":\"102\",\"StationName\":\"火车站\"}]},"
				+ "{\"SegmentName\":\"喷水池\",\"StationList\":[{\"StationID\":\"202\",\"StationName\":\"火车站\"}]}]}", RouteStationInfo.class);
	}

	@Test
	public void favouritesToggleAndStationOnlyFavouritesStayApart() {
		RouteService service = new RouteService();
		RouteStationInfo route = route();
		// A02: station of a route
		assertTrue(service.saveFavouriteRouteStation(ctx, route, 0, 1, "1"));
		assertTrue(RouteService.isFavouriteRouteStation(ctx, route, 0, 1));
		assertFalse(RouteService.isFavouriteRouteStation(ctx, route, 0, 0));
		// A02: whole route, saved in one direction, removed from the other
		service.saveFavouriteRoute(ctx, route, 0, "1");
		assertTrue(RouteService.IsFavorateRouteLine(ctx, "12"));
		// B01: a station alone
		assertTrue(RouteService.saveFavouriteStation(ctx, "301", "大十字", "(中华路)", "106.71,26.58"));
		assertTrue(RouteService.IsFavorateStation(ctx, "301"));
		assertFalse(RouteService.IsFavorateStation(ctx, "102"));

		// The last argument filters rows. "-1" gives only stations saved alone (301). "1" gives
		// route entries (station 102 and the whole route, so 2). "" gives every row: 1 + 2 = 3.
		ArrayList<RouteStationSQL> stations = RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "-1");
		assertEquals(1, stations.size());
		assertEquals("大十字", stations.get(0).getStationName());
		assertEquals("(中华路)", stations.get(0).getStationMemo());
		ArrayList<RouteStationSQL> routes = RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "1");
		assertEquals(2, routes.size());
		// The entry saved at 173 is named "开往" plus its segment's name. Its RouteID "12" comes
		// back as the int 12.
		assertEquals("开往火车站", routes.get(0).getName());
		assertEquals(12, routes.get(0).getRouteID());
		assertEquals("102", routes.get(0).getStationID());
		assertEquals(3, RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "").size());

		// Saving an existing favourite again removes it and returns false. The same toggle is
		// checked for a station alone at 199 and for a plan at 207.
		assertFalse(service.saveFavouriteRouteStation(ctx, route, 0, 1, "1"));
		assertFalse(RouteService.isFavouriteRouteStation(ctx, route, 0, 1));
		service.deleteFavouriteRoute(ctx, route, 1);
		assertFalse(RouteService.IsFavorateRouteLine(ctx, "12"));
		assertFalse(RouteService.saveFavouriteStation(ctx, "301", "大十字", "(中华路)", "106.71,26.58"));
		// After the three removals nothing is left in either kind of favourite.
		assertEquals(0, RWDBtool.readDB_RouteStationSQL(ctx, "FavouriteRouteStation1", "").size());

		// B040: a transfer plan; D04 deletes it by its plan text
		String plan = "{\"start\":\"A\",\"stop\":\"B\"}";
		assertTrue(service.saveFavouritePlan(ctx, plan, "A", "B", "26.5,106.7,0", "26.6,106.8,1"));
		assertTrue(RouteService.IsFavouritePlan(ctx, plan, "A", "B", "26.5,106.7,0", "26.6,106.8,1"));
		// The last argument of saveFavouritePlan is read back as the plan's end memo.
		assertEquals("26.6,106.8,1", RWDBtool.readDB_PoutePlanSQL(ctx, "FavouritePlan").get(0).getEndMemo());
		assertFalse(service.saveFavouritePlan(ctx, plan, "A", "B", "26.5,106.7,0", "26.6,106.8,1"));
		assertFalse(RouteService.IsFavouritePlan(ctx, plan, "A", "B", "26.5,106.7,0", "26.6,106.8,1"));
	}

	/**
	 * key1 holds the category ("r" or "s"), key2 the key, and key3 the display name. Deleting
	 * category plus key first is what keeps one row per pair.
	 */
	private void search(String category, String key, String name) {
		// as A01 and A09 write a search
		ContentValues cv = new ContentValues();
		cv.put("key2", key);
		cv.put("key1", category);
		cv.put("key3", name);
		RWDBtool.del_repeatHistory(ctx, "historySearch", category, key);
		RWDBtool.writeInDB(ctx, "historySearch", cv);
	}

	@Test
	public void searchHistoryKeepsOneEntryPerKeyAndCategory() {
		search("r", "12", "12路");
		search("s", "12", "喷水池");
		search("r", "5", "5路");
		// Repeats an existing pair. It still gives two "r" rows, and the assertion on get(0)
		// expects the rewritten 12 first.
		search("r", "12", "12路");
		// For "r" rows, key2 "12" is read as RouteID 12 and key3 as the route name. For "s" rows,
		// key3 is read as the station name.
		ArrayList<RouteStationSQL> routes = RWDBtool.readDB_RouteStationTruckHistory(ctx, "historySearch", "r");
		assertEquals(2, routes.size());
		assertEquals(12, routes.get(0).getRouteID());
		assertEquals("12路", routes.get(0).getRouteName());
		ArrayList<RouteStationSQL> stations = RWDBtool.readDB_RouteStationTruckHistory(ctx, "historySearch", "s");
		assertEquals(1, stations.size());
		assertEquals("喷水池", stations.get(0).getStationName());
		// S01_ListFragment deletes one entry
		RWDBtool.del_repeatHistory(ctx, "historySearch", "r", "5");
		assertEquals(1, RWDBtool.readDB_RouteStationTruckHistory(ctx, "historySearch", "r").size());
	}

	private void trip(String from, String fromPos, String to, String toPos) {
		// as DaoChengActivity writes a trip
		RWDBtool.del_history(ctx, "HistoryDC", from, fromPos, to, toPos);
		RWDBtool.del_byID(ctx, "HistoryDC");
		ContentValues cv = new ContentValues();
		cv.put("name", from);
		cv.put("key2", fromPos);
		// key1 0 and key6 1 are read back at 262 and 263 as "start is not a station" and "end is a
		// station".
		cv.put("key1", 0);
		cv.put("key5", to);
		cv.put("key7", toPos);
		cv.put("key6", 1);
		// Deleting by start and end positions before writing means a repeated trip replaces its
		// old row.
		RWDBtool.del_planHistory(ctx, "HistoryDC", fromPos, toPos);
		RWDBtool.writeInDB(ctx, "HistoryDC", cv);
	}

	@Test
	public void tripHistoryIsDeletedByPositions() {
		trip("喷水池", "106.71,26.58", "火车站", "106.70,26.55");
		trip("大十字", "106.72,26.58", "花果园", "106.68,26.56");
		// Repeats the first trip, so two trips remain. get(0) at 261 expects the rewritten one
		// first.
		trip("喷水池", "106.71,26.58", "火车站", "106.70,26.55");
		ArrayList<HistoryDirection> trips = RWDBtool.readDB_history(ctx, "HistoryDC");
		assertEquals(2, trips.size());
		assertEquals("火车站", trips.get(0).getEPoiName());
		assertTrue(trips.get(0).EisStation());
		assertFalse(trips.get(0).BisStation());
		// Only positions are matched, so the 喷水池 to 火车站 trip goes and the 花果园 trip stays.
		RWDBtool.del_planHistory(ctx, "HistoryDC", "106.71,26.58", "106.70,26.55");
		trips = RWDBtool.readDB_history(ctx, "HistoryDC");
		assertEquals(1, trips.size());
		assertEquals("106.68,26.56", trips.get(0).getEPoiPosition());
	}
}
