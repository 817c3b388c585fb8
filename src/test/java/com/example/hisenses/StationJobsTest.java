/*
 * Drives the station, vehicle and school-bus video screens under Robolectric against the
 * StubServer, mostly through the intents the app itself starts. at() sets the server clock and
 * shifts the default time zone so the device shows the same hour and minute; an @After step
 * restores the zone. next() waits for a started activity, type() waits for station suggestions,
 * and history() taps the first row of a history tab. Some tests read private fields through
 * ReflectionHelpers, such as the camera, the refresh thread and the video stream, to check what
 * cannot be seen on screen.
 */
package com.example.hisenses;

import static com.example.StubServer.rows;
import static com.example.StubServer.text;
import static com.example.StubServer.tile;
import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.StubServer;
import com.example.tools.DemoMapView;
import com.example.tools.RWDBtool;
import com.google.zxing.BarcodeFormat;
import com.ixnovia.net.DvrNet;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hisense.gybus.R;
import com.mapbar.map.Annotation;
import com.mapbar.map.MapRenderer;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Stations, vehicles and school-bus video (J22–J27), through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
	@Rule
	public StubServer server = new StubServer();

	/** Server and device both at hour:minute (the device's time zone is shifted to it). */
	void at(int hour, int minute) {
		// Worked example: for 08:00 (480 min) with the UTC clock at 23:00 (1380 min), floorMod(480
		// − 1380, 1440) = 540, so the zone becomes +9 h; an offset above 720 is taken as negative,
		// e.g. 900 becomes −540, which keeps the zone within ±12 h.
		server.at(hour, minute);
		int off = Math.floorMod(hour * 60 + minute - (int) (System.currentTimeMillis() / 60000 % 1440), 1440);
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((off > 720 ? off - 1440 : off) * 60)));
	}

	@After
	public void realTime() {
		// Null resets the default to the system zone, so later tests see real time.
		TimeZone.setDefault(null);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checks that the intent really targets the expected class before building it, so a wrong
		// start fails here with the names shown.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// A one-slot array holds the intent across repeated lambda calls; once it is set, the ||
		// short-circuits, so no further intent is popped from the queue.
		waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** Types into the station box of A09 and waits for the suggestions. */
	static ListView type(A09_TransitStationActivity a09, String key) throws InterruptedException {
		ListView list = (ListView) a09.findViewById(R.id.list_searchStation);
		// Clearing the adapter first makes the wait below see the adapter from this search, not an
		// earlier one.
		list.setAdapter(null);
		((EditText) a09.findViewById(R.id.begin_station)).setText(key);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		return list;
	}

	/** The history tab's first row tapped; returns what it starts. */
	static Intent history(Activity activity, int tab) throws InterruptedException {
		AbSlidingTabView tabs = (AbSlidingTabView) activity.findViewById(R.id.mAbSlidingTabView);
		tabs.getViewPager().setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		// instantiateItem returns the fragment already shown for that tab, so its view holds the
		// history list.
		ListView list = (ListView) ((android.support.v4.app.Fragment) tabs.getViewPager().getAdapter()
				.instantiateItem(tabs.getViewPager(), tab)).getView().findViewById(R.id.myListView1);
		list.performItemClick(row(list, 0), 0, 0);
		return next(activity);
	}

	// ---- J22 find a station: typed, voice, history, QR ----
	@Test
	public void stationTileFindsStationsNearestFirstByTypingVoiceAndHistory() throws Exception {
		A09_TransitStationActivity a09 = open(A09_TransitStationActivity.class, tile("站点查询"));
		ListView list = type(a09, "十字");
		// "十字" matches two stations, nearest first from the default point.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("大十字", text(row(list, 0), R.id.name)); // 0.5 km from 喷水池, the default point
		assertEquals("小十字", text(row(list, 1), R.id.name));
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = next(a09);
		assertEquals(StationInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("StationID"));

		// The voice button opens a dialog with a text field; typing into it and pressing the
		// positive button fills the search as speech would.
		a09.findViewById(R.id.searchStationlineVoice).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		((EditText) voice.findViewById(android.R.id.edit)).setText("花果园");
		voice.findViewById(android.R.id.button1).performClick();
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		a09.findViewById(R.id.searchStationline).performClick();
		assertEquals("12", next(a09).getStringExtra("StationID"));

		// A fresh screen's history tab (tab 1) must hold the station just searched.
		A09_TransitStationActivity again = open(A09_TransitStationActivity.class, tile("站点查询"));
		assertEquals("12", history(again, 1).getStringExtra("StationID"));
	}

	@Test
	public void qrScanOfAStationCodeOpensThatStation() throws Exception {
		A09_TransitStationActivity a09 = open(A09_TransitStationActivity.class, tile("站点查询"));
		a09.findViewById(R.id.erwei_sreach_on_poi).performClick();
		Intent asked = shadowOf(a09).getNextStartedActivityForResult().intent;
		A08_CaptureActivity scanner = open(A08_CaptureActivity.class, asked);
		Camera camera = ReflectionHelpers.getField(scanner, "camera"); // the preview it opened
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to match the hand-made 240×240 frame, so the scanner reads the
		// buffer with the right dimensions.
		parameters.setPreviewSize(240, 240);
		camera.setParameters(parameters);
		BitMatrix qr = new QRCodeWriter().encode("12", BarcodeFormat.QR_CODE, 240, 240);
		// NV21 holds 240×240 luma bytes followed by half as many chroma bytes: 86400 in all.
		// Chroma is set to 128 (no colour); a QR module that is set becomes luma 0 (black), any
		// other 255, with x = i % 240 and y = i / 240.
		byte[] nv21 = new byte[240 * 240 * 3 / 2];
		for (int i = 0; i < nv21.length; i++)
			nv21[i] = (byte) (i >= 240 * 240 ? 128 : qr.get(i % 240, i / 240) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(nv21);
		assertTrue(scanner.isFinishing());
		assertEquals(2122, shadowOf(scanner).getResultCode());
		// The scanner's result is handed back to the station search by hand, as the system would
		// after the scanner finishes.
		shadowOf(a09).receiveResult(asked, 2122, shadowOf(scanner).getResultIntent());
		Intent open = next(a09);
		assertEquals(StationInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("StationID"));
	}

	// ---- J23 a station's lines with their next buses, refreshed ----
	@Test
	public void stationShowsEachLineWithItsNextBusAndRefreshes() throws Exception {
		at(8, 0);
		StationInfoActivity station = Robolectric.buildActivity(StationInfoActivity.class,
				new Intent().putExtra("StationID", "2").putExtra("DianZhanXuFanHui", true)).setup().get();
		ListView list = (ListView) station.findViewById(R.id.lv_routelist);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		ArrayList<View> title = new ArrayList<View>(); // its name, though the caller gave the id alone
		assertTrue(waitFor(() -> { station.getTitleBar().findViewsWithText(title, "大十字", View.FIND_VIEWS_WITH_TEXT); return !title.isEmpty(); }));
		assertEquals(4, list.getAdapter().getCount()); // 1路 and 3路, both ways
		assertTrue(text(row(list, 0), android.R.id.text1).startsWith("1路"));
		String first = text(row(list, 0), android.R.id.text2);
		assertNotEquals("暂无车辆", first);

		// Moving the server clock 4 minutes on changes the next-bus text, so the wait below sees a
		// difference only if the refresh really ran.
		server.at(8, 4);
		station.handler.sendEmptyMessage(1); // what the 10 s refresh loop sends
		assertTrue(waitFor(() -> !first.equals(text(row(list, 0), android.R.id.text2))));
	}

	// ---- J24 similar stations (the mapbar location is refused: no fix, plain name order) ----
	@Test
	public void similarStationsListTheMatchesAndOpenOne() throws Exception {
		A05_SimilarStationListActivity a05 = Robolectric.buildActivity(A05_SimilarStationListActivity.class,
				new Intent().putExtra("StationName", "十字")).setup().get();
		ListView list = (ListView) a05.findViewById(R.id.myListView1);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		list.performItemClick(null, 2, 2); // row 0 is the list's header
		Intent open = next(a05);
		assertEquals(StationInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("小十字", open.getStringExtra("StationName"));
	}

	// ---- J25 find a bus by its number (side menu) and see it on the map; the "t" history ----
	@Test
	public void busLookupFromTheSideMenuShowsTheBusOnTheMap() throws Exception {
		at(8, 0);
		SlidingMenuLeftActivity menu = Robolectric.buildActivity(SlidingMenuLeftActivity.class,
				new Intent().putExtra("bj", 3)).setup().get();
		// The side menu hosts the bus lookup as an embedded activity with id "00"; "bj" 3 selects
		// it.
		A11BusStationActivity a11 = (A11BusStationActivity) menu.getLocalActivityManager().getActivity("00");
		((EditText) a11.findViewById(R.id.bus_edit)).setText("贵A101008");
		a11.findViewById(R.id.bus_search).performClick();
		Intent map = next(a11);
		assertEquals("贵A101008", map.getStringExtra("BusName"));
		A06_BaiduMapActivity a06 = open(A06_BaiduMapActivity.class, map);
		assertTrue(waitFor(() -> a06.findViewById(R.id.bus_con).getVisibility() == View.VISIBLE));
		assertEquals("车辆：贵A101008", text(a06, R.id.bus_con_text1));
		assertEquals("线路：1路", text(a06, R.id.bus_con_text2));
		Marker bus = (Marker) ((MapView) a06.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		// The first overlay is the bus marker, whose latitude must fall within 0.02 of 26.58.
		assertEquals(26.58, bus.getPosition().latitude, 0.02);

		// A fresh lookup screen's history tab 0 must hold the bus just searched.
		A11BusStationActivity fromHistory = Robolectric.buildActivity(A11BusStationActivity.class).setup().get();
		assertEquals("贵A101008", history(fromHistory, 0).getStringExtra("BusName"));
	}

	@Test
	public void emptyLookupsSayNothingWasFound() throws Exception {
		A09_TransitStationActivity a09 = open(A09_TransitStationActivity.class, tile("站点查询"));
		((EditText) a09.findViewById(R.id.begin_station)).setText("机场");
		assertTrue(waitFor(() -> "无相关站点！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, a09.findViewById(R.id.list_searchStation).getVisibility());

		A11BusStationActivity a11 = Robolectric.buildActivity(A11BusStationActivity.class).setup().get();
		((EditText) a11.findViewById(R.id.bus_edit)).setText("贵A999999");
		a11.findViewById(R.id.bus_search).performClick();
		assertTrue(waitFor(() -> "未查到该车辆！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(a11).getNextStartedActivity());
	}

	// ---- J26 the bus on the mapbar map ----
	@Test
	public void busOnTheMapbarMapWithItsZoomButtons() throws Exception {
		at(18, 50);
		A06_MapViewActivity a06 = Robolectric.buildActivity(A06_MapViewActivity.class,
				new Intent().putExtra("BusName", "101073")).setup().get();
		assertTrue(waitFor(() -> a06.findViewById(R.id.bus_con).getVisibility() == View.VISIBLE));
		assertEquals("车辆：贵A101073", text(a06, R.id.bus_con_text1));
		assertTrue(text(a06, R.id.textView1).startsWith("刷新时间:18:"));
		DemoMapView map = (DemoMapView) a06.findViewById(R.id.glView_mapview);
		MapRenderer renderer = map.getMapRenderer();
		// The last annotation added is the bus, and the map must be centred on it.
		Point bus = renderer.getAnnotations().get(renderer.getAnnotations().size() - 1).getPosition();
		assertEquals(renderer.getWorldCenter(), bus);

		// getY() of the zoom range is its upper bound; at that level the zoom-in button must be
		// disabled and zoom-out enabled.
		renderer.setZoomLevel(renderer.getZoomLevelRange().getY()); // pinched in to the closest
		map.zoomChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a06.findViewById(R.id.btn_zoom_in).isEnabled());
		assertTrue(a06.findViewById(R.id.btn_zoom_out).isEnabled());
		a06.findViewById(R.id.bus_con).performClick();
		assertEquals("101073", next(a06).getStringExtra("busId"));
	}

	// ---- J27 school-bus video ----
	@Test
	public void schoolBusLoginShowsTheBusAndItsVideoChannels() throws Exception {
		at(7, 0);
		RMLoginActivity login = open(RMLoginActivity.class, tile("校车视频"));
		((EditText) login.findViewById(R.id.cardid)).setText("guiyang");
		((EditText) login.findViewById(R.id.pwd)).setText("123456");
		// Ticking the remember box before logging in is what stores the login name in the
		// remeberpassword preferences.
		login.findViewById(R.id.login_check).performClick();
		login.findViewById(R.id.login_btn).performClick();
		A06_BaiduMapActivity a06 = open(A06_BaiduMapActivity.class, next(login));
		assertTrue(waitFor(() -> a06.findViewById(R.id.bus_con).getVisibility() == View.VISIBLE));
		assertEquals("guiyang", login.getSharedPreferences("remeberpassword", 0).getString("rm_loginname", ""));
		a06.findViewById(R.id.bus_con).performClick();
		RuiMingVideoActivity video = open(RuiMingVideoActivity.class, next(a06));
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the login's own thread ends
		assertEquals("登录成功,开始预览!", ShadowToast.getTextOfLatestToast());
		video.findViewById(R.id.btn3).performClick();
		// bRealAv is indexed by channel: button 3 must make channel index 2 live and leave index 0
		// off.
		boolean[] live = ReflectionHelpers.getField(video.mDvrNet, "bRealAv");
		assertTrue(live[2]);
		assertFalse(live[0]);
		// The stream object is kept before leaving, because its bPlaying flag can still be read
		// after the screen is gone.
		Object stream = ReflectionHelpers.getField(video, "av1");
		video.findViewById(R.id.back_btn).performClick();
		assertTrue(video.isFinishing());
		assertFalse((Boolean) ReflectionHelpers.getField(stream, "bPlaying")); // the stream in use is closed
	}

	@Test
	public void schoolBusRefusesOutsideItsHoursAndAWrongPassword() throws Exception {
		at(12, 0);
		// At 12:00 the tile refuses to open anything, so tile() gives null and only the toast is
		// left.
		assertNull(tile("校车视频"));
		assertEquals("当前非校车运行时间，请在运行时间内查看！", ShadowToast.getTextOfLatestToast());

		at(16, 0);
		RMLoginActivity login = open(RMLoginActivity.class, tile("校车视频"));
		((EditText) login.findViewById(R.id.cardid)).setText("guiyang");
		((EditText) login.findViewById(R.id.pwd)).setText("654321");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
	}

	@Test
	public void schoolBusVideoLogsInBehindItsProgressDialogAndClosesTheStreamWhenDestroyed() throws Exception {
		ActivityController<RuiMingVideoActivity> screen = Robolectric.buildActivity(RuiMingVideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RuiMingVideoActivity.class).putExtra("busId", "101002"));
		Dialog dialog;
		// Setup must return, with its progress dialog showing, while the test holds the DvrNet
		// class lock; this shows the login does not run on the main thread.
		synchronized (DvrNet.class) { // a slow device: the stand-in hands out its handles under this lock
			screen.setup();
			dialog = ShadowDialog.getLatestDialog();
			assertTrue("the screen is up while the login waits", dialog.isShowing());
		}
		assertTrue(waitFor(() -> !dialog.isShowing()));
		assertEquals("登录成功,开始预览!", ShadowToast.getTextOfLatestToast());
		Object stream = ReflectionHelpers.getField(screen.get(), "av1");
		// Only lifecycle calls are used here, so the stream must be closed by the teardown itself.
		screen.pause().stop().destroy(); // e.g. a rotation: neither back button nor key
		assertFalse((Boolean) ReflectionHelpers.getField(stream, "bPlaying"));
	}

	@Test
	public void leavingAStationStopsItsRefresh() throws Exception {
		ActivityController<StationInfoActivity> screen = Robolectric
				.buildActivity(StationInfoActivity.class, new Intent().putExtra("StationID", "2")).setup();
		// The refresh thread is created only after the first reply, so the test waits for the
		// field before reading it.
		assertTrue(waitFor(() -> ReflectionHelpers.getField(screen.get(), "mThread") != null));
		Thread refresh = ReflectionHelpers.getField(screen.get(), "mThread");
		screen.pause().stop().destroy();
		// Joining for up to 2 s gives the thread time to see the destroy and end.
		refresh.join(2000);
		assertFalse(refresh.isAlive()); // no refresh of a station the user has left

		// Create alone, then finish before any reply: when the reply arrives the list is still
		// filled, but no refresh thread may be started for a finished screen.
		StationInfoActivity left = Robolectric.buildActivity(StationInfoActivity.class, new Intent().putExtra("StationID", "2")).create().get();
		left.finish(); // before its first reply
		assertTrue(waitFor(() -> ((ListView) left.findViewById(R.id.lv_routelist)).getAdapter() != null));
		assertNull((Thread) ReflectionHelpers.getField(left, "mThread"));
	}

	// ---- J25, J26: a reply that is no vehicle data (an error page) ----
	@Test
	public void busMapsSayNoInformationWhenTheReplyIsAnErrorPage() throws Exception {
		// This server answers Query_BusInfo with an HTML page instead of vehicle data; both map
		// screens must then toast 暂无信息 and keep the bus panel hidden.
		com.sun.net.httpserver.HttpServer fixed = LineJobsTest.fixedServer("Query_BusInfo", "<html>Service Unavailable</html>",
				new java.util.concurrent.atomic.AtomicInteger());
		A06_BaiduMapActivity a06 = Robolectric.buildActivity(A06_BaiduMapActivity.class,
				new Intent().putExtra("BusName", "贵A101008")).setup().get();
		assertTrue(waitFor(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, a06.findViewById(R.id.bus_con).getVisibility());
		// The toast is cleared so the second screen's wait cannot match the first screen's toast.
		ShadowToast.reset();
		A06_MapViewActivity mapbar = Robolectric.buildActivity(A06_MapViewActivity.class,
				new Intent().putExtra("BusName", "101073")).setup().get();
		assertTrue(waitFor(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, mapbar.findViewById(R.id.bus_con).getVisibility());
		fixed.stop(0);
	}
}
