/*
 * Drives the news, favourites, lost and found, account, settings and data-use screens under
 * Robolectric against the StubServer rule. Many screens are started from home tiles via tile().
 * Each test then checks the intents a screen starts, its list adapters, shared preferences,
 * database rows and toasts. Small helpers build an activity from an intent's component, pop the
 * next started activity and build a list row through its adapter. BusData's news list and
 * LocalUrl.server are static, so the news test removes its added items in finally and the refresh
 * helper puts the server address back. A TrafficStats shadow, enabled for the data-use test alone,
 * reads its receive count from a static field the test sets.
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
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.ab.view.sliding.AbSlidingTabView;
import com.capricorn.ArcMenu;
import com.example.StubServer;
import com.example.service.MessageService;
import com.example.service.NewsService;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.Utils;
import com.hisense.gybus.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import busserver.BusData;

/** News, favourites, lost and found, account links, settings' readers and data use, reached as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class NewsFavouritesJobsTest {
	/**
	 * The rule gives every test the local server the screens' HTTP requests reach.
	 */
	@Rule
	public StubServer server = new StubServer();

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds the activity named by the intent's component, so a test can open whatever a tile or a
	 * click produced without naming its class; the cast is unchecked, and a wrong target type
	 * fails only where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/**
	 * Pops one started intent from the shadow's queue, so two calls in a row report two different
	 * starts.
	 */
	private static String opened(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Asks the adapter for a fresh row with no view to recycle, so clicks and text reads hit a new
	 * view bound to that position.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	// J36: the news list from the home tile, its pages and the read state
	@Test
	public void newsFromHomeFetchesLaterPagesAndKeepsReadItemsRead() throws Exception {
		// Eight extra news items are added to the shared BusData list so that the list has more
		// than one page of ten.
		List<BusData.News> older = new ArrayList<BusData.News>();
		for (int i = 0; i < 8; i++) {
			BusData.News n = new BusData.News();
			n.ID = "9" + i;
			n.Title = "旧闻" + i;
			n.Content = "内容";
			n.RealeaseTime = "2023-01-0" + (i + 1) + " 08:00:00";
			n.RouteID = "";
			older.add(n);
		}
		BusData.get().news.addAll(older);
		// The finally block takes these items out of the shared list again, so later tests see
		// only the server's own news.
		try {
			// The flag is set first so that the assertion below proves that opening the news
			// screen clears it.
			app().getSharedPreferences("News", 0).edit().putBoolean("hasNew", true).commit();
			Intent intent = tile("资讯消息");
			D03_PushActivity news = open(intent);
			assertFalse(app().getSharedPreferences("News", 0).getBoolean("hasNew", true));
			AbPullListView list = (AbPullListView) news.findViewById(R.id.myListView1);
			// The list holds ten items plus its header and footer; after the footer's page-2 load,
			// 15 rows means three more items.
			waitFor(() -> list.getAdapter().getCount() == 12); // header, 10 items, footer
			list.getFooterView().performClick(); // 加载更多: page 2
			waitFor(() -> list.getAdapter().getCount() == 15);
			assertEquals(15, list.getAdapter().getCount());

			// Position 2 is the second item because the header takes position 0, which is why the
			// detail intent carries "num" 1 and the app's list index 1 is the one marked read.
			shadowOf(list).performItemClick(2); // the second item
			Intent detail = shadowOf(news).getNextStartedActivity();
			assertEquals(D031_SlidingNewsActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(1, detail.getIntExtra("num", -1));
			String id = ((M00_BMapApiDemoApp) app()).getNewsList().get(1).getID();
			assertTrue(new NewsService().getRead(app(), id));

			// Opened again: the read item no longer counts as unread, the others still do
			D03_PushActivity again = open(intent);
			ListView list2 = (ListView) again.findViewById(R.id.myListView1);
			waitFor(() -> list2.getAdapter().getCount() == 12);
			// Row 2 is the item read above; row 1 was never opened, so its unread icon still
			// shows.
			assertEquals(View.INVISIBLE, row(list2, 2).findViewById(R.id.iv_new).getVisibility());
			assertEquals(View.VISIBLE, row(list2, 1).findViewById(R.id.iv_new).getVisibility());
			// RouteID "-1" also means general news: the general header, not a route's
			D03_PushActivity general = open(new Intent(intent).putExtra("RouteID", "-1"));
			assertEquals(View.VISIBLE, general.findViewById(R.id.Menu2).getVisibility());
		} finally {
			BusData.get().news.removeAll(older);
		}
	}

	/**
	 * Writes one row to the line-and-station favourites table; an empty name with routeID -1 is
	 * read by the screen as a station without a line.
	 */
	private static void favourite(String name, int routeID, String stationID, String stationName) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("routeID", routeID);
		row.put("routeName", "");
		row.put("stationID", stationID);
		row.put("stationName", stationName);
		RWDBtool.writeInDB(app(), "FavouriteRouteStation1", row);
	}

	// J38 (and J37's rows): the three tabs of 我的收藏, open, delete and clear
	@Test
	public void favouritesOpenDeleteAndClearEachTab() throws Exception {
		// One route plan, one line favourite, one station favourite and one news favourite are
		// stored, so each of the three tabs starts with content.
		ContentValues plan = new ContentValues();
		plan.put("start", "火车站");
		plan.put("stop", "喷水池");
		plan.put("planMemo", "{}");
		RWDBtool.writeInDB(app(), "FavouritePlan", plan);
		favourite("开往火车站", 1, "1001", "喷水池");
		favourite("", -1, "1002", "大十字"); // a station alone
		new MessageService().saveFavouriteNews(app(), "1", "贵阳公交推出手机查询服务", "内容", "2024-05-06 09:00:00");

		ActivityController<D04_FavoritesActivity> screen = Robolectric.buildActivity(D04_FavoritesActivity.class,
				tile("我的收藏")).setup();
		D04_FavoritesActivity fav = screen.get();
		ListView list = (ListView) fav.findViewById(R.id.listview);
		// The screen opens on the plan tab, where the clear-all button is hidden.
		assertFalse("清空 clears lines and stations only", fav.findViewById(R.id.delete_all).isShown());
		assertEquals("火车站->喷水池", text(row(list, 0), R.id.textView1));
		shadowOf(list).performItemClick(0);
		Intent plan1 = shadowOf(fav).getNextStartedActivity();
		assertEquals(B040_RoutePlanDetailActivity.class.getName(), plan1.getComponent().getClassName());
		assertEquals("{}", plan1.getStringExtra("plan"));
		// Deleting through the row's own button must empty both the adapter and the FavouritePlan
		// table.
		row(list, 0).findViewById(R.id.delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, RWDBtool.readDB_PoutePlanSQL(fav, "FavouritePlan").size());

		// The station favourite was written last, so newest-first puts it at row 0; its text
		// carries a leading space.
		fav.findViewById(R.id.gongjiao).performClick(); // newest first
		assertEquals(" 大十字", text(row(list, 0), R.id.tvStation));
		shadowOf(list).performItemClick(0);
		assertEquals(StationInfoActivity.class.getName(), opened(fav));
		// Row 1 is the line favourite, so the station list it opens carries route "1" and station
		// "1001" as strings, although the route was stored as an int.
		shadowOf(list).performItemClick(1);
		Intent a02 = shadowOf(fav).getNextStartedActivity();
		assertEquals(A02_StationList1Activity.class.getName(), a02.getComponent().getClassName());
		assertEquals("1", a02.getStringExtra("RouteID"));
		assertEquals("1001", a02.getStringExtra("StationID"));
		assertEquals("火车站", a02.getStringExtra("SegmentName"));
		// Clear-all asks first; the positive button confirms, and the looper is idled so the
		// posted delete runs before the counts are checked.
		fav.findViewById(R.id.delete_all).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, RWDBtool.readDB_RouteStationSQL(fav, "FavouriteRouteStation1", "").size());

		// On the news tab the opened intent carries "isfav" as the string "true" and the stored
		// item in "value".
		fav.findViewById(R.id.news).performClick();
		shadowOf(list).performItemClick(0);
		Intent news = shadowOf(fav).getNextStartedActivity();
		assertEquals("true", news.getStringExtra("isfav"));
		assertTrue(news.getStringExtra("value").contains("贵阳公交推出手机查询服务"));
		// Pausing and resuming re-runs the screen's reload, and the count of one shows the
		// favourite is not added twice.
		screen.pause().resume(); // back from the pager: the favourite still shows once
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	// J39, J40, J41: found items and requests from the home tile, the "+" form of each tab
	@Test
	public void lostAndFoundListsOpenTheirDetailsAndForms() throws Exception {
		// The found-items tab shows five rows at first.
		D02_LostActivity lost = open(tile("寻物启事"));
		ListView found = (ListView) lost.findViewById(R.id.myListView1);
		waitFor(() -> found.getAdapter().getCount() == 5);
		shadowOf(found).performItemClick(1);
		Intent item = shadowOf(lost).getNextStartedActivity();
		assertEquals(D020_LostConActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("黑色钱包", item.getStringExtra("GoodsName"));
		assertEquals("拾取线路：1路", item.getStringExtra("RouteName"));
		assertEquals("是否领取：未领取", item.getStringExtra("IsGet"));
		// These eight items are inserted on the server through the app's own insert URL before the
		// next page is asked for.
		for (int i = 0; i < 8; i++) // eleven items: page 2 holds one
			HttpHelper.getServerGetResult(LocalUrl.getInsertLostUrl("1路", "雨伞" + i, "", "", "", ""));
		((AbPullListView) found).getFooterView().performClick(); // 加载更多 adds it below the first page
		assertTrue(waitFor(() -> found.getAdapter().getCount() == 6));
		// Item 0 of the arc menu opens the form for the tab in view, which here is the found-items
		// form.
		ArcMenu plus = (ArcMenu) lost.findViewById(R.id.arc_menu);
		plus.getItem(0).performClick();
		assertEquals(InsertShiWuActivity.class.getName(), opened(lost));

		// Switching to the request tab shows its second list; the same menu item then starts its
		// form for a result with request code 0.
		lost.findViewById(R.id.btn_zhaoxun).performClick();
		ListView asked = (ListView) lost.findViewById(R.id.myListView2);
		waitFor(() -> asked.getAdapter().getCount() == 4);
		// The row view's own click is used here, not the list's item click, because that is where
		// this list's rows take the tap.
		row(asked, 1).performClick(); // newest first
		Intent answer = shadowOf(lost).getNextStartedActivity();
		assertEquals(D090_SuggestConActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals("xunwu", answer.getStringExtra("bj"));
		assertTrue(answer.getStringExtra("Quescontent").startsWith("寻找在1路车上遗失的钥匙"));
		plus.getItem(0).performClick();
		assertEquals(0, shadowOf(lost).getNextStartedActivityForResult().requestCode);
	}

	// J42–J46: the 个人中心 tile leads to log in (and register) or to the personal centre and its links
	@Test
	public void personalCentreTileLeadsToLoginOrToTheAccountScreens() throws Exception {
		// Nothing in the preferences marks a login yet, so the tile opens the login screen.
		LoginActivity login = open(tile("个人中心"));
		login.findViewById(R.id.btn_regist).performClick();
		assertEquals(RegistActivity.class.getName(), opened(login));

		// These login preferences make the same tile open the personal centre; the stored password
		// "123456" is what the old-password check is compared with.
		app().getSharedPreferences("login", 0).edit().putBoolean("islogin", true).putString("Appuserid", "1")
				.putString("password", "123456").commit();
		AccountActivity centre = open(tile("个人中心"));
		centre.findViewById(R.id.rel_person).performClick();
		assertEquals(MyAccountActivity.class.getName(), opened(centre));
		// Each link's label is read from the first child of its row layout.
		assertEquals("找回密码", ((TextView) ((ViewGroup) centre.findViewById(R.id.rel_find)).getChildAt(0)).getText().toString());
		centre.findViewById(R.id.rel_find).performClick();
		assertEquals(FindPasswordActivity.class.getName(), opened(centre));
		assertEquals("修改密码", ((TextView) ((ViewGroup) centre.findViewById(R.id.rel_update)).getChildAt(0)).getText().toString());
		centre.findViewById(R.id.rel_update).performClick();
		EditPasswordActivity edit = open(shadowOf(centre).getNextStartedActivity());
		((EditText) edit.findViewById(R.id.pwd_old)).setText("654321");
		((EditText) edit.findViewById(R.id.pwd_new)).setText("newpass88");
		((EditText) edit.findViewById(R.id.pwd_new_replay)).setText("newpass88");
		// The old password typed, "654321", differs from the stored one, so the change is refused
		// with a toast and the screen stays open.
		edit.findViewById(R.id.ok_button).performClick();
		assertEquals("旧密码不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	// J48: what the settings screen stores changes what the refresh, the reminder, the nearby search and the start do
	@Test
	public void settingsChangeTheReminderRadiusAndNewsTicker() throws Exception {
		// Unchecking the boxes and changing the three spinners writes the settings; idling the
		// looper lets the selection listeners run before the values are read back.
		D06_SettingActivity settings = open(tile("设置"));
		((CheckBox) settings.findViewById(R.id.cb_voice)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.cb_news)).setChecked(false);
		((Spinner) settings.findViewById(R.id.spin_tixing)).setSelection(2);
		((Spinner) settings.findViewById(R.id.spin_distance)).setSelection(1);
		((Spinner) settings.findViewById(R.id.spin_refresh)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Distance selection 1 reads back as 200, and refresh selection 4 as 30000 ms.
		assertEquals(200, Utils.GetSystemDistance(settings));
		assertEquals(30000, Utils.SystemRefreshTime(settings));

		// The reminder screen, given a route and station, returns its settings as a result intent
		// and starts a service with the same advance count.
		A07_Add reminder = Robolectric.buildActivity(A07_Add.class, new Intent().putExtra("RouteID", "1")
				.putExtra("StationID", "1001")).setup().get();
		Intent service = shadowOf(reminder).getResultIntent();
		assertEquals(3, service.getIntExtra("AdvanceNum", 0)); // three stations ahead
		assertEquals(1, service.getIntExtra("MessageType", -1)); // vibration only
		assertEquals(3, shadowOf(reminder).getNextStartedService().getIntExtra("AdvanceNum", 0));

		// isAppear set to true skips the legal notice, so the splash goes straight to its own end.
		app().getSharedPreferences("isAppear", 0).edit().putBoolean("isAppear", true).commit();
		((M00_BMapApiDemoApp) app()).setShowNews(true);
		M01_StartActivity splash = Robolectric.buildActivity(M01_StartActivity.class).setup().get();
		// Up to 40 rounds of 100 ms, both real and looper time, give the splash about 4 s; the
		// loop stops early once it finishes.
		for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The flag was set true just before, so only the splash, run with the news box cleared,
		// can have turned it off.
		assertFalse(((M00_BMapApiDemoApp) app()).isShowNews());
	}

	/** This app's byte counters, set by the test. */
	@Implements(TrafficStats.class)
	public static class Traffic {
		/**
		 * Static, so the test can set it before building the screen; every uid gets the same
		 * value.
		 */
		static long received;

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return received;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			// The sent count stays at 1024 bytes for any uid.
			return 1024;
		}
	}

	// J50: the data-traffic screen, started directly (nothing in the app starts it)
	@Test
	@Config(shadows = Traffic.class)
	public void dataUseCountsFromTheFirstLookToday() throws Exception {
		// Total is receive plus send: 3072 + 1024 = 4096 bytes, shown as 4KB, while the receive
		// figure starts at 0 from this first reading.
		Traffic.received = 3072;
		D05_Appsdata first = Robolectric.buildActivity(D05_Appsdata.class).setup().get();
		assertEquals("0KB", text(first, R.id.show_rxdata));
		assertEquals("4KB", text(first, R.id.show_totaldata));
		// Another 20480 bytes gives 23552 received: 23552 − 3072 = 20480, shown as 20KB, and 23552
		// + 1024 = 24576, shown as the 24KB total.
		Traffic.received += 20480;
		D05_Appsdata later = Robolectric.buildActivity(D05_Appsdata.class).setup().get();
		assertEquals("20KB", text(later, R.id.show_rxdata));
		assertEquals("20KB", text(later, R.id.show_txdata));
		assertEquals("24KB", text(later, R.id.show_totaldata));
	}

	/** Pulls a loaded pull list down while the server is gone: its rows stay and the user is told. */
	private static void refreshFailsAndRowsStay(ListView list) throws Exception {
		// Waits for more than two rows, so the count saved next is of loaded content.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2));
		int rows = list.getAdapter().getCount();
		String server = LocalUrl.server;
		// From here on, requests go to a local port where the refresh fails, as the 网络异常 toast
		// below confirms.
		LocalUrl.server = "http://127.0.0.1:1";
		// A press at y = 0 and a release at y = 1000 on the same x pulls the list down 1000 px,
		// which starts its refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 1000, 0));
		assertTrue(waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(rows, list.getAdapter().getCount());
		// Clearing the toast keeps the next call's wait from matching this toast; the server
		// address is then put back for later requests.
		ShadowToast.reset();
		LocalUrl.server = server;
	}

	// A refresh that fails keeps the news, and the local-life adverts, shown and tells the user
	@Test
	public void failedRefreshKeepsTheNewsAndAdvertsAndSaysSo() throws Exception {
		refreshFailsAndRowsStay((ListView) ((Activity) open(tile("资讯消息"))).findViewById(R.id.myListView1));
		// The route screen is built directly; tab 2 of its sliding tabs holds the local-life
		// adverts.
		B01_RouteActivity b01 = Robolectric.buildActivity(B01_RouteActivity.class).setup().get();
		ViewPager tabs = ((AbSlidingTabView) b01.findViewById(R.id.mAbSlidingTabView)).getViewPager();
		tabs.setCurrentItem(2); // 本地生活
		ListView ads = null;
		// Of the pager's child pages, the one whose myListView1 is a pull list is taken as the
		// adverts' list.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			ListView l = (ListView) tabs.getChildAt(i).findViewById(R.id.myListView1);
			if (l instanceof AbPullListView) // the adverts' list
				ads = l;
		}
		refreshFailsAndRowsStay(ads);
	}
}
