/*
 * Walks the bus-line screens as a user reaches them: from a home tile through the line list, a
 * line's stations, favourites, reminders, maps and the timetable, against a stub server whose
 * clock server.at sets. Static helpers wrap the repeated steps. findLine loads the line list and
 * types a key, route opens a line and waits for its stations, station expands a row and returns
 * its arrivals row, tab opens a row from a tab page, and arc taps an arc-menu item. Work happens
 * on background threads, so most checks poll with waitFor, and map screens are closed through end
 * so their refresh threads are gone before the next test. Some tests point LocalUrl.server at a
 * dead port or at fixedServer to make the server fail or return fixed text.
 */
package com.example.hisenses;

import static com.example.StubServer.text;
import static com.example.StubServer.tile;
import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.capricorn.ArcMenu;
import com.example.StubServer;
import com.example.info.NewsInfo;
import com.example.service.MessageService;
import com.example.service.RouteService;
import com.example.tools.LocalUrl;
import com.example.tools.FileTool;
import com.hisense.gybus.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bus-line jobs (J11–J21) and the arrival reminder (S1), from the home tile on. */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {
	/**
	 * The stub server answers the app's requests; its at(h, m) sets the time that bus positions
	 * are computed for.
	 */
	@Rule
	public StubServer server = new StubServer();

	/** The line screen with the route list loaded, "key" typed; returns it. */
	static A01_TransitActivity findLine(Intent intent, String key) throws InterruptedException {
		A01_TransitActivity a01 = Robolectric.buildActivity(A01_TransitActivity.class, intent).setup().get();
		ListView list = (ListView) a01.findViewById(R.id.list_search);
		// The key is typed only once the list has an adapter, and the main looper is then idled so
		// the filtering work it posted has run before the caller reads the list.
		assertTrue(waitFor(() -> list.getAdapter() != null));
		((EditText) a01.findViewById(R.id.searchkey)).setText(key);
		shadowOf(Looper.getMainLooper()).idle();
		return a01;
	}

	/** A02 opened with these extras, its stations shown. */
	static A02_StationList1Activity route(Intent intent) throws InterruptedException {
		A02_StationList1Activity a02 = Robolectric.buildActivity(A02_StationList1Activity.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) a02.findViewById(R.id.ListView1);
		// At least one group means the station list has arrived from the server.
		assertTrue(waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0));
		return a02;
	}

	/** Taps station row g (as a user does) and waits for its arrivals row; returns that row. */
	static View station(A02_StationList1Activity a02, int g) throws InterruptedException {
		ExpandableListView list = (ExpandableListView) a02.findViewById(R.id.ListView1);
		// Once earlier groups are expanded, a group's flat position differs from g, so it is
		// computed from the packed group position; clicking that position is what a user's tap
		// does.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
		list.performItemClick(null, flat, g);
		waitFor(() -> false, 12); // 0.6 s: the local server answers well within it
		// The group must be expanded by now; its child view is then built fresh from the adapter
		// at index 0, the row holding the arrival details.
		assertTrue(list.isGroupExpanded(g));
		return list.getExpandableListAdapter().getChildView(g, 0, true, null, list);
	}

	/**
	 * Builds group row g fresh from the adapter instead of finding it on screen, so rows outside
	 * the visible part can be read too.
	 */
	static View group(A02_StationList1Activity a02, int g) {
		ExpandableListView list = (ExpandableListView) a02.findViewById(R.id.ListView1);
		return list.getExpandableListAdapter().getGroupView(g, false, null, list);
	}

	/**
	 * Taps the arc-menu entry at index item, then lets two seconds of main-looper time pass so
	 * delayed work posted by the menu runs before the caller checks.
	 */
	static void arc(Activity activity, int item) {
		((ArcMenu) activity.findViewById(R.id.arc_menu)).getItem(item).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps row r of tab page p ("收藏信息" 0, "历史信息" 1) of the line screen; returns the intent it starts. */
	static Intent tab(A01_TransitActivity a01, int p, int r) {
		ViewPager pager = ((AbSlidingTabView) a01.findViewById(R.id.mAbSlidingTabView)).getViewPager();
		// Selecting the page and idling makes the pager create its fragment; instantiateItem then
		// hands back that fragment, whose view holds the list.
		pager.setCurrentItem(p);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, p);
		ListView list = (ListView) page.getView().findViewById(R.id.myListView1);
		// The row view is built from the adapter and passed along with the click, so a listener
		// that reads it gets a real row.
		list.performItemClick(list.getAdapter().getView(r, null, list), r, r);
		return shadowOf(a01).getNextStartedActivity();
	}

	static Intent line1() {
		return new Intent().putExtra("RouteID", "1");
	}

	// ---- J11 find a line ----
	@Test
	public void lineTileFindsALineByTypingAndByVoice() throws Exception {
		Intent intent = tile("线路查询");
		// tile returns the intent the home tile with this label starts; it must target the line
		// screen before that screen is built from it.
		assertEquals(A01_TransitActivity.class.getName(), intent.getComponent().getClassName());
		A01_TransitActivity a01 = findLine(intent, "1");
		ListView list = (ListView) a01.findViewById(R.id.list_search);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1路", text(row, R.id.name));
		// Clicking the only match must start the station screen with that line's RouteID.
		list.performItemClick(row, 0, 0);
		assertEquals("1", shadowOf(a01).getNextStartedActivity().getStringExtra("RouteID"));

		// The voice button opens a dialog; typing into its edit box and pressing its positive
		// button feeds the search as speech would, and the spoken line name must end up in the
		// form the list uses.
		a01.findViewById(R.id.searchlineVoice).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		((EditText) voice.findViewById(android.R.id.edit)).setText("三路");
		voice.findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3路", ((EditText) a01.findViewById(R.id.searchkey)).getText().toString());
		assertEquals("3路", text(list.getAdapter().getView(0, null, list), R.id.name));
		assertEquals("1", tab(findLine(tile("线路查询"), ""), 1, 0).getStringExtra("RouteID")); // J12: the history tab
	}

	@Test
	public void cachedRouteListServesWhenTheServerFails() throws Exception {
		A01_TransitActivity first = findLine(tile("BRT"), "2");
		// The first open fetches the list and writes it to the ALLROUTE_JSON file; the wait makes
		// sure the file holds a route before the server is cut off.
		assertTrue(waitFor(() -> FileTool.read(first, "ALLROUTE_JSON").contains("4路")));
		((M00_BMapApiDemoApp) RuntimeEnvironment.getApplication()).setAllRoute_GOT(false);
		LocalUrl.server = "http://127.0.0.1:1";
		A01_TransitActivity a01 = findLine(tile("BRT"), "4");
		ListView list = (ListView) a01.findViewById(R.id.list_search);
		assertEquals("4路", text(list.getAdapter().getView(0, null, list), R.id.name));
	}

	// ---- J13 a line's stations with live buses; J14 the next two buses at a station ----
	@Test
	public void lineShowsStationsWithLiveBusesAndTheNextTwoAtAStation() throws Exception {
		server.at(8, 0); // buses of 1路 leave every 10 min from 06:30, 2 min a station: at 08:00 two are stopped at stops 1 and 6
		A02_StationList1Activity a02 = route(line1());
		assertEquals("1路", text(a02, R.id.route_id));
		assertEquals("开往→新添大道", text(a02, R.id.route_sreach_on_poi));
		// Bus counts arrive after the stations, so the test waits on group 5 and then reads group
		// 0 at once.
		assertTrue(waitFor(() -> "1辆到站".equals(text(group(a02, 5), R.id.textView2))));
		assertEquals("1辆到站", text(group(a02, 0), R.id.textView2));
		// A stop with no bus hides its bus row entirely rather than showing an empty one.
		assertEquals(View.GONE, group(a02, 1).findViewById(R.id.ll_stationbus01).getVisibility());

		// Index 7 is two stops past the bus stopped at index 5, so at 2 minutes a stop the next
		// bus is 2 stops and 4 minutes away; the second plate is the bus behind it.
		View child = station(a02, 7);
		assertEquals("贵A101008", text(child, R.id.con_textView2));
		assertEquals("还有2站,约4分钟", text(child, R.id.con_textView3));
		assertEquals("贵A101009", text(child, R.id.con_textView02));

		a02.findViewById(R.id.station_sreach_on_poi).performClick(); // the other direction
		shadowOf(Looper.getMainLooper()).idle();
		// After switching, the first group is the former end of the line and shows its title row.
		assertEquals("新添大道", text(group(a02, 0), R.id.title_textView1));
		assertEquals(View.VISIBLE, group(a02, 0).findViewById(R.id.title_layout).getVisibility());
	}

	@Test
	public void noBusAfterTheLastOneAndServiceEndsWithANotice() throws Exception {
		server.at(21, 10); // the last 1路 bus left at 21:00
		A02_StationList1Activity a02 = route(line1());
		// Leaving at 21:00, the last bus is at index 5 by 21:10 (5 stops × 2 min), so index 7
		// still sees it coming while index 0 sees none; that row stays empty and a toast reports
		// no bus.
		assertEquals("贵A101087", text(station(a02, 7), R.id.con_textView2));
		View first = station(a02, 0);
		assertEquals("暂无车辆！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(first, R.id.con_textView2));
		assertEquals("", text(first, R.id.con_textView1));

		// Past the end of service, a manual refresh must mark the route description and a
		// station's arrivals line as ended.
		server.at(23, 30);
		a02.onRefresh(null);
		assertTrue(waitFor(() -> "（当日运营已结束）".equals(text(a02, R.id.routedesc))));
		assertEquals("当日运营已结束！", text(station(a02, 3), R.id.con_textView1));
	}

	// ---- J23 from a line: a station's lines (途经线路), a long press below an open station ----
	@Test
	public void stationOfALineOpensWithAllItsLines() throws Exception {
		A02_StationList1Activity a02 = route(line1());
		station(a02, 4).findViewById(R.id.con_button1).performClick(); // 喷水池: 1路 and 2路, both ways
		StationInfoActivity info = Robolectric.buildActivity(StationInfoActivity.class, shadowOf(a02).getNextStartedActivity()).setup().get();
		ListView lines = (ListView) info.findViewById(R.id.lv_routelist);
		// The station screen fetches its lines in the background; four rows are two lines times
		// two directions.
		assertTrue(waitFor(() -> lines.getAdapter() != null));
		assertEquals(4, lines.getAdapter().getCount());
		info.getTitleBar().getChildAt(0).performClick(); // 返回
		assertTrue(info.isFinishing());

		ExpandableListView list = (ExpandableListView) a02.findViewById(R.id.ListView1);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(5));
		// The long-press listener is called directly with the flat position of group 5, which lies
		// below the expanded group 4, so that position already counts group 4's child row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, flat, flat);
		assertEquals("中华北路", shadowOf(a02).getNextStartedActivity().getStringExtra("StationName"));
	}

	// ---- J15 favourites; J12 the favourites tab ----
	@Test
	public void stationAndLineFavouritesToggleAndOpenFromTheTabs() throws Exception {
		server.at(8, 0);
		A02_StationList1Activity a02 = route(line1());
		View child = station(a02, 3);
		// con_button2 toggles the station favourite; the first press adds it.
		child.findViewById(R.id.con_button2).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		A01_TransitActivity a01 = findLine(tile("线路查询"), "");
		// Row 0 of the favourites tab is the station just saved, so its intent carries both the
		// line and the station id.
		Intent open = tab(a01, 0, 0);
		assertEquals("1", open.getStringExtra("RouteID"));
		assertEquals("10102", open.getStringExtra("StationID"));
		A02_StationList1Activity again = route(open);
		ExpandableListView list = (ExpandableListView) again.findViewById(R.id.ListView1);
		assertTrue(waitFor(() -> list.isGroupExpanded(3))); // opens at the favourite station

		// Pressing the same child view again removes the favourite; RouteService must no longer
		// find it for group 3.
		child.findViewById(R.id.con_button2).performClick();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(RouteService.isFavouriteRouteStation(a02, a02.RouteStationInfoList.get(0), 0, 3));

		// Arc item 4 toggles the whole line as a favourite, checked through RouteService after
		// each press.
		arc(a02, 4);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(RouteService.IsFavorateRouteLine(a02, "1"));
		arc(a02, 4);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(RouteService.IsFavorateRouteLine(a02, "1"));
	}

	// ---- J16 arrival reminder and S1 the reminder service ----
	@Test
	public void reminderNotifiesWhenABusComesAndOpensTheLine() throws Exception {
		server.at(8, 0);
		A02_StationList1Activity a02 = route(line1());
		station(a02, 5).findViewById(R.id.con_button4).performClick(); // a bus stands at stop 6 (中华北路)
		// The reminder button starts the add screen for a result with request code 11; A07, built
		// from that intent, finishes at once after starting MessageService.
		ShadowActivity.IntentForResult toA07 = shadowOf(a02).getNextStartedActivityForResult();
		assertEquals(11, toA07.requestCode);
		A07_Add a07 = Robolectric.buildActivity(A07_Add.class, toA07.intent).setup().get();
		assertTrue(a07.isFinishing());
		Intent start = shadowOf(a07).getNextStartedService();
		assertEquals("10103", start.getStringExtra("StationID"));
		// startCommand runs the service's start handling; the notification comes from its
		// background poll, hence the wait.
		MessageService service = Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) a02.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() > 0));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("1路 贵A101008 已到达中华北路", shadowOf(n).getContentText());
		// The notification's pending intent must reopen the station screen at the same station.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(A02_StationList1Activity.class.getName(), open.getComponent().getClassName());
		assertEquals("10103", open.getStringExtra("StationID"));
		// Once it has notified, the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	// ---- J17 line map with live buses ----
	@Test
	public void lineMapShowsStationsAndLiveBuses() throws Exception {
		server.at(8, 0);
		A02_StationList1Activity a02 = route(line1());
		// External storage is reported as mounted before the arc click that asks for the map.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		arc(a02, 0);
		Intent intent = shadowOf(a02).getNextStartedActivity();
		assertEquals(A03_BaiDuMapActivity1.class.getName(), intent.getComponent().getClassName());
		ActivityController<A03_BaiDuMapActivity1> map = Robolectric.buildActivity(A03_BaiDuMapActivity1.class, intent).setup();
		BaiduMap baidu = ((MapView) map.get().findViewById(R.id.bmapView)).getMap();
		// At 08:00 two buses run, so two bus markers are expected; they are told apart from
		// station markers by the "车辆:" in their title.
		assertTrue(waitFor(() -> buses(baidu).size() == 2));
		assertTrue(buses(baidu).contains("到达:中华北路\n车辆:贵A101008"));
		// The map is closed through end so its refresh thread cannot outlive this test.
		end(map);
	}

	/**
	 * Ends a map screen and waits out its refresh chain: the poll already on its way and the wait after it, which
	 * checks the ended screen and stops. What they post is handled here, so nothing reaches a later test.
	 */
	static void end(ActivityController<? extends Activity> screen) throws InterruptedException {
		screen.pause().stop().destroy();
		String name = screen.get().getClass().getName();
		// Waits up to 400 polls, about 20 s at the 50 ms per poll that the 12-poll, 0.6 s wait in
		// station implies, until no live thread has a frame from a class whose name starts with
		// the screen's, which covers its inner classes.
		assertTrue(waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(
				stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(name))), 400));
		// Idling the main looper then runs whatever those threads posted, so none of it is left
		// for a later test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects the titles of markers containing "车辆:"; station markers, other overlays and markers
	 * without a title are skipped.
	 */
	static List<String> buses(BaiduMap map) {
		List<String> titles = new ArrayList<String>();
		for (Overlay o : map.getOverlays())
			if (o instanceof Marker && ((Marker) o).getTitle() != null && ((Marker) o).getTitle().contains("车辆:"))
				titles.add(((Marker) o).getTitle());
		return titles;
	}

	// ---- J18 line notices, J19 feedback about the line ----
	@Test
	public void lineNoticesAndFeedbackOpenWithTheLine() throws Exception {
		A02_StationList1Activity a02 = route(line1());
		// The line's notice title arrives in the background and is shown in tv_route_news.
		assertTrue(waitFor(() -> "1路临时绕行公告".equals(text(a02, R.id.tv_route_news))));
		a02.findViewById(R.id.tv_route_news).performClick();
		Intent notice = shadowOf(a02).getNextStartedActivity();
		assertEquals(D030_NewsConActivity.class.getName(), notice.getComponent().getClassName());
		assertTrue(notice.getStringExtra("content").startsWith("因中华北路施工"));

		arc(a02, 1);
		D03_PushActivity d03 = Robolectric.buildActivity(D03_PushActivity.class, shadowOf(a02).getNextStartedActivity()).setup().get();
		ListView notices = (ListView) d03.findViewById(R.id.myListView1);
		// More than two rows means at least one notice besides the pull header and footer.
		assertTrue(waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() > 2));
		assertEquals("1路临时绕行公告", ((NewsInfo) notices.getAdapter().getItem(1)).getTitle()); // between the pull header and footer

		// Arc item 3 opens feedback with the line's name already in the prefix.
		arc(a02, 3);
		D09_SuggestActivity d09 = Robolectric.buildActivity(D09_SuggestActivity.class, shadowOf(a02).getNextStartedActivity()).setup().get();
		assertEquals("#对1路车的意见#：", text(d09, R.id.txt_suggest));
	}

	// ---- J20 photo of the arriving bus ----
	@Test
	public void enlargeIconsOpenTheArrivingBus() throws Exception {
		server.at(8, 0);
		A02_StationList1Activity a02 = route(line1());
		station(a02, 3).findViewById(R.id.con_tobig1).performClick(); // one bus coming
		Intent photo = shadowOf(a02).getNextStartedActivity();
		// busId holds only the plate's trailing digits, not the prefix shown on screen.
		assertEquals("101009", photo.getStringExtra("busId"));
		ShowBusPictureActivity show = Robolectric.buildActivity(ShowBusPictureActivity.class, photo).setup().get();
		ImageView img = (ImageView) show.findViewById(R.id.imageloder);
		// The picture loads off the main thread; a drawable on the image view means it arrived.
		assertTrue(waitFor(() -> img.getDrawable() != null));

		station(a02, 7).findViewById(R.id.con_tobig1).performClick(); // two buses coming: the first one's photo
		Intent first = shadowOf(a02).getNextStartedActivity();
		assertEquals(ShowBusPictureActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("101008", first.getStringExtra("busId"));
	}

	// ---- J21 timetable ----
	@Test
	public void timetableListsBothDirections() throws Exception {
		RouteScheduleActivity rs = Robolectric.buildActivity(RouteScheduleActivity.class,
				new Intent().putExtra("RouteID", "1").putExtra("RouteName", "1路")).setup().get();
		ListView list = (ListView) rs.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals("贵阳火车站始发", text(rs, R.id.tv_rtitle21));
		assertEquals(88, list.getAdapter().getCount()); // 06:30 to 21:00 every 10 min
		// Idling lays out the list so getChildAt(0) exists and isShown reflects real visibility.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getChildAt(0).findViewById(R.id.tv_title31).isShown());
		assertEquals("06:30", text(list.getChildAt(0), R.id.tv_title31));
		// Index 87 is 870 minutes after 06:30 in 10-minute steps, the 21:00 departure, and both
		// direction columns show it.
		View row = list.getAdapter().getView(87, null, list);
		assertEquals("21:00", text(row, R.id.tv_title31));
		assertEquals("21:00", text(row, R.id.tv_title32));
	}

	/** The app's worker threads of these screens still waiting in a message loop. */
	static List<String> looping(String... screens) {
		List<String> left = new ArrayList<String>();
		// Scans every live thread except the caller's; a thread counts when its stack is in
		// Looper.loop and shows a frame of the screen's inner classes, named screen followed by $.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			String frames = java.util.Arrays.toString(thread.getValue());
			for (String screen : screens)
				if (thread.getKey() != Thread.currentThread() && frames.contains("android.os.Looper.loop") && frames.contains(screen + "$"))
					left.add(screen);
		}
		// A screen appears once per matching thread, so repeats mean several loops left.
		return left;
	}

	@Test
	public void routeListFetchedAgainAfterAFailedFirstFetch() throws Exception {
		// The stub address is saved so it can be put back after the failing run.
		String stub = LocalUrl.server;
		LocalUrl.server = "http://127.0.0.1:1"; // no server: no list and no cached copy
		A01_TransitActivity failed = Robolectric.buildActivity(A01_TransitActivity.class, tile("线路查询")).setup().get();
		// 20 polls, about 1 s, give the failed fetch time to end; the adapter must stay null, as
		// there is no cached file either.
		waitFor(() -> false, 20);
		assertEquals(null, ((ListView) failed.findViewById(R.id.list_search)).getAdapter());
		LocalUrl.server = stub;
		// With the stub address back, a new screen must fetch again rather than treat the list as
		// already got.
		A01_TransitActivity a01 = findLine(tile("线路查询"), "1");
		ListView list = (ListView) a01.findViewById(R.id.list_search);
		assertEquals("1路", text(list.getAdapter().getView(0, null, list), R.id.name));
	}

	@Test
	public void lineScreensEndTheirWorkerThreads() throws Exception {
		server.at(8, 0);
		RouteScheduleActivity rs = Robolectric.buildActivity(RouteScheduleActivity.class,
				new Intent().putExtra("RouteID", "1").putExtra("RouteName", "1路")).setup().get();
		assertTrue(waitFor(() -> ((ListView) rs.findViewById(R.id.mListView)).getAdapter() != null));
		ShowBusPictureActivity show = Robolectric.buildActivity(ShowBusPictureActivity.class,
				new Intent().putExtra("routeID", "1").putExtra("busId", "101009")).setup().get();
		assertTrue(waitFor(() -> ((ImageView) show.findViewById(R.id.imageloder)).getDrawable() != null));
		A02_StationList1Activity a02 = route(line1());
		station(a02, 3);
		waitFor(() -> false, 120); // a refresh turn (5 s): bus positions again
		String[] screens = { "RouteScheduleActivity", "ShowBusPictureActivity", "A02_StationList1Activity" };
		// Without any screen being destroyed, the worker loops of all three must be gone within 20
		// polls; on failure the message names the screens still looping.
		assertTrue(looping(screens).toString(), waitFor(() -> looping(screens).isEmpty(), 20));
	}

	@Test
	public void routeReplyThatIsNotJsonTellsNoBus() throws Exception {
		// The route query gets an HTML page instead of JSON; the screen must treat it as no bus
		// and toast within 40 polls.
		com.sun.net.httpserver.HttpServer busy = fixedServer("Query_ByRouteID", "<html>busy</html>", new java.util.concurrent.atomic.AtomicInteger());
		Robolectric.buildActivity(A02_StationList1Activity.class, line1()).setup();
		assertTrue(waitFor(() -> "暂无车辆！".equals(ShadowToast.getTextOfLatestToast()), 40));
		busy.stop(0);
	}

	@Test
	public void reminderPollingGoesOnAfterAReplyThatIsNotJson() throws Exception {
		server.at(8, 0);
		String stub = LocalUrl.server;
		// Only Query_BusArrive gets the HTML page; other endpoints get an empty JSON array.
		com.sun.net.httpserver.HttpServer busy = fixedServer("Query_BusArrive", "<html>busy</html>", new java.util.concurrent.atomic.AtomicInteger());
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MessageService.class).putExtra("RouteID", "1")
				.putExtra("StationID", "10103").putExtra("AdvanceNum", 1).putExtra("After", "0");
		Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);
		waitFor(() -> false, 140); // the first poll, after 6 s, gets the page
		// After the bad reply the stub is back; the service must keep polling and notify once a
		// real reply comes, within 160 polls, about 8 s.
		LocalUrl.server = stub;
		busy.stop(0);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() > 0, 160));
	}

	/** 1路 at 08:00, its map asked for from A02's arc menu, then run one way only; returns the map's intent. */
	Intent oneWayLineMap() throws InterruptedException {
		server.at(8, 0);
		A02_StationList1Activity a02 = route(line1());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		arc(a02, 0);
		// The map intent is taken after the arc click, but segment 1 is removed from the shared
		// static list first, leaving that route with a single direction for the map built next.
		A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().remove(1);
		return shadowOf(a02).getNextStartedActivity();
	}

	// ---- J17: buses gone from the line map; a line that runs one way only ----
	@Test
	public void lineMapClearsBusesThatAreGoneAndKeepsALoneDirection() throws Exception {
		ActivityController<A03_BaiDuMapActivity1> screen = Robolectric.buildActivity(A03_BaiDuMapActivity1.class, oneWayLineMap()).setup();
		A03_BaiDuMapActivity1 map = screen.get();
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertTrue(waitFor(() -> buses(baidu).size() == 2));
		// button2 is pressed first; the time then jumps past the last bus, so the direct
		// getBusInfo poll finds none, and the old markers must go with a toast.
		map.findViewById(R.id.button2).performClick();
		server.at(23, 0); // after the last bus
		map.getBusInfo();
		assertTrue(waitFor(() -> buses(baidu).isEmpty()));
		assertEquals("暂无车辆", ShadowToast.getTextOfLatestToast());
		end(screen);
	}

	/** A server of the test's own: gives this reply to each request for endpoint, counted, and "[]" to others. */
	static com.sun.net.httpserver.HttpServer fixedServer(String endpoint, String reply,
			java.util.concurrent.atomic.AtomicInteger asked) throws Exception {
		com.sun.net.httpserver.HttpServer fixed = com.sun.net.httpserver.HttpServer
				.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", exchange -> {
			// Matching is by substring of the request path, so any path containing the endpoint
			// name counts as a hit.
			boolean hit = exchange.getRequestURI().getPath().contains(endpoint);
			if (hit)
				asked.incrementAndGet();
			// The length sent is the UTF-8 byte count, not the string length, since the reply may
			// hold non-ASCII text.
			byte[] body = (hit ? reply : "[]").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fixed.start();
		// Every later app request goes here until LocalUrl.server is set again.
		LocalUrl.server = "http://127.0.0.1:" + fixed.getAddress().getPort();
		return fixed;
	}

	// ---- J17 on both line maps: a reply with buses and no traffic list; the mapbar map's polling ----
	@Test
	public void lineMapsKeepBusesWithoutTrafficAndTheMapbarMapPollsOnce() throws Exception {
		Intent intent = oneWayLineMap();
		java.util.concurrent.atomic.AtomicInteger polls = new java.util.concurrent.atomic.AtomicInteger();
		// The reply carries one bus with a position and a next-stop text, and an empty StalineCon
		// list.
		com.sun.net.httpserver.HttpServer fixed = fixedServer("Query_BusPosition", "{BusPosList:[{BusPostion:{Latitude:26.58,Longitude:106.72},"
				+ "BusName:'贵A101008',NextStaInfo:'下一站:喷水池'}],StalineCon:[]}", polls);
		ActivityController<A03_BaiDuMapActivity1> baiduMap = Robolectric
				.buildActivity(A03_BaiDuMapActivity1.class, intent).setup();
		BaiduMap baidu = ((MapView) baiduMap.get().findViewById(R.id.bmapView)).getMap();
		assertTrue(waitFor(() -> buses(baidu).size() == 1));
		// Idling after the marker appears checks that later posted work does not remove it for
		// want of StalineCon entries.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, buses(baidu).size());
		waitFor(() -> polls.get() >= 2, 40); // its start asks, and its refresh chain asks at once too
		end(baiduMap);

		// Reset so the second map's polls are counted on their own.
		polls.set(0);
		ActivityController<A03_MyMapActivity1> screen = Robolectric.buildActivity(A03_MyMapActivity1.class, line1()).setup();
		A03_MyMapActivity1 map = screen.get();
		waitFor(() -> false, 40); // 2 s: the line and the first poll are in, the next poll is 5 s away
		assertEquals(1, polls.get());
		// busList is private and is read by reflection; one entry means the bus from the fixed
		// reply was kept.
		List<?> shown = org.robolectric.util.ReflectionHelpers.getField(map, "busList");
		assertEquals(1, shown.size());
		// No toast at all means the no-bus message was not shown.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.button2).performClick();
		map.getBusInfo();
		// After button2, a direct getBusInfo call must ask the server again, and the bus list must
		// still hold one bus afterwards.
		assertTrue(waitFor(() -> polls.get() >= 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((List<?>) org.robolectric.util.ReflectionHelpers.getField(map, "busList")).size());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		end(screen);
		// The private server is stopped only after end, once no thread of the screen is left to
		// poll it.
		fixed.stop(0);
	}
}
