/*
 * Drives the news, lost-and-found, feedback, about and tips screens under Robolectric, each
 * started with the extras or application state its caller would supply. Each test builds its
 * activity with buildActivity(...).setup(), so creation through resume has already run before any
 * view is read. The StubServer rule answers the HTTP side. Tests that post use waitFor to poll
 * until the screen finishes or its list fills, because the requests run off the main thread.
 * Favourites are read back through RWDBtool under the key FavouriteNews, which links the two
 * halves of the pager test.
 */
package com.example.hisenses;

import static com.example.StubServer.text;
import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.example.info.NewsInfo;
import com.example.tools.HttpHelper;
import com.example.StubServer;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The news, lost-and-found, feedback, settings, about and tips screens, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	/**
	 * The stub server runs around each test; the posting tests read back what it stored through
	 * HttpHelper and LocalUrl.
	 */
	@Rule
	public StubServer server = new StubServer();

	/**
	 * Content is the title plus a fixed suffix, so the favourites check can predict the stored
	 * content from the title alone.
	 */
	private static NewsInfo news(String id, String title) {
		NewsInfo news = new NewsInfo();
		news.setID(id);
		news.setTitle(title);
		news.setContent(title + "的内容");
		news.setRealeaseTime("2024-05-01 08:00:00");
		return news;
	}

	@Test
	public void newsItemShowsWhatA02Hands() {
		// title, content, time and id are the extras the detail screen reads; each checked view
		// must show its extra unchanged.
		Intent intent = new Intent().putExtra("title", "线路调整").putExtra("content", "3路改道").putExtra("time", "2024-05-01")
				.putExtra("id", "7");
		Activity activity = Robolectric.buildActivity(D030_NewsConActivity.class, intent).setup().get();
		assertEquals("线路调整", text(activity, R.id.tv_title));
		assertEquals("3路改道", text(activity, R.id.tv_content));
		assertEquals("2024-05-01", text(activity, R.id.tv_time));
	}

	@Test
	public void newsPagerStartsAtNumAndFavouritesTheShownItem() {
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		list.add(news("1", "第一条"));
		list.add(news("2", "第二条"));
		// D03 hands the list through the application
		((M00_BMapApiDemoApp) RuntimeEnvironment.getApplication()).setNewsList(list);
		// num 1 selects the second item, so the pager must open on page 1 and the favourite button
		// acts on the item with id "2".
		Activity fromD03 = Robolectric.buildActivity(D031_SlidingNewsActivity.class,
				new Intent().putExtra("num", 1).putExtra("type", "f")).setup().get();
		ViewPager pager = (ViewPager) fromD03.findViewById(R.id.news_pager);
		assertEquals(1, pager.getCurrentItem());
		fromD03.findViewById(R.id.btn_fav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Reading the store back proves the click saved the shown item rather than the first, and
		// saved exactly one.
		List<NewsInfo> favs = RWDBtool.readDB_FavouriteNewsList(fromD03, "FavouriteNews");
		assertEquals(1, favs.size());
		assertEquals("2", favs.get(0).getID());
		assertEquals("第二条", favs.get(0).getTitle());
		assertEquals("第二条的内容", favs.get(0).getContent());
		// Only the first ten characters, the date part, are compared, so a differing time part
		// cannot fail the check.
		assertEquals("2024-05-01", favs.get(0).getRealeaseTime().substring(0, 10));

		// D04 hands its favourites as JSON; the button then takes the item out again
		Intent fromD04 = new Intent().putExtra("value", new Gson().toJson(favs)).putExtra("type", "f").putExtra("num", 0)
				.putExtra("isfav", "true");
		// With isfav "true" the button starts on its cancel label; after the click it must flip
		// back, and the store that held one item must be empty.
		Activity favourite = Robolectric.buildActivity(D031_SlidingNewsActivity.class, fromD04).setup().get();
		assertEquals("取消收藏", text(favourite, R.id.btn_fav));
		favourite.findViewById(R.id.btn_fav).performClick();
		assertEquals("收藏", text(favourite, R.id.btn_fav));
		assertEquals(0, RWDBtool.readDB_FavouriteNewsList(favourite, "FavouriteNews").size());
	}

	@Test
	public void lostItemAndAnswerDetailsShowTheirExtras() {
		Activity lost = Robolectric.buildActivity(D020_LostConActivity.class,
				new Intent().putExtra("GoodsName", "黑色雨伞").putExtra("Telephone", "联系方式：13800000000")
						.putExtra("IsGet", "是否领取：未领取")).setup().get();
		assertEquals("黑色雨伞", text(lost, R.id.tv_goodsname));
		assertEquals("联系方式：13800000000", text(lost, R.id.tv_tel));
		assertEquals("是否领取：未领取", text(lost, R.id.tv_isget));

		// bj "xunwu" picks the lost-item heading; question and answer are shown behind fixed
		// prefixes, and an empty AnswDate is accepted.
		Activity answer = Robolectric.buildActivity(D090_SuggestConActivity.class,
				new Intent().putExtra("bj", "xunwu").putExtra("Quescontent", "丢了钱包").putExtra("QuesDate", "2024-05-01")
						.putExtra("Answcontent", "已找到").putExtra("AnswDate", "")).setup().get();
		assertEquals("寻物详情", text(answer, R.id.tv_Title));
		assertEquals("留言内容：丢了钱包", text(answer, R.id.tv_ques));
		assertEquals("回复：已找到", text(answer, R.id.tv_answ));
	}

	@Test
	public void foundItemIsPostedAndAnEmptyNameRefused() throws Exception {
		// The first submit, with no name typed, must be refused by a toast; the second submit
		// posts and finishes the form.
		Activity form = Robolectric.buildActivity(InsertShiWuActivity.class).setup().get();
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("物品名称不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.txt_goodsname)).setText("蓝色书包");
		((EditText) form.findViewById(R.id.txt_tel)).setText("13900000000");
		form.findViewById(R.id.btn_submit).performClick();
		// The post runs in the background, so the test polls until the activity is finishing
		// before reading the toast.
		waitFor(() -> form.isFinishing());
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		// Page 1 of the lost list on the stub server must now hold the posted name.
		assertTrue(HttpHelper.getServerGetResult(LocalUrl.getLostUrl(1)).contains("蓝色书包"));
	}

	@Test
	public void lostItemRequestIsPostedAndReturnsAResult() throws Exception {
		// Here an empty message is the refused case; on success the form finishes with RESULT_OK
		// for its caller.
		Activity form = Robolectric.buildActivity(InsertFinditemsActivity.class).setup().get();
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("留言内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.txt_content)).setText("在12路上丢了一把钥匙");
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Asking for items since an early cut-off must return the posted message.
		assertTrue(HttpHelper.getServerGetResult(LocalUrl.GetWuPin("2010-01-01")).contains("在12路上丢了一把钥匙"));
	}

	@Test
	public void feedbackIsSentListedAndOpened() throws Exception {
		// The permission is granted before the screen is built; the sent feedback is later looked
		// up by Utils.getMyUUID for this context.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity feedback = Robolectric.buildActivity(D09_SuggestActivity.class,
				new Intent().putExtra("title", "#对12路车的意见#：")).setup().get();
		EditText txt = (EditText) feedback.findViewById(R.id.txt_suggest);
		// The title extra prefills the box; clearing it tests the empty-content refusal.
		assertEquals("#对12路车的意见#：", txt.getText().toString());
		txt.setText("");
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());

		txt.setText("#对12路车的意见#：车太挤");
		feedback.findViewById(R.id.btn_send).performClick();
		ListView list = (ListView) feedback.findViewById(R.id.lv_suggest);
		// After sending, the list is filled from the server in the background, so the test waits
		// for a first row.
		waitFor(() -> list.getCount() > 0);
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(HttpHelper.getServerGetResult(LocalUrl.getSuggestInfo(Utils.getMyUUID(feedback))).contains("车太挤"));
		// Clicking row 0 must start the detail screen with the sent text as Quescontent.
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(feedback).getNextStartedActivity();
		assertEquals(D090_SuggestConActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("#对12路车的意见#：车太挤", opened.getStringExtra("Quescontent"));
	}

	@Test
	public void aboutShowsTheVersionAndTipsShowTheResource() throws Exception {
		// The version label is the package versionName behind a prefix, read from the package
		// manager here rather than written into the test.
		Activity about = Robolectric.buildActivity(D07_InformationActivity.class, new Intent().putExtra("bj", 30)).setup().get();
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("版本号：" + version, text(about, R.id.tv_version));
		assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_appname));

		// The tips screen shows the string resource whose id it is given; app_name serves as a
		// known resource.
		Activity tips = Robolectric.buildActivity(D10_TipsActivity.class,
				new Intent().putExtra("tipresourceid", R.string.app_name)).setup().get();
		assertEquals(tips.getString(R.string.app_name), text(tips, R.id.tv_tip));
	}
}
