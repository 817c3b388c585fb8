/*
 * Covers the start-up jobs around the home grid against the stub server: each tile's target
 * screen, the advert pager, the unread-news badge, the daily update offer with its download and
 * cancel, the QR popup, and the exit prompt. It also covers sharing from a line's menu, the guide
 * closing into the side-menu frame, the frame's child for each bj, the offline-map notification
 * and the daily client registration. home() waits out the home screen's update and news checks
 * before a test inspects it, and tile looks up a grid entry by title. The stub server rule gives
 * each test a fresh server; newProcess clears the popup flag first.
 */
package com.example.hisenses;

import static com.example.StubServer.tapTile;
import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.capricorn.ArcMenu;
import com.example.StubServer;
import com.example.info.NewsInfo;
import com.example.service.DownloadMessageService;
import com.example.service.DownloadService;
import com.example.service.NewsService;
import com.example.tools.AdPics;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.google.gson.Gson;
import com.hisense.gybus.R;
import com.zxing.view.GridMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, home grid, adverts, news badge, self-update, QR popup, exit, share, guide, side menu (J03–J10, J52, S2–S5). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@Rule
	public StubServer server = new StubServer();

	/**
	 * The Robolectric application, used for preferences, system services and broadcasts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception { // the QR popup shows once per process
		// _hasPopup is a private static flag that outlives a test; resetting it lets every test
		// see the popup as a fresh process would.
		Field f = A00IndexPageActivity.class.getDeclaredField("_hasPopup");
		f.setAccessible(true);
		f.set(null, false);
	}

	/** The home screen once its update check and news check have answered. */
	static ActivityController<A00IndexPageActivity> home() throws InterruptedException {
		ActivityController<A00IndexPageActivity> c = Robolectric.buildActivity(A00IndexPageActivity.class).setup();
		// The condition is always false, so all 12 steps run, about 600 ms of sleeping and looper
		// idling for the two checks to answer.
		waitFor(() -> false, 12);
		return c;
	}

	static GridMenu tile(Activity home, String title) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getCount(); i++)
			if (title.equals(((GridMenu) grid.getItemAtPosition(i)).getTitle()))
				return (GridMenu) grid.getItemAtPosition(i);
		// A missing title fails the test here instead of with a null pointer later.
		throw new AssertionError("no tile " + title);
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	// ---- J04 home grid ----
	@Test
	public void everyTileOpensItsScreenAndCharterDoesNothing() throws Exception {
		Activity home = home().get();
		// Each row pairs a tile title with the screen it must start; several tiles share a screen.
		Object[][] tiles = { { "线路查询", A01_TransitActivity.class }, { "BRT", A01_TransitActivity.class },
				{ "站点查询", A09_TransitStationActivity.class }, { "导乘", DaoChengActivity.class },
				{ "周边", C01_StartMapActivity.class }, { "资讯消息", D03_PushActivity.class },
				{ "我的收藏", D04_FavoritesActivity.class }, { "寻物启事", D02_LostActivity.class },
				{ "意见反馈", D09_SuggestActivity.class }, { "IC卡充值", C01_StartMapActivity.class },
				{ "个人中心", LoginActivity.class }, { "设置", D06_SettingActivity.class },
				{ "关于公交", D07_InformationActivity.class } };
		for (Object[] t : tiles) {
			Intent next = tapTile(home, (String) t[0]);
			assertEquals((String) t[0], ((Class<?>) t[1]).getName(), next.getComponent().getClassName());
			// Starting the screen with the tile's own intent checks that it opens with what the
			// tile sends.
			Activity screen = Robolectric.buildActivity(((Class<?>) t[1]).asSubclass(Activity.class), next).setup().get();
			assertFalse((String) t[0], screen.isFinishing());
		}
		app.getSharedPreferences("login", 0).edit().putBoolean("islogin", true).commit();
		// Once logged in, the personal-centre tile goes to the account screen instead of login.
		assertEquals(AccountActivity.class.getName(), tapTile(home, "个人中心").getComponent().getClassName());

		ShadowToast.reset();
		// The charter tile starts nothing and, checked next, shows no toast.
		assertNull(tapTile(home, "包车服务"));
		assertNull(ShadowToast.getLatestToast());
	}

	// ---- J05 advert pager ----
	@Test
	public void advertsRotateDotsPickAndPauseStops() throws Exception {
		Robolectric.buildActivity(M01_StartActivity.class).setup(); // the splash loads the adverts
		// Up to 100 steps of 50 ms, about 5 s, for the splash to fill AdPics.
		assertTrue(waitFor(() -> AdPics.getInstance() != null, 100));
		ActivityController<A00IndexPageActivity> c = home();
		ViewPager pager = c.get().indexViewPager;
		assertEquals(0, pager.getCurrentItem());
		// 6.1 s of looper time moves the pager one page, from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
		assertEquals(1, pager.getCurrentItem());
		((ViewGroup) c.get().findViewById(R.id.point_layout)).getChildAt(3).performClick();
		// The fourth dot selects page 3 straight away.
		assertEquals(3, pager.getCurrentItem());
		c.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After pause, 10 s pass with no rotation, so the page stays at 3.
		assertEquals(3, pager.getCurrentItem());
	}

	// ---- J06 unread-news badge ----
	@Test
	public void newsBadgeOnlyWhileAnItemIsUnread() throws Exception {
		ActivityController<A00IndexPageActivity> c = home();
		assertEquals(R.drawable.zixun_new, tile(c.get(), "资讯消息").getIcon());
		// The first news page is fetched straight from the server to learn the ids the badge
		// checks.
		NewsInfo[] news = new Gson().fromJson(HttpHelper.getServerGetResult(LocalUrl.getNewsPageUrl(1)), NewsInfo[].class);
		// Every item but the first is marked read; one unread item keeps the badge.
		for (int i = 1; i < news.length; i++)
			new NewsService().setRead(app, news[i].getID());
		// Pausing and resuming makes the home screen check the news again.
		c.pause().resume();
		waitFor(() -> false, 12);
		assertEquals(R.drawable.zixun_new, tile(c.get(), "资讯消息").getIcon());
		new NewsService().setRead(app, news[0].getID());
		c.pause().resume();
		// With the last item read, the badge turns into the plain icon.
		assertTrue(waitFor(() -> tile(c.get(), "资讯消息").getIcon() == R.drawable.zixun222, 100));
	}

	// ---- J07 self-update; S2 DownloadService and its receiver ----
	@Test
	public void updateOfferedOncePerDayThenDownloadsAndCancels() throws Exception {
		Activity home = home().get();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(offer).getTitle().toString());
		// The installed version is 1.0 and the server offers 2.0.
		assertTrue(message(offer), message(offer).startsWith("当前版本号:1.0 最新版本号:2.0"));
		assertEquals(R.drawable.banben, tile(home, "版本更新").getIcon());
		home();
		// A second home screen on the same day shows no new dialog, so the latest is still the
		// first one.
		assertSame("once a day", offer, ShadowAlertDialog.getLatestAlertDialog());

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the offer turns the update tile into a cancel tile.
		assertEquals("取消下载", tile(home, "取消下载").getTitle());
		Intent download = shadowOf(home).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(LocalUrl.server + "/download/gybus.apk", download.getStringExtra("url"));
		// The service is run by hand with the intent the home screen sent, flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The service keeps its download id in the down_bj preferences; the enqueued request is
		// found by that id.
		long id = app.getSharedPreferences("down_bj", 0).getLong("down_id", 0);
		assertEquals(Uri.parse(download.getStringExtra("url")), shadowOf(shadowOf(dm).getRequest(id)).getUri());

		// the receiver is declared; a download that is not this app signed alike is not installed
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// Exactly one declared receiver handles a finished download.
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(done, 0).size());
		app.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		// No installer screen is started for this download.
		assertNull(shadowOf(app).getNextStartedActivity());

		tapTile(home, "取消下载");
		AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消下载", message(cancel));
		cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经取消下载", ShadowToast.getTextOfLatestToast());
		// Cancelling removes the request from the download manager.
		assertEquals(0, shadowOf(dm).getRequestCount());
		assertEquals("版本更新", tile(home, "版本更新").getTitle());
		// The is_update flag is still set after the cancel.
		assertTrue(app.getSharedPreferences("update_version", 0).getBoolean("is_update", false));
	}

	@Test
	public void noUpdateOfferedForTheNewestVersion() throws Exception {
		// Makes the installed version match the server's latest, so no update is due.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		Activity home = home().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The update tile shows its plain icon.
		assertEquals(R.drawable.banben222, tile(home, "版本更新").getIcon());
		tapTile(home, "版本更新");
		// Tapping the tile checks again and answers with a dialog once the server replies.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 100));
		assertEquals("版本号：2.0，已是最新版本，无需更新", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void failedVersionCheckShowsItsMessage() throws Exception {
		// Nothing listens on port 1, so the version check fails.
		LocalUrl.server = "http://127.0.0.1:1";
		Activity home = home().get();
		// showedToast matches any toast shown so far, not just the latest.
		assertTrue(ShadowToast.showedToast("版本信息获取失败"));
		ShadowToast.reset();
		tapTile(home, "版本更新");
		assertTrue(waitFor(() -> "版本信息获取失败".equals(ShadowToast.getTextOfLatestToast()), 100));
		ShadowToast.reset();
		// The side-menu frame opened with bj 6 runs the version check too, and shows the same
		// failure toast.
		Robolectric.buildActivity(SlidingMenuLeftActivity.class, new Intent().putExtra("bj", 6)).setup();
		assertTrue(waitFor(() -> "版本信息获取失败".equals(ShadowToast.getTextOfLatestToast()), 100));
	}

	// ---- J08 QR popup ----
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the launcher runs it: the gallery decodes the saved file
	public void qrPopupOncePerProcessAndLongPressSavesIt() throws Exception {
		// The save creates this folder under external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "download"); // made by the save
		home();
		Dialog qr = null;
		// Finds the shown dialog that holds the barcode image.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.iv_download_barcode) != null)
				qr = d;
		assertTrue(qr.isShowing());
		qr.findViewById(R.id.iv_download_barcode).performLongClick();
		// A long press writes a non-empty downloadBarcode.jpg.
		assertTrue(new File(dir, "downloadBarcode.jpg").length() > 0);
		assertEquals("已保存到相册中!", ShadowToast.getTextOfLatestToast());
		qr.findViewById(R.id.btn_close).performClick();
		assertFalse(qr.isShowing());
		int shown = ShadowDialog.getShownDialogs().size();
		home();
		// A second home screen in the same process adds no dialog.
		assertEquals("no second popup", shown, ShadowDialog.getShownDialogs().size());
	}

	// ---- J09 exit ----
	@Test
	public void backOnHomeAsksThenExits() throws Exception {
		Activity home = home().get();
		// Back on the home screen asks before exiting.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", message(ask));
		// The negative button dismisses the prompt and keeps the home screen.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SecurityManager before = System.getSecurityManager();
		// Turns System.exit into a SecurityException carrying its status, so the test can see the
		// exit and keep running.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// An empty check allows every other permission, including putting the old manager
			// back.
			public void checkPermission(Permission p) {
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if confirming did not call System.exit.
			fail("no exit");
		} catch (SecurityException e) {
			// Confirming exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored even when the test fails, so later tests can exit normally.
			System.setSecurityManager(before);
		}
	}

	// ---- J10 share from a line's menu ----
	@Test
	public void shareTextScreenshotAndQrPicture() throws Exception {
		A02_StationList1Activity a02 = Robolectric.buildActivity(A02_StationList1Activity.class,
				new Intent().putExtra("RouteID", "1")).setup().get();
		// Sharing needs the route's stations, which load from the server.
		assertTrue(waitFor(() -> a02.RouteStationInfoList != null && !a02.RouteStationInfoList.isEmpty(), 100));
		// Per share choice: plain text, then a screenshot file and a QR picture file with these
		// name prefixes.
		String[] files = { null, "share", "shareErweima" };
		for (int way = 0; way < 3; way++) {
			((ArcMenu) a02.findViewById(R.id.arc_menu)).getItem(2).performClick();
			AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("选择分享方式", shadowOf(choose).getTitle().toString());
			// The choice at index way is picked from the dialog's list.
			choose.getListView().performItemClick(null, way, way);
			shadowOf(Looper.getMainLooper()).idle();
			Intent chooser = shadowOf(a02).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			// The chooser wraps an ACTION_SEND intent.
			assertEquals(Intent.ACTION_SEND, send.getAction());
			if (way == 0) {
				String text = send.getStringExtra(Intent.EXTRA_TEXT);
				// The text names route 1 with its stations and the app.
				assertTrue(text, text.contains("1路 经过站点：") && text.contains("掌上公交"));
			} else {
				File f = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
				assertEquals("image/*", send.getType());
				// The shared file's name is its prefix followed by "2", and the file is not empty.
				assertTrue(f.getName(), f.getName().startsWith(files[way] + "2") && f.length() > 0);
			}
		}
	}

	// ---- J03 feature guide; J52 side-menu frame ----
	@Test
	public void guideClosesIntoSideMenuFrameWithLinesAndNewsTicker() throws Exception {
		M04_FunctionMemoActivity guide = Robolectric.buildActivity(M04_FunctionMemoActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
		// Idling applies the page change before the close button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.bt_close).performClick();
		assertTrue(guide.isFinishing());
		// Closing the guide stores "false" under Open in the yang preferences.
		assertEquals("false", app.getSharedPreferences("yang", 0).getString("Open", null));
		Intent next = shadowOf(guide).getNextStartedActivity();
		SlidingMenuLeftActivity slide = Robolectric.buildActivity(SlidingMenuLeftActivity.class, next).setup().get();
		assertEquals("线路查询", ((TextView) slide.findViewById(R.id.tv_Title)).getText().toString());
		// The frame hosts its child activity under the id "00".
		assertTrue(slide.getLocalActivityManager().getActivity("00") instanceof A01_TransitActivity);
		NewsInfo[] news = new Gson().fromJson(HttpHelper.getServerGetResult(LocalUrl.getNewsPageUrl(1)), NewsInfo[].class);
		TextView ticker = (TextView) slide.findViewById(R.id.tv_News);
		// The ticker shows the first news title once the news answer arrives.
		assertTrue(waitFor(() -> ticker.getText().toString().contains(news[0].getTitle()), 100));
		assertTrue(slide.findViewById(R.id.llnews).isShown());
	}

	@Test
	public void sideMenuFrameHostsTheChildItsBjPicks() throws Exception {
		// Each row is a bj value, the title the frame must show and the child class it must host.
		Object[][] children = { { 2, "站点查询", A09_TransitStationActivity.class }, { 3, "车辆查询", A11BusStationActivity.class },
				{ 4, "导乘", DaoChengActivity.class }, { 5, "周边", C01_StartMapActivity.class }, { 6, "资讯消息", D03_PushActivity.class },
				{ 7, "我的收藏", D04_FavoritesActivity.class }, { 8, "寻物启事", D02_LostActivity.class },
				{ 9, "意见反馈", D09_SuggestActivity.class }, { 10, "设置", D06_SettingActivity.class },
				{ 20, "IC卡充值", C01_StartMapActivity.class } };
		for (Object[] c : children) {
			SlidingMenuLeftActivity slide = Robolectric.buildActivity(SlidingMenuLeftActivity.class,
					new Intent().putExtra("bj", (Integer) c[0])).setup().get();
			assertEquals(c[1], ((TextView) slide.findViewById(R.id.tv_Title)).getText().toString());
			// The hosted child must be exactly this class.
			assertEquals(c[2], slide.getLocalActivityManager().getActivity("00").getClass());
		}
	}

	// ---- S3 offline-map notification; S4 daily registration; S5 statistics ----
	@Test
	public void offlineMapNotificationOpensSettings() throws Exception {
		// ComplatedIndex 1 names offline map package 1 in the notification text.
		Robolectric.buildService(DownloadMessageService.class, new Intent().putExtra("ComplatedIndex", 1)).create()
				.startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted off the main thread, so its arrival is waited for.
		assertTrue(waitFor(() -> shadowOf(nm).size() == 1, 100));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("离线地图包1下载完成!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the settings screen.
		assertEquals(D06_SettingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void clientRegistersOnceADayAndRetriesAfterAFailure() throws Exception {
		// The day key the registration record is checked under.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String up = LocalUrl.server;
		// Nothing listens on port 1, so the first registration attempt fails.
		LocalUrl.server = "http://127.0.0.1:1";
		ActivityController<SlidingMenuLeftActivity> c = Robolectric.buildActivity(SlidingMenuLeftActivity.class,
				new Intent().putExtra("bj", 7)).setup();
		// A failed registration records nothing for today and leaves the screen open.
		assertFalse(RWDBtool.isClientRegister(app, today));
		assertFalse(c.get().isFinishing());
		com.sun.net.httpserver.HttpServer page = LineJobsTest.fixedServer("Query_ClientRegister", "<html>busy</html>",
				new java.util.concurrent.atomic.AtomicInteger());
		c.pause().resume(); // a reply that is not JSON is a failure too
		// Stopped right after the resume.
		page.stop(0);
		assertFalse(RWDBtool.isClientRegister(app, today));
		LocalUrl.server = up;
		// With the working server back, the next resume registers for today.
		c.pause().resume();
		assertTrue(RWDBtool.isClientRegister(app, today));
		assertFalse(c.get().isFinishing());
	}
}
