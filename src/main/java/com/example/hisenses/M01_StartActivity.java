/*
 * Shows the splash screen and starts loading shared data before leaving for the next screen.
 * onCreate wires the views, then builds the handler, then starts five background downloads: road
 * segments, home-page ad, index banner images, default bus pictures and bus types. The workers
 * store their results in application-wide holders and report back through handler messages 1, 2
 * and 3. Messages 1 and 2 and a 3-second timer may all call loadNextActivity. That method picks
 * the main screen or the legal-notice screen from the "isAppear" preference. In "show" mode, only
 * tapping the overlay image closes the screen.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ab.bitmap.AbImageDownloader;
import com.baidu.mobstat.StatService;
import com.example.info.ADDateInfo;
import com.example.info.ADInfo;
import com.example.info.BusServicePic;
import com.example.info.SegmentInfo2;
import com.example.tools.AD;
import com.example.tools.AdPics;
import com.example.tools.BusPicList;
import com.example.tools.BusTypeList;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.TimeJiSuan;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Splash screen. Outside "show" mode it leaves for the next screen after 3 s via message 1000, and may
 * leave sooner on a failed load (message 2) or after an ad loads (message 1, when not in "show"
 * mode).
 */
public class M01_StartActivity extends Activity {
	private static final int UNINSTALL_APK = 100;
	private static final String oldAPK = "com.linkthink.hisensestz";

	private Handler handler = null;

