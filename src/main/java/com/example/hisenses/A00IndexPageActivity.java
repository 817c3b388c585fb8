/*
 * Drives the home screen: a grid of feature shortcuts built from a string-array resource, a
 * four-image banner that auto-advances every three seconds with a row of indicator dots, a
 * one-time QR-code popup, and background checks for news and app updates. Worker threads fetch
 * JSON through HttpHelper and do not touch views. Instead they post codes to one of two Handlers,
 * which change icons or titles in dataList and call notifyDataSetChanged. The update flow keeps
 * its state in the "update_version" preference: when is_update is false a download was started,
 * and the update entry then reads "取消下载". onCreate must install the update handler and build
 * dataList before the threads start and the adapter is created.
 */
package com.example.hisenses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.baidu.mobstat.StatService;
import com.example.hisenses.adapter.IndexGridViewAdapter;
import com.example.hisenses.adapter.IndexImgPagerAdapter;
import com.example.info.NewsInfo;
import com.example.info.UpdateInfo;
import com.example.service.DownloadService;
import com.example.service.NewsService;
import com.example.tools.AdPics;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.TimeJiSuan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zxing.view.GridMenu;
import com.zxing.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 主界面
 * 
 */
@SuppressLint("NewApi")
public class A00IndexPageActivity extends AbActivity {
	private List<GridMenu> dataList;// 集合
	private IndexGridViewAdapter indexGridViewAdapter;// 自定义BaseAdapter实现布局
	private MyGridView indexGridView;// 自定义的GirdView
	public ViewPager indexViewPager;// 广告滚动条
	private LinearLayout point_layout;// 滚动条底部点的布局

	private RelativeLayout adLayout;
	/**
	 * Number of banner pages. It sizes the page list and the dot array and is the wrap point of
	 * the auto-scroll counter, so it must not exceed the length of adpics.
	 */
	private int adPicsLength = 4;
	private static final int delayTime = 3000;// 广告图片延时时间
	private static final int msgWhat = 1;// 消息what
	/**
	 * Banner drawables, read by initViewPager at indexes 0 to adPicsLength - 1.
	 */
	private static final int[] adpics = { R.drawable.index01, R.drawable.index02, R.drawable.index03, R.drawable.index04 };
	private static final int TUSI = 7;
	/**
	 * Position of the dot shown as disabled, which marks the selected page; the page listener and
	 * setAdView both read and update it so one dot at a time is disabled.
	 */
	private int currentIndex;// 当前下标
	private ImageView[] points;// 点数组
	public static final String KEY = "YOUR_APP_KEY";
	private static final int colum = 10;
	private String jStr;
	private static final int JSON_GET = 6;
	/**
	 * Position in dataList of the update entry, set by getIndexGridItemList; every update-related
	 * handler case changes this entry.
	 */
	private int _MenuUpdateVersionIndex;
	/**
	 * Position in dataList of the news entry whose icon adhandler switches between the "new" and
	 * plain images.
	 */
	private int _MenuZiXunIndex;
	public static boolean isHaveNewVersion = false;// 新版本
	/**
	 * Static so the update worker thread can post to it; setCallBack creates it and replaces it
	 * each time an instance of this activity is created.
	 */
	public static Handler handler = null;
	/**
	 * Static, so the QR popup appears once while the process lives, even if the activity is
	 * created again.
	 */
	private static boolean _hasPopup = false;

