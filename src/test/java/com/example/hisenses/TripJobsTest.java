/*
 * Drives the app's trip-planning, nearby-station, recharge-point and favourite screens under
 * Robolectric, opening each activity with the intent that the previous screen started and checking
 * views, toasts, map overlays and the extras passed on. A StubServer rule and its static helpers
 * (tile, text, rows, waitFor) surround every test. The @Before sets a last-known GPS fix, so
 * screens that read the location start from one known point. Helpers chain the screens: open
 * builds and idles an activity, next pops its started intent, and pick and pickAround run a picker
 * and feed its result back. Some tests swap LocalUrl.server or the application's semlists, then
 * poll with waitFor and fetching until background work settles.
 */
package com.example.hisenses;

import static com.example.StubServer.rows;
import static com.example.StubServer.text;
import static com.example.StubServer.tile;
import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.example.StubServer;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.SegmentInfo2;
import com.example.info.SimilarStationInfo;
import com.example.service.RouteService;
import com.example.tools.LocalUrl;
import com.ab.view.sliding.AbSlidingTabView;
import com.capricorn.ArcMenu;
import com.example.hisenses.adapter.ADListAdapter;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Trip planning, nearby and IC-card points (J28–J35), through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
	@Rule
	public StubServer server = new StubServer();

	@Before
	public void atPenShuiChi() {
		server.at(8, 0);
		// Grants fine location so that location code reaches the stored fix instead of a denied
		// permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// a GPS fix at 喷水池 (the stand-ins turn GPS into BD09 by +0.006, +0.0065)
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// Worked numbers: the stored fix is 26.5836 − 0.006 = 26.5776, 106.7178 − 0.0065 =
		// 106.7113. After the shift the map sees 26.5836, 106.7178, the point that later tests
		// compare positions against.
		fix.setLatitude(26.5836 - 0.006);
		fix.setLongitude(106.7178 - 0.0065);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Set on the GPS provider only. The last test clears it and restores it to simulate a
		// missing fix.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static void idle() {
		// Runs the main-looper tasks that are already due without moving the clock. Delayed work
		// such as timed refreshes needs idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens a screen the way the app would and returns it after its posted work has run, so lists
	 * and texts are filled before assertions.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		if (intent.getComponent() != null) // else an unstarted screen, opened as its callers would
			assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() drives create, start, resume and visible in one call. The idle that follows
		// flushes what those callbacks posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Pops the next intent from the shadow's queue. Each call consumes one, and the result is null
	 * when nothing was started, which the swipe test relies on.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Throws ClassCastException or NullPointerException on a screen without a bmapView.
	 */
	static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	/** Picks a place in SelectLocationActivity as DaoChengActivity opens it, and hands the result back. */
	static void pick(DaoChengActivity dc, int field, String keyword) {
		// The click makes DaoChengActivity start the picker for a result. The intent is read back
		// so the same one, with its request code, goes into receiveResult.
		dc.findViewById(field).performClick();
		Intent asked = shadowOf(dc).getNextStartedActivityForResult().intent;
		SelectLocationActivity select = open(SelectLocationActivity.class, asked);
		// A null keyword picks the my-location row. Otherwise the keyword is typed, the suggestion
		// work is idled through, and POI row 0 is taken.
		if (keyword == null) {
			select.findViewById(R.id.ly_myloc).performClick();
		} else {
			((EditText) select.findViewById(R.id.edt_keywords)).setText(keyword);
			idle();
			shadowOf((ListView) select.findViewById(R.id.lv_poi)).performItemClick(0);
		}
		// The picker must have finished itself, which is the sign that it set its result before
		// closing.
		assertTrue(select.isFinishing());
		// Feeds the picker's result code and data into DaoChengActivity's onActivityResult, as a
		// device would on return.
		shadowOf(dc).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	// ---- J28, J29 ----

	@Test
	public void planATripFromMyLocationToAPlaceAndSaveIt() throws Exception {
		// tile gives the intent the home screen uses for the 导乘 tile. open checks that it targets
		// DaoChengActivity.
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		pick(dc, R.id.tv_loc1, null);
		pick(dc, R.id.tv_loc2, "甲秀楼");
		assertEquals("我的位置", text(dc, R.id.tv_loc1));
		assertEquals("甲秀楼", text(dc, R.id.tv_loc2));
		dc.findViewById(R.id.btn_search).performClick();
		idle();
		Intent toPlans = next(dc);
		// the second plan's line is out of service: the list, the pages and a favourite all leave it out
		closeLine(uids(((TransitRouteResult) toPlans.getParcelableExtra("transitlist")).getRouteLines()).get(1));
		TransitInfoActivity plans = open(TransitInfoActivity.class, toPlans);
		ListView list = (ListView) plans.findViewById(R.id.lv_transitinfo);
		// The list needs at least two plans, otherwise the click on row 1 below would have nothing
		// to open.
		assertTrue(list.getAdapter().getCount() > 1);
		assertEquals(list.getAdapter().getCount(), list.getChildCount()); // every plan shown: the list is as high as its rows
		// Row 1 is the second plan. The pager opened from it is checked for a walk, ride, walk
		// sequence.
		shadowOf(list).performItemClick(1);
		S01_SlidingActivity pages = open(S01_SlidingActivity.class, next(plans));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		assertTrue(pager.getAdapter().getCount() > 0);
		ListView steps = steps(pages);
		Adapter walkRideWalk = rows(steps);
		// Three rows means walk to the stop, ride, and walk on. The row views are rebuilt from the
		// adapter with getView so they can be read without a layout pass.
		assertEquals(3, walkRideWalk.getCount());
		View first = walkRideWalk.getView(0, null, steps);
		// walk to a stop of 1路, ride it, walk on
		assertTrue(text(first, R.id.busNo).startsWith("1路"));
		assertEquals("喷水池", text(first, R.id.stopStation_foot));
		// shown joins only the visible texts, so hidden parts of the foot row add nothing to the
		// compared string.
		assertEquals("步行0米到喷水池导航", shown(first.findViewById(R.id.lfoot)));
		assertEquals("乘坐1路大十字 → 1", shown(((ViewGroup) first.findViewById(R.id.lbus)).getChildAt(0))
				+ shown(((ViewGroup) first.findViewById(R.id.lbus)).getChildAt(1)));
		View last = walkRideWalk.getView(2, null, steps);
		assertTrue(shown(last), shown(last.findViewById(R.id.lfoot)).endsWith("米到目的地导航"));
		// The real-time title starts as the placeholder and changes once the bus fetch answers.
		// The test polls the rebuilt row until then.
		waitFor(() -> !text(walkRideWalk.getView(0, null, steps), R.id.bus_title).equals("暂无实时公交"));
		assertTrue(text(walkRideWalk.getView(0, null, steps), R.id.bus_title).startsWith("最近"));
		// walking navigation, here from the last stop on, falls back to the in-app walking route
		last.findViewById(R.id.btn_dh).performClick();
		Intent walk = next(pages);
		assertEquals("大十字", walk.getStringExtra("from_name"));
		assertEquals(WalkingRouteActivity.class.getName(), walk.getComponent().getClassName());
		assertNotNull(pages.getPackageManager().resolveActivity(walk, 0)); // declared, or a phone throws

		// Moves to page index 1 and records its first bus number. The reopened favourite must land
		// on the same page and show the same line.
		pager.setCurrentItem(1);
		idle();
		String second = text(rows(steps(pages)).getView(0, null, steps(pages)), R.id.busNo);
		pages.findViewById(R.id.btn_fav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// J29: found again in the trip screen's favourites, it opens the same plan
		DaoChengActivity again = open(DaoChengActivity.class, tile("导乘"));
		again.findViewById(R.id.btn_shoucang).performClick();
		ListView favourites = (ListView) again.findViewById(R.id.myListView1);
		// Exactly one favourite is expected: the page saved just above.
		assertEquals(1, favourites.getAdapter().getCount());
		shadowOf(favourites).performItemClick(0);
		idle();
		S01_SlidingActivity saved = open(S01_SlidingActivity.class, next(again));
		// The saved plan reopens on the page it was saved from, index 1, and not on page 0.
		assertEquals(1, ((ViewPager) saved.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(second, text(rows(steps(saved)).getView(0, null, steps(saved)), R.id.busNo));
		// and the history row searches again into the plan list
		again.findViewById(R.id.btn_lishi).performClick();
		shadowOf((ListView) again.findViewById(R.id.myListView2)).performItemClick(0);
		idle();
		assertEquals(TransitInfoActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void mapTapGivesTheEndItsAddressAndSwapTurnsTheTripRound() {
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		// A tap on the map opens a popup whose groupAll text is the address found for the tapped
		// point.
		map(dc).performMapClick(new LatLng(26.5885, 106.73));
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String address = text(popup.getContentView(), R.id.groupAll);
		assertTrue(address, address.contains("贵阳市"));
		// btn_end copies the popup's address into the end field.
		popup.getContentView().findViewById(R.id.btn_end).performClick();
		assertEquals(address, text(dc, R.id.tv_loc2));
		// Swapping moves the end into the start and leaves the end empty. Searching with one field
		// empty gives the toast below.
		dc.findViewById(R.id.btn_switch).performClick();
		assertEquals(address, text(dc, R.id.tv_loc1));
		assertEquals("", text(dc, R.id.tv_loc2));
		dc.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入起点或终点!", ShadowToast.getTextOfLatestToast());
	}

	// ---- the rules under J28: no plan, lines out of service ----

	@Test
	public void noPlanFoundShowsItsMessage() {
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		pick(dc, R.id.tv_loc1, null);
		map(dc).performMapClick(new LatLng(26.70, 106.90)); // far outside the lines' reach
		idle();
		// Uses the far-off tap as the end, so the search runs from my location to a point no plan
		// reaches.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_end).performClick();
		dc.findViewById(R.id.btn_search).performClick();
		idle();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void planWhoseLineIsOutOfServiceIsDropped() {
		closeLine("102"); // 1路 toward 贵阳火车站
		// shownPlans asserts that 102 is among the raw search results, so its absence from the
		// shown list comes from the service-hours rule.
		List<String> lines = shownPlans();
		assertFalse(lines.isEmpty());
		assertFalse(lines.contains("102"));
	}

	/** The service hours the splash screen loads: the line (Baidu uid) stopped running a minute ago. */
	static void closeLine(String uid) {
		// Worked example: at 10:00:30 this formats the time a minute earlier, 09:59:30, which
		// becomes the last departure.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
		// substring(0, 10) keeps the yyyy-MM-dd part, so the first departure is midnight of the
		// same day and the window has just closed. Gson parses the single-quoted, unquoted-key
		// text leniently.
		SegmentInfo2 closed = new Gson().fromJson("{Baidumapid:'" + uid + "',Fstsendtime:'" + now.substring(0, 10) + " 00:00:00',Lstsendtime:'" + now + "'}", SegmentInfo2.class);
		((M00_BMapApiDemoApp) RuntimeEnvironment.getApplication()).semlists = new ArrayList<SegmentInfo2>(Arrays.asList(closed));
	}

	/** The steps list of the plan page the pager shows. */
	static ListView steps(S01_SlidingActivity pages) {
		// The tag "android:switcher:<pager id>:<position>" is how a FragmentPagerAdapter names its
		// pages. The current page's fragment is found by position, and a page not yet created
		// gives null and throws.
		String page = "android:switcher:" + R.id.pager + ":" + ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem();
		return (ListView) pages.getSupportFragmentManager().findFragmentByTag(page).getView().findViewById(R.id.myListView1);
	}

	/** The texts a part of a row shows, in order. */
	static String shown(View view) {
		// Views that are invisible or gone count as empty, so only what a user sees enters the
		// comparison.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Buttons are TextViews too, so a button's label is returned whole rather than searched
		// further.
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String texts = "";
		// Recurses depth-first in child order. A plain View that is neither a TextView nor a
		// ViewGroup adds "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += shown(((ViewGroup) view).getChildAt(i));
		return texts;
	}

	static List<String> uids(List<TransitRouteLine> lines) {
		List<String> uids = new ArrayList<String>();
		for (TransitRouteLine line : lines)
			uids.add(line.getAllStep().get(1).getVehicleInfo().getUid());
		return uids;
	}

	// ---- J30, J31 ----

	@Test
	public void nearbyStationsWithinRangeOpenTheStationScreen() throws Exception {
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		// The first press draws a marker for each nearby station. The second press at the end of
		// the test removes them.
		dc.findViewById(R.id.btn_stationnearby).performClick();
		BaiduMap map = map(dc);
		// Markers come from an asynchronous lookup, so the test polls until at least one overlay
		// exists.
		waitFor(() -> !map.getOverlays().isEmpty());
		List<String> names = new ArrayList<String>();
		// The map position of the fix set in the @Before, used as the centre of the 1000 m radius.
		LatLng me = new LatLng(26.5836, 106.7178);
		for (Overlay overlay : map.getOverlays()) {
			// Every overlay is cast to Marker, so any other overlay on this map would fail the
			// test.
			Marker marker = (Marker) overlay;
			names.add(marker.getTitle());
			float[] metres = new float[1];
			// distanceBetween writes the distance in metres into metres[0]. A station beyond 1000
			// m fails with its name and distance.
			Location.distanceBetween(me.latitude, me.longitude, marker.getPosition().latitude, marker.getPosition().longitude, metres);
			assertTrue(marker.getTitle() + " " + metres[0], metres[0] <= 1000);
		}
		assertTrue(names.toString(), names.contains("喷水池") && names.contains("延安中路"));
		assertFalse(names.contains("贵阳火车站"));
		// The first overlay is expected to be 喷水池. Its info window click starts
		// StationInfoActivity with that name.
		map.performMarkerClick((Marker) map.getOverlays().get(0));
		map.performInfoWindowClick();
		Intent station = next(dc);
		assertEquals(StationInfoActivity.class.getName(), station.getComponent().getClassName());
		assertEquals("喷水池", station.getStringExtra("StationName"));
		// a second press clears them
		dc.findViewById(R.id.btn_stationnearby).performClick();
		assertTrue(map.getOverlays().isEmpty());
	}

	@Test
	public void myLocationCentresTheMapAndTrafficToggles() {
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		BaiduMap map = map(dc);
		// Moves the map away first, so centring on my location is a change the test can observe.
		map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(26.55, 106.70), 16));
		dc.findViewById(R.id.btn_myloc).performClick();
		idle();
		// A tolerance of 1e-4 degrees of latitude is about 11 m.
		assertEquals(26.5836, map.getMapStatus().target.latitude, 1e-4);
		assertEquals(106.7178, map.getMapStatus().target.longitude, 1e-4);
		// Two presses check that the button toggles traffic rather than only turning it on.
		dc.findViewById(R.id.btn_showtraffic).performClick();
		assertTrue(map.isTrafficEnabled());
		dc.findViewById(R.id.btn_showtraffic).performClick();
		assertFalse(map.isTrafficEnabled());
	}

	// ---- J34, J35 ----

	/** Opens E03 as C01 opens it once its nearby lists are in, and picks row 0 back into C01. */
	static Intent pickAround(C01_StartMapActivity c01, int button) throws Exception {
		// C01 starts E03 only after the nearby lists are in, which is marked by the static stas.
		// Tests set it to null first so that a value from an earlier test cannot pass this wait.
		waitFor(() -> SlidingMenuLeftActivity.stas != null);
		// A button of 0 means C01 starts E03 by itself, as the IC-card tile does. Otherwise that
		// button is clicked.
		if (button != 0)
			c01.findViewById(button).performClick();
		Intent asked = shadowOf(c01).getNextStartedActivityForResult().intent;
		E03_MapAroundActivity around = open(E03_MapAroundActivity.class, asked);
		ListView list = (ListView) around.findViewById(R.id.search_ls);
		Adapter rows = rows(list);
		assertTrue(rows.getCount() > 0);
		// Clicking tv_all on row 0 makes E03 set its result and close. That result is fed into C01
		// and also returned, so its extras can be checked.
		rows.getView(0, null, list).findViewById(R.id.tv_all).performClick();
		shadowOf(c01).receiveResult(asked, shadowOf(around).getResultCode(), shadowOf(around).getResultIntent());
		return shadowOf(around).getResultIntent();
	}

	@Test
	public void nearbyMapShowsThePickAndPlansATripThere() throws Exception {
		// Cleared so pickAround waits for this C01's own lists.
		SlidingMenuLeftActivity.stas = null;
		C01_StartMapActivity c01 = open(C01_StartMapActivity.class, tile("周边"));
		Intent picked = pickAround(c01, R.id.btn_station);
		assertEquals("喷水池", picked.getStringExtra("mar_title"));
		// The picked place becomes the map's first overlay, titled as in the result.
		Marker marker = (Marker) map(c01).getOverlays().get(0);
		assertEquals("喷水池", marker.getTitle());
		// btn_go starts DaoChengActivity with the picked place already set as the end.
		c01.findViewById(R.id.btn_go).performClick();
		DaoChengActivity dc = open(DaoChengActivity.class, next(c01));
		assertEquals("喷水池", text(dc, R.id.tv_loc2));
	}

	@Test
	public void icCardTileListsTheRechargePointsNearby() throws Exception {
		SlidingMenuLeftActivity.stas = null;
		C01_StartMapActivity c01 = open(C01_StartMapActivity.class, tile("IC卡充值"));
		// No button is clicked: the IC-card tile opens the recharge-point list directly.
		Intent picked = pickAround(c01, 0);
		assertEquals("喷水池IC卡充值点", picked.getStringExtra("mar_title"));
		assertEquals("贵阳市云岩区中华中路1号", picked.getStringExtra("mar_adress"));
		assertEquals("喷水池IC卡充值点", ((Marker) map(c01).getOverlays().get(0)).getTitle());
	}

	// ---- J32: the older plan flow, with local life ----

	/** Types a station name into one of B01's fields and picks the first suggestion. */
	static void station(B01_RouteActivity b01, int field, int suggestions, String name) throws Exception {
		((EditText) b01.findViewById(field)).setText(name);
		// Suggestions load asynchronously after typing. The wait needs both an adapter and at
		// least one row before row 0 can be clicked.
		ListView list = (ListView) b01.findViewById(suggestions);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
	}

	@Test
	public void olderFlowPlansBetweenTwoStationsAndLocalLifeNavigatesToAnAdvert() throws Exception {
		// Opened with an empty intent, as no component check applies.
		B01_RouteActivity b01 = open(B01_RouteActivity.class, new Intent());
		station(b01, R.id.start_et, R.id.searchBList, "喷水池");
		station(b01, R.id.end_et, R.id.searchEList, "大十字");
		b01.findViewById(R.id.search_btn).performClick();
		Intent toPlans = next(b01);
		assertEquals("喷水池", toPlans.getStringExtra("StartPoiName"));
		TransitInfoActivity plans = open(TransitInfoActivity.class, toPlans);
		Adapter shown = rows((ListView) plans.findViewById(R.id.lv_transitinfo));
		assertTrue(shown.getCount() > 0);
		// The first shown plan's step 1 must leave the vehicle at 大十字, the chosen end.
		assertEquals("大十字", ((TransitRouteLine) shown.getItem(0)).getAllStep().get(1).getExit().getTitle());

		// 本地生活: an advert opens its detail, whose address plans a trip there
		ViewPager tabs = ((AbSlidingTabView) b01.findViewById(R.id.mAbSlidingTabView)).getViewPager();
		// Index 2 is the local-life tab.
		tabs.setCurrentItem(2);
		idle();
		ListView ads = null;
		// Searches the pager's child pages for the list whose adapter is an ADListAdapter. Which
		// page holds it is not assumed.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			ListView l = (ListView) tabs.getChildAt(i).findViewById(R.id.myListView1);
			if (l != null && rows(l) instanceof ADListAdapter)
				ads = l;
		}
		// Copied into an effectively final local so the lambda below can use it.
		ListView adList = ads;
		waitFor(() -> rows(adList).getCount() > 0);
		rows(adList).getView(0, null, adList).performClick();
		ImagePageDetailActivity detail = open(ImagePageDetailActivity.class, next(b01));
		// The address opens a plan search whose end name is the advert's own name, txt_name.
		detail.findViewById(R.id.dizhi).performClick();
		Intent there = next(detail);
		assertEquals(TransitInfoActivity.class.getName(), there.getComponent().getClassName());
		assertEquals(text(detail, R.id.txt_name), there.getStringExtra("StopPoiName"));
	}

	// ---- J33: plan detail (B040), its favourite and its map (B05); D04's plan tab opens both forms ----

	static final String TUBAR = "{Start:'喷水池',Stop:'大十字',StartMemo:'106.7178,26.5836',EndMemo:'106.719,26.579',"
			+ "Line:'1路(新添大道-贵阳火车站)',Linedetails:[{Lineid:'1',Shortname:'1路',Distance:'530'}],"
			+ "Station:[['喷水池;0;1','大十字;0;2']],Walkroutes:[{Distance:'0'},{Distance:'0'}]}";

	@Test
	public void planDetailSavesItsPlanAndDrawsItOnTheMap() throws Exception {
		// TUBAR is the plan JSON that the detail screen parses. Its title joins Start and Stop
		// with " -> ".
		B040_RoutePlanDetailActivity detail = open(B040_RoutePlanDetailActivity.class, new Intent().putExtra("plan", TUBAR));
		assertEquals("喷水池 -> 大十字", text(detail, R.id.tv_title));
		ArcMenu menu = (ArcMenu) detail.findViewById(R.id.arc_menu);
		// Arc menu item 3 saves the plan as a favourite, and item 0 opens it on the map.
		menu.getItem(3).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the map needs a memory card
		menu.getItem(0).performClick();
		B05_DrawMapMapActivity drawn = open(B05_DrawMapMapActivity.class, next(detail));
		BaiduMap map = map(drawn);
		// The drawing is asynchronous, so the test polls for overlays.
		waitFor(() -> !map.getOverlays().isEmpty());
		List<String> stops = new ArrayList<String>();
		// Collects marker titles in overlay order. Any other overlay must be a Polyline of two
		// points, one per station in the JSON.
		for (Overlay overlay : map.getOverlays())
			if (overlay instanceof Marker)
				stops.add(((Marker) overlay).getTitle());
			else
				assertEquals(2, ((Polyline) overlay).getPoints().size());
		// The start marker comes before the stop marker.
		assertEquals(Arrays.asList("喷水池", "大十字"), stops);

		// a plan saved from the trip pager sits beside it; D04 opens each in its own screen
		S01_SlidingActivity pages = open(S01_SlidingActivity.class, DaoChengActivity.favouritePlanIntent(detail,
				plan("26.5836,106.7178,0", "26.5745,106.7185,quick")).putExtra("tv_loc1", "我的位置").putExtra("tv_loc2", "甲秀楼"));
		// Saves the pager plan beside the B040 plan saved above, so the route tab lists two rows.
		pages.findViewById(R.id.btn_fav).performClick();
		D04_FavoritesActivity favourites = open(D04_FavoritesActivity.class, tile("我的收藏"));
		favourites.findViewById(R.id.xianlu).performClick();
		ListView list = (ListView) favourites.findViewById(R.id.listview);
		// Both saved forms are listed under the xianlu tab. Each row opens its own screen, and the
		// order is not assumed.
		assertEquals(2, list.getAdapter().getCount());
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			shadowOf(list).performItemClick(i);
			opened.add(next(favourites).getComponent().getShortClassName());
		}
		assertTrue(opened.toString(), opened.contains("com.example.hisenses.B040_RoutePlanDetailActivity")
				&& opened.contains("com.example.hisenses.S01_SlidingActivity"));
	}

	static RoutePlanInfoSQL plan(String startMemo, String endMemo) {
		// Only the two memo fields are set. The rest of the object keeps Gson's defaults.
		return new Gson().fromJson("{StartMemo:'" + startMemo + "',EndMemo:'" + endMemo + "'}", RoutePlanInfoSQL.class);
	}

	// ---- the finds of the trip screens: several fetches at once, refreshes, plans of one step ----

	/** Whether a fetch thread of this screen is alive (one whose looper is never quit stays so). */
	static boolean fetching(Class<?> screen) {
		// Scans the stacks of all live threads for a frame in one of the screen's nested,
		// anonymous or lambda classes, whose names start with "Screen$". A thread parked in such a
		// frame counts as fetching.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith(screen.getName() + "$"))
					return true;
		return false;
	}

	/** Points the app at a server that has no buses at all: it answers "[]" to everything, once let. */
	static HttpServer noBuses(CountDownLatch let) throws Exception {
		// Port 0 lets the system choose a free port, which is read back below for the URL.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One context for "/" answers every path. The handler blocks on the latch, so replies are
		// held until countDown, and a latch of 0 answers at once.
		empty.createContext("/", exchange -> {
			try {
				let.await();
			} catch (InterruptedException e) {
			}
			// The exact body length is sent, so the client reads "[]" and then the end of the
			// body.
			byte[] body = "[]".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		empty.start();
		// Replaces the static LocalUrl.server, which the app's later requests are built from.
		// Callers stop the server when done.
		LocalUrl.server = "http://127.0.0.1:" + empty.getAddress().getPort();
		return empty;
	}

	static boolean progressShowing() {
		// Checks the dialogs Robolectric recorded as shown. The method is true while any
		// ProgressDialog among them is still showing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	@Test
	public void planDetailRefreshesUnderOneProgressDialogAndEndsEachFetch() throws Exception {
		open(B040_RoutePlanDetailActivity.class, new Intent().putExtra("plan", TUBAR)); // loaded once, so the next opens at once
		CountDownLatch let = new CountDownLatch(1);
		// Replies stay held until let.countDown below.
		HttpServer slow = noBuses(let);
		// Built directly rather than through open, so the main looper is not idled before the
		// clock is moved.
		Robolectric.buildActivity(B040_RoutePlanDetailActivity.class, new Intent().putExtra("plan", TUBAR)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000)); // the refresh comes before the first reply
		// Releases every held request at once, so the first fetch and the refresh answer together.
		let.countDown();
		// waitFor returns whether its condition came true. After both replies, no progress dialog
		// may stay up.
		assertTrue("a progress dialog left showing", waitFor(() -> !progressShowing()));
		// Every fetch thread of the screen must have ended, not be left waiting.
		assertTrue(waitFor(() -> !fetching(B040_RoutePlanDetailActivity.class)));
		// stop(0) closes the server without waiting for open exchanges.
		slow.stop(0);
	}

	/** A plan as the route search hands it on, one step a "from:to" walk or a "from:to:uid:line" ride. */
	static TransitRouteLine route(String... steps) {
		// Writes the fields in the order TransitRouteLine.CREATOR reads them back. Example:
		// "喷水池:大十字:102:1路" splits into 4 parts and becomes a ride with uid "102" and title "1路".
		// "起点:喷水池" has 2 parts and becomes a walk with no vehicle block.
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(steps.length);
		for (String step : steps) {
			String[] s = step.split(":");
			parcel.writeInt(s.length > 2 ? 0 : 2); // BUSLINE, WAKLING
			parcel.writeInt(300);
			// The flag tells the reader whether the vehicle block follows.
			parcel.writeInt(s.length > 2 ? 1 : 0);
			if (s.length > 2) {
				parcel.writeString(s[2]);
				parcel.writeString(s[3]);
				parcel.writeInt(3);
			}
			// Each step's entrance and exit get its names with fixed points, so only the names and
			// types differ between steps.
			parcel.writeString(s[0]);
			parcel.writeParcelable(new LatLng(26.58, 106.71), 0);
			parcel.writeString(s[1]);
			parcel.writeParcelable(new LatLng(26.57, 106.72), 0);
		}
		// Rewinds to the start so the CREATOR reads from the first int.
		parcel.setDataPosition(0);
		return TransitRouteLine.CREATOR.createFromParcel(parcel);
	}

	/** Shows a plan page as S01_SlidingActivity makes it; returns its steps list. */
	static ListView planPage(FragmentActivity host, TransitRouteLine line) {
		// Carries the same argument keys that S01_SlidingActivity gives its pages, so the fragment
		// builds its rows and navigation from them.
		S01_RoutePlanFragment page = new S01_RoutePlanFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("transitRouteLine", line);
		bundle.putString("tv_loc1", "我的位置");
		bundle.putString("tv_loc2", "甲秀楼");
		bundle.putParcelable("from", new LatLng(26.5836, 106.7178));
		bundle.putParcelable("to", new LatLng(26.5745, 106.7185));
		page.setArguments(bundle);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Runs the commit now so the fragment's view exists before it is read.
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		return (ListView) page.getView().findViewById(R.id.myListView1);
	}

	static String buses(ListView steps) {
		return text(rows(steps).getView(0, null, steps), R.id.bus_title);
	}

	@Test
	public void planPageDropsBusesThatAreGoneAndShowsPlansWithoutARide() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Walk, ride on 1路 (uid 102), walk: the ride row is row 0, whose bus title is read.
		ListView steps = planPage(host, route("起点:喷水池", "喷水池:大十字:102:1路", "大十字:终点"));
		assertTrue(waitFor(() -> buses(steps).startsWith("最近")));
		// The first fetch must finish before the server is swapped, so the refresh is the one that
		// sees no buses.
		assertTrue(waitFor(() -> !fetching(S01_RoutePlanFragment.class)));
		// the next refresh finds no buses any more
		HttpServer empty = noBuses(new CountDownLatch(0));
		// Moves the clock 5 s so the timed refresh runs against the empty server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		waitFor(() -> buses(steps).equals("暂无实时公交"));
		empty.stop(0);
		assertEquals("暂无实时公交", buses(steps));
		// a plan that is one walk, and one whose second step is a walk
		ListView walk = planPage(host, route("起点:终点"));
		assertEquals("暂无实时公交", buses(walk));
		assertEquals("暂无实时公交", buses(planPage(host, route("起点:喷水池", "喷水池:终点"))));
		// Navigation from a walk-only plan uses the page's start and end names, 我的位置 to 甲秀楼.
		rows(walk).getView(0, null, walk).findViewById(R.id.btn_dh).performClick();
		Intent navigation = next(host);
		assertEquals("我的位置", navigation.getStringExtra("from_name"));
		assertEquals("甲秀楼", navigation.getStringExtra("to_name"));
	}

	@Test
	public void quickLookupsInBothFieldsFillTheirOwnListsOfTheScreenTyped() throws Exception {
		B01_RouteActivity b01 = open(B01_RouteActivity.class, new Intent());
		open(B01_RouteActivity.class, new Intent().putExtra("mappopup", true)); // a newer one beside it
		((EditText) b01.findViewById(R.id.start_et)).setText("喷水池");
		((EditText) b01.findViewById(R.id.end_et)).setText("大十字");
		Thread.sleep(1000); // both answered before the screen handles either
		ListView starts = (ListView) b01.findViewById(R.id.searchBList), ends = (ListView) b01.findViewById(R.id.searchEList);
		// Both lists must get an adapter even though both replies arrived before the screen
		// handled either.
		assertTrue(waitFor(() -> starts.getAdapter() != null && ends.getAdapter() != null));
		// Each field's first suggestion matches its own typed name, in the older screen that was
		// typed into.
		assertEquals("喷水池", ((SimilarStationInfo) starts.getAdapter().getItem(0)).getStationName());
		assertEquals("大十字", ((SimilarStationInfo) ends.getAdapter().getItem(0)).getStationName());
	}

	static void touch(View row, int action, float x) {
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. Only the
		// action and x vary here, with y fixed at 10.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	@Test
	public void swipingASavedPlanShowsItsDeleteButtonAndOnlyATapOpensIt() throws Exception {
		// Saved before B01 opens, so its favourites tab lists it from the start.
		new RouteService().saveFavouritePlan(RuntimeEnvironment.getApplication(), TUBAR, "喷水池", "大十字", "106.7178,26.5836", "106.719,26.579");
		B01_RouteActivity b01 = open(B01_RouteActivity.class, new Intent());
		ViewPager tabs = ((AbSlidingTabView) b01.findViewById(R.id.mAbSlidingTabView)).getViewPager();
		ListView plans = null;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			ListView l = (ListView) tabs.getChildAt(i).findViewById(R.id.myListView1);
			if (l != null && rows(l).getCount() == 1) // the history tab is empty
				plans = l;
		}
		View row = rows(plans).getView(0, null, plans);
		// Down at x 10, move to 60, up at 60: a 50 px horizontal swipe, which must reveal delete
		// and start nothing.
		touch(row, MotionEvent.ACTION_DOWN, 10);
		touch(row, MotionEvent.ACTION_MOVE, 60);
		touch(row, MotionEvent.ACTION_UP, 60);
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
		assertEquals(null, next(b01));
		// Down and up at the same x is a tap, which opens the plan detail.
		touch(row, MotionEvent.ACTION_DOWN, 10);
		touch(row, MotionEvent.ACTION_UP, 10);
		assertEquals(B040_RoutePlanDetailActivity.class.getName(), next(b01).getComponent().getClassName());
	}

	@Test
	public void searchAfterOpeningTheFavouritesListsThePlansAndAPlaceWithoutCoordinatesIsRefused() throws Exception {
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		dc.findViewById(R.id.btn_shoucang).performClick(); // none saved: the panel stays shut
		pick(dc, R.id.tv_loc1, null);
		pick(dc, R.id.tv_loc2, "甲秀楼");
		dc.findViewById(R.id.btn_search).performClick();
		idle();
		// The search still goes to the plan list after the favourites panel was opened with
		// nothing in it.
		assertEquals(TransitInfoActivity.class.getName(), next(dc).getComponent().getClassName());

		// no fix yet: 我的位置 has no coordinates, and a start picked now stays when the fix comes
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Keeps the fix so it can be restored after the no-fix part.
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		DaoChengActivity blind = open(DaoChengActivity.class, tile("导乘"));
		// Start 甲秀楼, end my location with no fix: the end has no coordinates, so the search is
		// refused with the toast.
		pick(blind, R.id.tv_loc1, "甲秀楼");
		pick(blind, R.id.tv_loc2, null);
		blind.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入起点或终点!", ShadowToast.getTextOfLatestToast());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// After the fix returns, 10 s are allowed for the screen to pick it up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		// Picked again, my location now resolves. The start must stay 甲秀楼, so from differs from
		// the fix while to matches it.
		pick(blind, R.id.tv_loc2, null);
		blind.findViewById(R.id.btn_search).performClick();
		idle();
		Intent plans = next(blind);
		assertEquals(26.5836, ((LatLng) plans.getParcelableExtra("to")).latitude, 1e-4);
		assertFalse(Math.abs(((LatLng) plans.getParcelableExtra("from")).latitude - 26.5836) < 1e-4);
	}

	/** The lines of the plans from my position to 甲秀楼 that the plan list shows; the search finds 1路 toward 贵阳火车站 (102). */
	static List<String> shownPlans() {
		DaoChengActivity dc = open(DaoChengActivity.class, tile("导乘"));
		pick(dc, R.id.tv_loc1, null);
		pick(dc, R.id.tv_loc2, "甲秀楼");
		dc.findViewById(R.id.btn_search).performClick();
		idle();
		Intent toPlans = next(dc);
		assertTrue(uids(((TransitRouteResult) toPlans.getParcelableExtra("transitlist")).getRouteLines()).contains("102"));
		TransitInfoActivity plans = open(TransitInfoActivity.class, toPlans);
		Adapter shown = rows((ListView) plans.findViewById(R.id.lv_transitinfo));
		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		// Reads the shown plans straight from the adapter, so the result reflects the filtering
		// and not the raw search.
		for (int i = 0; i < shown.getCount(); i++)
			lines.add((TransitRouteLine) shown.getItem(i));
		return uids(lines);
	}

	@Test
	public void planWhoseLineRunsPastMidnightIsKept() {
		// 1路 toward 贵阳火车站 runs from 2 minutes on round the clock to 1 minute on: its last run is not yet gone
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Worked example: at 10:00:00 the first departure is 10:02:00 and the last is 10:01:00.
		// The first comes after the last, so the window wraps past midnight and the last run is
		// still a minute ahead.
		String first = sdf.format(new Date(System.currentTimeMillis() + 120000)), last = sdf.format(new Date(System.currentTimeMillis() + 60000));
		SegmentInfo2 overnight = new Gson().fromJson("{Baidumapid:'102',Fstsendtime:'" + first + "',Lstsendtime:'" + last + "'}", SegmentInfo2.class);
		((M00_BMapApiDemoApp) RuntimeEnvironment.getApplication()).semlists = new ArrayList<SegmentInfo2>(Arrays.asList(overnight));
		assertTrue(shownPlans().contains("102"));
	}

	// ---- J28: the place picker left while a suggestion search is under way ----
	@Test
	public void leftPlacePickerTakesNoLateSuggestions() {
		// Built through a controller so the test can drive pause, stop and destroy itself.
		org.robolectric.android.controller.ActivityController<SelectLocationActivity> picker = Robolectric
				.buildActivity(SelectLocationActivity.class, new Intent().putExtra("gettype", "2")).setup();
		((EditText) picker.get().findViewById(R.id.edt_keywords)).setText("甲秀楼");
		picker.get().findViewById(R.id.back_btn).performClick();
		// Takes the picker through the rest of its lifecycle before the main looper runs any
		// posted answer.
		picker.pause().stop().destroy();
		idle();
		// After idling, no late suggestion may have set an adapter on the destroyed screen's list.
		assertEquals(null, ((ListView) picker.get().findViewById(R.id.lv_poi)).getAdapter());
	}
}