	private String jStr;
	private ImageView show_ad;
	private boolean isShow = false;
	private ADInfo adInfo;
	private ADDateInfo dateInfo;
	private ImageView imAd;
	private String URL;
	private boolean isShowNews = true;
	SharedPreferences sharedPreferences_LegalNotices;
	SharedPreferences sharedPreferences_News;
	SharedPreferences.Editor editor1;
	private List<ADDateInfo> listAd = null;
	private M00_BMapApiDemoApp application;
	private LinkedList<SegmentInfo2> ICInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 程序运行时屏幕常亮
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		application = (M00_BMapApiDemoApp) getApplicationContext();
		init();
		// The handler must exist before any loader thread starts, because every worker posts to
		// it; moving this call below the load calls could make a fast worker hit a null handler.
		initCallBack();
		getSegmentInfo();
		/**
		 * 检测GPS是否打开
		 **/
		isOPen(this);
		loadAD();
		loadIndexImage();
		loadBusPicList();
		loadBusTypeList();
		// Like messages 1 and 2, the timer navigates only when the ad overlay is not shown.
		if (!isShow) {
			handler.sendEmptyMessageDelayed(1000, 3000);
		}
	}

	/**
	 * Written by the segment worker thread; the type and picture loaders declare their own local
	 * jStr2 instead.
	 */
	String jStr2 = "";

	// 获取路段信息
	private void getSegmentInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The server marks failure with the strings "error", "" or "[]"; only other
					// replies are parsed, and application.semlists is replaced only by a non-empty
					// list, so a failed load keeps whatever list was already there.
					jStr2 = HttpHelper
							.getServerGetResult(LocalUrl
									.getSegmentInfo("2010-01-01"));
					System.out.println("请求的地址是:"
							+ LocalUrl.getSegmentInfo("2010-01-01"));
					if (!jStr2.equals("[]") && !jStr2.equals("error")
							&& !jStr2.equals("")) {
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<SegmentInfo2>>() {
						}.getType();
						ICInfoList = gson.fromJson(jStr2, listType);
						if (ICInfoList != null && ICInfoList.size() > 0) {
							application.semlists = ICInfoList;
						}
					}
				} catch (Exception e) {
					// Unlike the other loaders, a failure here sends no message 2, so it never
					// triggers early navigation.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 加载公交车类型
	 */
	private void loadBusTypeList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The formatted time contains one space between date and time, so spaces in
					// the whole URL become %20 before the request is made.
					String jStr2 = HttpHelper.getServerGetResult(LocalUrl
							.Query_GetContractBusType(df.format(new Date()))
							.replaceAll(" ", "%20"));
					L.v("picList", jStr2);
					Gson gson = new Gson();
					if (jStr2.equals("error") || jStr2.equals("")) {
						return;
					} else {
						List<BusServicePic> picList = gson.fromJson(jStr2,
								new TypeToken<List<BusServicePic>>() {
								}.getType());
						if (picList != null && picList.size() > 0) {
							// The holder is set only when at least one item is parsed; an "error"
							// or empty reply returns quietly without sending message 2.
							BusTypeList.initInstance(picList);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 加载默认的公交图片
	 */
	private void loadBusPicList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String jStr2 = HttpHelper.getServerGetResult(LocalUrl
							.Query_GetDefaultPic(df.format(new Date()))
							.replaceAll(" ", "%20"));
					L.v("picList", jStr2);
					Gson gson = new Gson();
					if (jStr2.equals("error") || jStr2.equals("")) {
						return;
					} else {
						List<BusServicePic> picList = gson.fromJson(jStr2,
								new TypeToken<List<BusServicePic>>() {
								}.getType());
						if (picList != null && picList.size() > 0) {
							BusPicList.initInstance(picList);
						}
					}
				} catch (Exception e) {
					// Only a thrown exception triggers message 2 here, and with it early
					// navigation outside "show" mode.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 加载首页广告栏图片
	 */
	private void loadIndexImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String jStr2 = HttpHelper.getServerGetResult(AD
							.getIndexImages("1", "10"));
					L.v("json", jStr2);
					System.out.println("返回的广告:" + jStr2);
					Gson gson = new Gson();
					if (jStr2.equals("error") || jStr2.equals("")) {
						handler.sendEmptyMessage(2);
						return;
					} else {
						adInfo = gson.fromJson(jStr2, ADInfo.class);
						if (adInfo != null && adInfo.getData().size() > 0) {
							listAd = adInfo.getData();
							// The holder is filled here on the worker thread; message 3 then fills
							// it again on the UI thread from the same listAd.
							AdPics.initInstance(listAd, null);
							handler.sendEmptyMessage(3);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private void init() {
		Intent intent = getIntent(); // 获取Intent对象
		show_ad = (ImageView) findViewById(R.id.show_ad);
		show_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imAd = (ImageView) findViewById(R.id.imAd);
		// A cached ad URL from an earlier launch is shown at once; message 1 later stores the
		// newly fetched URL for the next launch.
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setType(2);
		URL = RWDBtool.getAdURL(this);
		if (!"".equals(URL)) {
			mAbImageDownloader.display(imAd, URL);
		}
		sharedPreferences_LegalNotices = getSharedPreferences("isAppear",
				Context.MODE_PRIVATE);
		sharedPreferences_News = getSharedPreferences("news",
				Context.MODE_PRIVATE);
		editor1 = sharedPreferences_LegalNotices.edit();
		isShowNews = sharedPreferences_News.getBoolean("news", true);

		// The first two entries of the returned array are summed, and that single total is passed
		// to both the daily and the monthly calculations.
		long[] traffic = TimeJiSuan.getLiuliang(getApplicationContext());
		TimeJiSuan.getTodayLiuliang(getApplicationContext(), traffic[0] + traffic[1]);
		TimeJiSuan.getThisMouthLiuliang(getApplicationContext(), traffic[0] + traffic[1]);

		// Defaults to false, so a plain launch is a timed splash; only a caller that sets "show"
		// gets the tappable overlay that closes the screen.
		isShow = intent.getBooleanExtra("show", false);
		if (isShow) {
			show_ad.setVisibility(View.VISIBLE);
		} else {
			show_ad.setVisibility(View.GONE);
		}
	}

	private void initCallBack() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 is sent once in normal mode and has no effect.
				case 0:

					break;
				case 1:
					// adInfo is assigned by loadAD just before message 1 is sent.
					if (adInfo.isSuccess() && adInfo.getData().size() > 0) {
						dateInfo = adInfo.getData().get(0);
						RWDBtool.insertAdURL(M01_StartActivity.this,
								dateInfo.getImgurl());
						// The new image replaces the view only when no cached URL was displayed in
						// init; otherwise the cached picture stays for this launch.
						if ("".equals(URL)) {
							mAbImageDownloader.display(imAd,
									dateInfo.getImgurl());
						}
					}
					// 除了点击按钮跳转，2秒后自动跳转
					if (!isShow) {
						// Runs 2 s after the ad arrives, which can be before the 3 s timer;
						// whichever comes first wins, and the isFinishing check drops the later
						// call.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadNextActivity();
							}
						}, 2000);
					}
					break;
				case 2:
					// 除了点击按钮跳转，失败后自动跳转
					if (!isShow) {
						// Several loaders can each send message 2, so this may run more than once;
						// only the first call navigates.
						loadNextActivity();
					}
					break;
				case 3:
					if (listAd != null && listAd.size() > 0) {
						AdPics.initInstance(listAd, null);
					}
					break;
				case 1000:
					loadNextActivity();
					break;
				default:
					break;
				}
				// Cases 2 and 1000 may already have called finish before this; the call still runs
				// for every message.
				super.handleMessage(msg);
			}
		};
		if (!isShow) {
			handler.sendEmptyMessage(0);
		}
	}

	// 加载广告
	protected void loadAD() {
		new Thread(new Runnable() {
			public void run() {
				try {
					jStr = HttpHelper.getServerGetResult(AD.getHomePage());
					L.v("json", jStr);
					Gson gson = new Gson();
					// On success adInfo is overwritten and message 1 is sent even if the parsed
					// object has no data; the handler checks isSuccess and the list size itself.
					if (jStr.equals("error") || jStr.equals("")) {
						handler.sendEmptyMessage(2);
						return;
					} else {
						adInfo = gson.fromJson(jStr, ADInfo.class);
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private void loadNextActivity() {

		// For example, if the timer fires at 3 s after the ad's 2 s delay has already navigated,
		// this check returns without starting a second screen.
		if (isFinishing()) { // 已跳转过（计时器、广告和加载失败都会调用）
			return;
		}
		Intent intent = new Intent();

		// The "isAppear" flag is read with a default of false, so on a first install it is absent
		// and the legal-notice screen opens.
		if (sharedPreferences_LegalNotices.getBoolean("isAppear", false)) {

			M00_BMapApiDemoApp appState = (M00_BMapApiDemoApp) getApplicationContext();
			appState.setShowNews(isShowNews);
			intent.setClass(M01_StartActivity.this,
					A00IndexPageActivity.class);
		} else {
			M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
			app.setFirstInstall();
			intent.setClass(M01_StartActivity.this, M03_LegalNoticesActivity.class);

		}

		startActivity(intent);
		finish();
		// 销毁当前activity
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Returns false for every key without calling super, so Activity's default key handling does
	 * not run in this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the UNINSTALL_APK request code is handled; it routes to the sliding-menu screen,
		// not to the index page used by loadNextActivity.
		if (requestCode == UNINSTALL_APK) {
			Intent intent = new Intent();
			if (sharedPreferences_LegalNotices.getBoolean("isAppear", false)) {
				intent.setClass(M01_StartActivity.this,
						SlidingMenuLeftActivity.class);
			} else {
				intent.setClass(M01_StartActivity.this, M03_LegalNoticesActivity.class);
			}
			startActivity(intent);
			finish();
			// 销毁当前activity
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this); // 百度统计
		// Any exception from client registration is swallowed, so it cannot stop the splash screen
		// from resuming.
		try {
			Utils.ClientRegister(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private AbImageDownloader mAbImageDownloader = null;

	/**
	 * 判断GPS是否打开
	 * 
	 * @param context
	 * @return GPS是否打开
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return gps;

	}

}