	private Dialog mDialog;
	private ImageButton btn_close;
	private ImageView iv_download_barcode;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indexpage);
		((M00_BMapApiDemoApp) getApplicationContext()).addActivity(this);// 记录打开的acitvity
		mContext = this;

		// The update handler must exist before getJstr starts its thread, because that thread
		// posts to it.
		setCallBack();
		// The news check also runs from onResume, so on the first launch it runs twice.
		new Thread(runNews).start();
		// dataList is built before init, which hands it to the grid adapter, and init looks up the
		// pager and dot layout that initViewPager needs.
		getIndexGridItemList();
		init();
		initViewPager();
		getJstr("1");
	}

	/**
	 * Compares the times as strings, which orders zero-padded "HH:mm:ss" values correctly, with
	 * both ends inclusive. The calls in this class pass a start earlier than the end, so the
	 * adjustment below is skipped. For example, "07:15:00" lies between "06:30:00" and "08:30:00"
	 * and yields true.
	 */
	public static boolean between(String curentTime, String startTime, String endTime) {
		// 如果结束时间小与开始时间，那就说明结束时间是在次日
		if (startTime.compareTo(endTime) > 0)
			endTime = String.format("%d%s", Integer.valueOf(endTime.substring(11, 13)).intValue() + 24, endTime.substring(13));
		return curentTime.compareTo(startTime) >= 0 && curentTime.compareTo(endTime) <= 0;
	}

	private void init() {
		initPopupWindow();
		sharedPreferences_login = getSharedPreferences("login", MODE_PRIVATE);
		// An extra "bj2" of 77 forwards straight to SlidingMenuLeftActivity with the caller's
		// coordinates and station name; missing coordinates arrive as 0, and the home screen stays
		// beneath the new screen.
		int bj = getIntent().getIntExtra("bj2", 0);
		if (bj == 77) {
			Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("bj", 5);
			intent.putExtra("bj2", 77);
			intent.putExtra("latitude", getIntent().getDoubleExtra("latitude", 0));// 纬度
			intent.putExtra("longitude", getIntent().getDoubleExtra("longitude", 0));// 经度
			intent.putExtra("StationName", getIntent().getStringExtra("StationName"));// 站点名称
			startActivity(intent);
		}
		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int mWidth = dm.widthPixels;
		System.out.println("手机屏幕宽度" + mWidth);
		LayoutParams headerPh = (LayoutParams) adLayout.getLayoutParams();
		headerPh.width = mWidth;
		// Keeps the banner at a 3:1 ratio; a 1080-pixel-wide screen gives a 360-pixel-high banner.
		headerPh.height = headerPh.width / 3;
		adLayout.setLayoutParams(headerPh);

		indexViewPager = (ViewPager) findViewById(R.id.index_viewpager);
		point_layout = (LinearLayout) findViewById(R.id.point_layout);

		// 底部菜单GridView属性设置
		indexGridView = (MyGridView) findViewById(R.id.gridview);
		// The adapter holds the same list object, so later edits to dataList items followed by
		// notifyDataSetChanged show up without rebuilding it.
		indexGridViewAdapter = new IndexGridViewAdapter(this, dataList, R.layout.index_grid_view_item);
		indexGridView.setAdapter(indexGridViewAdapter);
		indexGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				Intent intent = null;
				// Items are routed by their displayed title, so a title in the resource must match
				// one of these literals exactly to open anything; "包车服务" is matched but does
				// nothing.
				GridMenu sp = (GridMenu) adapter.getItemAtPosition(position);
				if (sp.getTitle().equals("线路查询")) {// 普通公交线路查询
					intent = new Intent(A00IndexPageActivity.this, A01_TransitActivity.class);
					intent.putExtra("title", "线路查询");
					startActivity(intent);
				} else if (sp.getTitle().equals("BRT")) {// BRT公交线路查询
					intent = new Intent(A00IndexPageActivity.this, A01_TransitActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "BRT线路查询");
					startActivity(intent);
				} else if (sp.getTitle().equals("站点查询")) { // 站点查询
					intent = new Intent(A00IndexPageActivity.this, A09_TransitStationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "站点查询");
					startActivity(intent);

				} else if (sp.getTitle().equals("校车视频")) {// 校车视频
					/**
					 * 早晨运行和下午运行时间段，校车视频可被点击访问 1、06:30 - 08:30
					 * 2、15:30 - 19:30
					 */
					/**
					 * 判断时间是否在运行时间段内，如果在则正常跳转到校车视频界面，如果不在给出提示信息
					 */
					String strDateBegin = "06:30:00";// 开始时间
					String strDateEnd = "08:30:00";// 结束时间
					String strDateBegin2 = "15:30:00";// 开始时间
					String strDateEnd2 = "19:30:00";// 结束时间
					// sdf formats the current time as "HH:mm:ss". At 16:00:00 the first window
					// gives false and the second gives true, so the login screen opens; outside
					// both windows only a toast is shown.
					boolean isok = between(sdf.format(new Date()), strDateBegin, strDateEnd);
					boolean isok2 = between(sdf.format(new Date()), strDateBegin2, strDateEnd2);
					if (isok || isok2) {
						intent = new Intent(A00IndexPageActivity.this, RMLoginActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(A00IndexPageActivity.this, "当前非校车运行时间，请在运行时间内查看！", Toast.LENGTH_LONG).show();

					}

				} else if (sp.getTitle().equals("导乘")) {// 导乘
					intent = new Intent(A00IndexPageActivity.this, DaoChengActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "导乘");
					startActivity(intent);
				} else if (sp.getTitle().equals("周边")) {// 周边
					intent = new Intent();
					intent.setClass(A00IndexPageActivity.this, C01_StartMapActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "周边");
					startActivity(intent);
				} else if (sp.getTitle().equals("资讯消息")) {
					intent = new Intent(A00IndexPageActivity.this, D03_PushActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "资讯消息");
					startActivity(intent);
				} else if (sp.getTitle().equals("我的收藏")) {
					intent = new Intent(A00IndexPageActivity.this, D04_FavoritesActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "我的收藏");
					startActivity(intent);
				} else if (sp.getTitle().equals("寻物启事")) {
					intent = new Intent(A00IndexPageActivity.this, D02_LostActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", "寻物启事");
					startActivity(intent);

				} else if (sp.getTitle().equals("意见反馈")) {
					intent = new Intent(A00IndexPageActivity.this, D09_SuggestActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title2", "意见反馈");
					startActivity(intent);

				} else if (sp.getTitle().equals("包车服务")) {
					// 包车服务点击后不做处理

				} else if (sp.getTitle().equals("设置")) {

					intent = new Intent(A00IndexPageActivity.this, D06_SettingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("bj", 10);
					startActivity(intent);
				} else if (sp.getTitle().equals("IC卡充值")) {
					intent = new Intent();
					intent.setClass(A00IndexPageActivity.this, C01_StartMapActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ic_card", 888);
					startActivity(intent);

				} else if (sp.getTitle().equals("关于公交")) {
					intent = new Intent(A00IndexPageActivity.this, D07_InformationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("bj", 30);
					startActivity(intent);

				} else if (sp.getTitle().equals("个人中心")) {
					// The "islogin" flag in the "login" preferences chooses between the account
					// screen and the login screen; a missing flag counts as logged out.
					if (sharedPreferences_login.getBoolean("islogin", false)) {
						intent = new Intent(A00IndexPageActivity.this, AccountActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(A00IndexPageActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				} else if (sp.getTitle().equals("版本更新") || sp.getTitle().equals("取消下载")) {
					preferences2 = getSharedPreferences("update_version", Context.MODE_PRIVATE);
					is_update = preferences2.getBoolean("is_update", true);
					// false means dialog() started a download, so the user is offered to cancel
					// it; otherwise a fresh check with type "2" begins.
					if (is_update == false) {
						AlertDialog.Builder builder = new AlertDialog.Builder(A00IndexPageActivity.this).setTitle("提示").setMessage("是否取消下载")
								.setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										SharedPreferences sharedPreferences = getSharedPreferences("down_bj", Context.MODE_PRIVATE);
										// The download id is read from the "down_bj" preferences,
										// with 0 when none was stored, and then passed to
										// DownloadManager.remove.
										Long down_id = sharedPreferences.getLong("down_id", 0);

										System.out.println("得到的id是" + down_id);
										DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
										manager.remove(down_id);

										Toast.makeText(A00IndexPageActivity.this, "已经取消下载", Toast.LENGTH_SHORT).show();
										// Setting is_update back to true and the title back to
										// "版本更新" returns the entry to its checking state.
										SharedPreferences.Editor editor = preferences2.edit();
										// 将获取过来的值放入文件
										editor.putBoolean("is_update", true);
										// 提交
										editor.commit();

										dataList.get(_MenuUpdateVersionIndex).setTitle("版本更新");
										indexGridViewAdapter.notifyDataSetChanged();

									}

								}).setNegativeButton("继续下载", null);
						// "继续下载" has a null listener, so it only closes the dialog.
						builder.show();
					} else {
						getJstr("2");
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出Activity
			loadExitsDialog();
		}
		return false;
	}

	/**
	 * 退出提示
	 */
	private void loadExitsDialog() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("系统提示");
		// 设置对话框消息
		isExit.setMessage("确定要退出吗");
		// 添加选择按钮并注册监听
		isExit.setButton("确定", listener);
		// Both buttons share one listener, and only the positive button acts.
		isExit.setButton2("取消", listener);
		// 显示对话框
		isExit.show();
	}

	/**
	 * 监听对话框事件
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				((M00_BMapApiDemoApp) getApplicationContext()).setAllRoute_GOT(true);
				System.exit(0);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取自定义的GridView的item集合
	 */
	public void getIndexGridItemList() {
		dataList = new ArrayList<GridMenu>();
		// Each entry has the form "iconName|title|key", and entries that do not split into exactly
		// three parts are skipped; an icon name that is not a known drawable resolves to 0.
		String[] griditems = getResources().getStringArray(R.array.index_grid_item);
		for (int i = 0; i < griditems.length; i++) {
			String[] values = griditems[i].split("\\|");
			if (values.length == 3) {
				GridMenu item = new GridMenu();
				Integer iconResId = getResources().getIdentifier(values[0], "drawable", getPackageName());
				item.setIcon(iconResId);
				if ("版本更新".equals(values[1])) {
					// i is the position in the resource array; it equals the dataList position
					// only while no earlier entry has been skipped.
					_MenuUpdateVersionIndex = i;// 记住版本更新索引
					preferences2 = getSharedPreferences("update_version", Context.MODE_PRIVATE);
					is_update = preferences2.getBoolean("is_update", true);
					// A download started in an earlier session shows as "取消下载" from the first
					// draw.
					if (is_update == false) {
						item.setTitle("取消下载");
					} else {
						item.setTitle(values[1]);
					}
				} else
					item.setTitle(values[1]);
				if ("资讯消息".equals(values[1]))
					_MenuZiXunIndex = i;
				item.setKey(values[2]);
				dataList.add(item);
			}
		}
	}

	private void initViewPager() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		List<View> list = new ArrayList<View>();

		for (int i = 0; i < adPicsLength; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ScaleType.FIT_XY);

			// One ImageView per banner image, stretched with FIT_XY to fill the 3:1 area.
			iv.setImageDrawable(getResources().getDrawable(adpics[i]));
			list.add(iv);
		}
		initPoint();
		indexViewPager.setAdapter(new IndexImgPagerAdapter(list, this, adpics));
		indexViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Re-enables the previous dot and disables the new one, so the disabled dot marks
				// the visible page.
				points[currentIndex].setEnabled(true);
				points[position].setEnabled(false);
				currentIndex = position;
			}
		});
	}

	private void initPoint() {
		points = new ImageView[adPicsLength];
		for (int i = 0; i < adPicsLength; i++) {
			points[i] = new ImageView(this);
			// LayoutParams here is the RelativeLayout class imported above; only its WRAP_CONTENT
			// constants are used.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			points[i].setLayoutParams(params);
			points[i].setImageDrawable(getResources().getDrawable(R.drawable.point));
			points[i].setTag(i);
			points[i].setClickable(true);
			point_layout.addView(points[i]);
			initPointClick(i);
		}
		currentIndex = 0;
		points[currentIndex].setEnabled(false);
	}

	/**
	 * 点击小圆点监听 initPointClick
	 */
	private void initPointClick(int position) {
		// Each listener captures its own position, so tapping a dot jumps to that page.
		points[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAdView(position);
			}
		});
	}

	// 设置当前View
	private void setAdView(int i) {
		AdPics mAdPics = AdPics.getInstance();
		// Nothing happens when AdPics.getInstance() returns null; the auto-scroll handler keeps
		// ticking but the page does not move.
		if (mAdPics == null) {
		} else {
			// setCurrentItem can also fire onPageSelected, which makes the same dot update;
			// running it twice leaves the same state.
			indexViewPager.setCurrentItem(i);
			points[currentIndex].setEnabled(true);
			points[i].setEnabled(false);
			currentIndex = i;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		new Thread(runNews).start();
		// Each resume schedules one auto-scroll tick, and onPause removes pending ticks, so the
		// ticks do not pile up across pause and resume.
		adhandler.sendEmptyMessageDelayed(msgWhat, delayTime);

	}

	@Override
	protected void onPause() {
		super.onPause();
		adhandler.removeMessages(msgWhat);
		StatService.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private String versionName;
	private UpdateInfo versioninfo;
	private Thread updateThread;

	// 获取jstr（update版本信息）
	private void getJstr(final String type) {
		try {
			if ("1".equals(type)) {// 启动更新版本
			}
			// versionName is read on the UI thread and later used in the worker and in the
			// dialogs.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			updateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on a worker thread. A body of "error" or an empty body, or any
						// exception, including a parse failure, is reported as a TUSI toast.
						jStr = HttpHelper.getServerGetResult(LocalUrl.getUpdateAndroidUrl(versionName, 550081));
						Log.v("json", jStr);
						if (jStr.equals("error") || jStr.equals("")) {
							Message msg = new Message();
							msg.what = TUSI;
							msg.obj = "版本信息获取失败";
							handler.sendMessage(msg);
						} else {
							Gson gson = new Gson();
							// versioninfo is written here and read by the handler cases and by
							// dialog(), which run on the main thread after the message is posted.
							versioninfo = gson.fromJson(jStr, UpdateInfo.class);
							jStr = null;
							// Type "1" (startup) only marks the icon: code 3 when the server
							// returns an update description and 5 when it does not. Type "2" (menu
							// tap) sends JSON_GET, so the handler answers with a dialog.
							if ("1".equals(type)) {
								if (versioninfo.getEditionExp() != null) {
									handler.sendEmptyMessage(3);
								} else {
									handler.sendEmptyMessage(5);
								}
							} else
								handler.sendEmptyMessage(JSON_GET);

						}
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = TUSI;
						msg.obj = "版本信息获取失败";
						handler.sendMessage(msg);
					}
				}
			});

			updateThread.start();
		} catch (PackageManager.NameNotFoundException e1) {
		}
	}

	public void updateIndex() {
		// Restores the update entry's title to "版本更新" and redraws the grid.
		dataList.get(_MenuUpdateVersionIndex).setTitle("版本更新");
		indexGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Cached copy of the stored flag, read again from preferences before each use.
	 */
	boolean is_update;
	SharedPreferences preferences;
	SharedPreferences sharedPreferences_login;
	SharedPreferences preferences2;

	private void setCallBack() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				// The startup check found a new version. The prompt opens only when
				// TimeJiSuan.isNewDay returns true, but the icon is marked either way.
				case 3:
					isHaveNewVersion = true;
					if (TimeJiSuan.isNewDay(getApplicationContext())) {
						dialog();
					}
					dataList.get(_MenuUpdateVersionIndex).setIcon(R.drawable.banben);
					indexGridViewAdapter.notifyDataSetChanged();
					break;
				case 5:// 没有新版本
					dataList.get(_MenuUpdateVersionIndex).setIcon(R.drawable.banben222);
					indexGridViewAdapter.notifyDataSetChanged();
					break;
				// A manual check shows either the update prompt or an "already latest" dialog.
				case JSON_GET:
					if (versioninfo.getEditionExp() != null) {
						isHaveNewVersion = true;
						dialog();
						dataList.get(_MenuUpdateVersionIndex).setIcon(R.drawable.banben);
						indexGridViewAdapter.notifyDataSetChanged();
					} else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(A00IndexPageActivity.this).setTitle("提示")
								.setMessage("版本号：" + versionName + "，已是最新版本，无需更新").setPositiveButton("确定", null);
						dialog.show();
						dataList.get(_MenuUpdateVersionIndex).setIcon(R.drawable.banben222);
						indexGridViewAdapter.notifyDataSetChanged();
					}
					break;
				// Worker failures arrive here with the message text in obj.
				case TUSI:
					Toast.makeText(A00IndexPageActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}

			}
		};
	}

	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message combines the installed version, the server version and the update
		// description.
		builder.setMessage("当前版本号:" + versionName + " 最新版本号:" + versioninfo.getEditionNum() + "\n" + versioninfo.getEditionExp() + "\n是否更新？");
		builder.setTitle("版本更新");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					// The title changes first, so the menu offers cancellation while the download
					// runs.
					dataList.get(_MenuUpdateVersionIndex).setTitle("取消下载");
					indexGridViewAdapter.notifyDataSetChanged();

					// Any old GYPT.apk in the external download folder is deleted first, but only
					// when external storage is mounted; failures here are ignored.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						File file = new File(Environment.getExternalStorageDirectory() + "/" + "download/GYPT.apk");
						if (file.exists() && file.isFile()) {
							file.delete();
						}
					}

				} catch (Exception e) {
				}
				// is_update set to false survives restarts, and getIndexGridItemList then shows
				// "取消下载".
				SharedPreferences preferences = getSharedPreferences("update_version", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// 将获取过来的值放入文件
				editor.putBoolean("is_update", false);
				// 提交
				editor.commit();

				// 下载更新
				Intent intent = new Intent(A00IndexPageActivity.this, DownloadService.class);
				// DownloadService does the download, using the URL from the server response.
				intent.putExtra("url", versioninfo.getUrlStr());
				startService(intent);
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示二维码
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		if (!_hasPopup) {
			View view = LayoutInflater.from(this).inflate(R.layout.activity_indexpage_popup, null);
			btn_close = (ImageButton) view.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mDialog != null) {
						// hide keeps the dialog object, so the field still refers to it.
						mDialog.hide();
					}
				}
			});

			iv_download_barcode = (ImageView) view.findViewById(R.id.iv_download_barcode);

			iv_download_barcode.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press saves the barcode image; returning false leaves the event
					// unconsumed.
					saveImageToGallery(iv_download_barcode);
					return false;
				}
			});

			Dialog mDialog = new Dialog(this, R.style.myDialogStyle);
			mDialog.setContentView(view);
			// The popup can be closed with back but not by touching outside it.
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(true);

			this.mDialog = mDialog;
			this.mDialog.show();
			_hasPopup = true;
		}

	}

	/*
	 * 保存图片到图库
	 */
	private void saveImageToGallery(ImageView imageView) {
		// Writes "download/downloadBarcode.jpg" on external storage, creating the folder if
		// needed. It then copies the file into MediaStore and broadcasts a scan so the gallery
		// lists it.
		String sdpath = Environment.getExternalStorageDirectory() + "/";
		String fileSavePath = sdpath + "download";
		new File(fileSavePath).mkdirs();
		File file = new File(fileSavePath, "downloadBarcode.jpg");
		saveBitmap(imageView, file.getAbsolutePath());
		try {
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "保存失败!", Toast.LENGTH_SHORT).show();
		}
		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
		Toast.makeText(mContext, "已保存到相册中!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 将ImageView中的bitmap存放在sd卡上
	 * 
	 * @param view
	 * @param filePath
	 */
	public void saveBitmap(ImageView view, String filePath) {
		Drawable drawable = view.getDrawable();
		// An ImageView with no image writes no file.
		if (drawable == null) {
			return;
		}
		File file = new File(filePath);
		if (!file.isDirectory()) {
			try {
				FileOutputStream outStream = new FileOutputStream(file);
				// 本地的有图片的ImageView
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared formatter for the school-bus time check; it produces zero-padded 24-hour times that
	 * between compares as strings.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

	private Thread newstThread;
	/**
	 * Kept between runs; when a later fetch fails, the earlier list is checked again.
	 */
	private LinkedList<NewsInfo> info;

	private Runnable runNews = new Runnable() {// 获取资讯消息线程

		@Override
		public void run() {

			try {
				System.out.println("开始调用了!!!!!!!");
				String jStr = HttpHelper.getServerGetResult(LocalUrl.getNewsPageUrl(1));
				// "[]" means no news and leaves info unchanged.
				if (jStr != null && !jStr.equals("error") && !jStr.equals("[]")) {
					Gson gson = new Gson();
					Type userListType = new TypeToken<LinkedList<NewsInfo>>() {
					}.getType();
					info = gson.fromJson(jStr, userListType);
				}
				boolean bj = false;
				if (info != null && info.size() > 0) {

					// Stops at the first item whose ID NewsService reports as unread and sends 3;
					// if all are read it sends 33. With no list it sends 333, which adhandler has
					// no case for, so nothing changes.
					for (int i = 0; i < info.size(); i++) {
						boolean isread = new NewsService().getRead(A00IndexPageActivity.this, info.get(i).getID());
						if (isread == false) {
							adhandler.sendEmptyMessage(3);
							bj = true;
							break;
						}
					}
					if (bj == false) {
						adhandler.sendEmptyMessage(33);

					}
				} else {
					adhandler.sendEmptyMessage(333);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Handler adhandler = new Handler() {
		// i is the next page the timer will show.
		int i = 0;

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case msgWhat:// viewpage滑动散发的信息
				// With four pages the ticks show pages 0, 1, 2 and 3, then i wraps to 0. Each tick
				// schedules the next, so one chain runs until onPause removes it.
				setAdView(i);
				i++;
				sendEmptyMessageDelayed(msgWhat, delayTime);
				if (i == adPicsLength) {
					i = 0;
				}
				break;
			// Codes 3 and 33 here are separate from the update handler's codes, even where the
			// values match.
			case 3:// 资讯消息+new
				System.out.println("有new！！！！！！！！！！！");
				dataList.get(_MenuZiXunIndex).setIcon(R.drawable.zixun_new);
				indexGridViewAdapter.notifyDataSetChanged();
				break;
			case 33:// 资讯消息-new
				System.out.println("没有了！！！！！！！！！！！");

				dataList.get(_MenuZiXunIndex).setIcon(R.drawable.zixun222);
				indexGridViewAdapter.notifyDataSetChanged();
				break;
			}

		}
	};

}
