/*
 * Builds a sliding-menu shell activity that embeds one child activity inside its content frame
 * through the LocalActivityManager. The launch extra "bj" picks that child, and the top bar adds
 * home, back, ad and "more" popup buttons. A static Handler created in setCallBack is the hub:
 * background threads for the version check, the news fetch and the suggestion sync post message
 * codes to it, and it updates views or shows dialogs on the main thread. onCreate must create that
 * handler before anything posts to it, and every onResume posts the news and suggestion messages
 * again.
 */
package com.example.hisenses;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingMenuView;
import com.baidu.mobstat.StatService;
import com.e2future.widget.MarqueeTextView;
import com.example.hisenses.adapter.MenuAdapter;
import com.example.info.CycleInfo;
import com.example.info.FeedBInfo;
import com.example.info.ICInfo;
import com.example.info.MenuInfo;
import com.example.info.MenuInfo.KeyValue;
import com.example.info.NewsInfo;
import com.example.info.StaInfo;
import com.example.info.UpdateInfo;
import com.example.tools.Bimp;
import com.example.tools.FileTool;
import com.example.tools.FileUtils;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.TimeJiSuan;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主要功能介绍<br>
 * 新闻轮播条<br>
 * 版本检测更新<br>
 * 检测投诉建议<br>
 */
@SuppressWarnings({ "unused", "rawtypes","unchecked", "deprecation"})
public class SlidingMenuLeftActivity extends ActivityGroup {
	
	/*** PopupWindow对象 */
	private PopupWindow popupWindow;
	//设置新闻轮播条开关
	private M00_BMapApiDemoApp appState;
	private LayoutInflater mInflater = null;
	private AbSlidingMenuView mAbSlidingView = null;
	private FrameLayout container = null;
	private FrameLayout leftmune = null;// 添加左侧菜单
	private ListView listMenu = null;
	// Holds exactly one entry, built by LoadMenu from the launch extra; the item-click listener
	// walks it and compares each index with the clicked row id.
	private List<MenuInfo> objList = new ArrayList<MenuInfo>();
	private MenuAdapter menuAdapter;
	private MenuInfo key;

	private TextView tv_Title;// 顶部标题

	/*** 跑马灯组件 */
	private MarqueeTextView tv_News;
	/*** 百度搜索数据变量 */
	public static String SearchAnnotationTitle="";

	public static boolean isActivityNow=false;//页面生命周期标志

	// Set to true by the handler's JSON_GET and 3 cases whenever the parsed UpdateInfo carries a
	// non-null edition description.
	public static boolean isHaveNewVersion=false;//有没有新版本
	/*** 新闻轮播条信息容器 */
	private LinkedList<NewsInfo> info;
	private LinkedList<NewsInfo> info1;
	private int selectIndex;

	/*** 点击线换乘查询后，最新的线路信息容器 */
	public static LinkedList<CycleInfo> cycs;
	/*** 点击站点换乘查询后，最新的要换乘的站点集合 */
	public static LinkedList<StaInfo> stas;
	/*** 点击获取周边本周边发起地图之后，新地图标记的坐标点 */
	public static Point mmPoint;


	/*** 站点查询出发点第一次被传直值时，infos已赋值 */
	public static boolean firstOPEN=true;
	/*** 车辆查询后，得到的车辆信息 */
	public static LinkedList<ICInfo> ics;

	/*** 版本更新接口返回的json */
	private String jStr;
	private static String mAppPath = null;
	private static String mAppName = null;
	private static int mDensityDpi = 0;

	// Message code for a version check started by tapping the version label (type "2"); the
	// start-up check (type "1") posts code 3 instead.
	private static final int JSON_GET =6;

	private String version,versionName;
	private  String myUUID;

	private SharedPreferences sharedPreferences_default;
	private SharedPreferences sharedPreferences_flashTime;

	// Static and replaced on every setCallBack call, so it points at the handler of the most
	// recently created instance.
	public static Handler handler =null;
	private ImageView leftMenu;
	private ImageView moreBtn;// 更多图标
	public static double mlon = LocalUrl.lon;
	public static double mlat = LocalUrl.lat;
	private TextView tv_version;
	private TextView txt_home;
	private Thread updateThread,newstThread;

	// Message code whose obj is a String shown as a short toast.
	private static final int TUSI = 7;
	public static final String KEY = "YOUR_APP_KEY";


	// The order of calls matters: setCallBack runs first so the handler exists before getJstr's
	// thread posts to it. LoadSlidingView must inflate the layouts before LoadMenu finds list_menu
	// and LoadContent uses container. SetClickEvent must bind tv_version before getJstr writes to
	// it. Any exception is logged and swallowed, leaving the screen partly built.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mInflater= LayoutInflater.from(this);
			appState=(M00_BMapApiDemoApp) this.getApplicationContext();
			((M00_BMapApiDemoApp) getApplicationContext()).addActivity(this);
			setCallBack();
			LoadSlidingView();
			LoadMenu();
			SetClickEvent();
			this.myUUID=Utils.getMyUUID(this);
			isActivityNow=true;
			getJstr("1");
		} catch (Exception ew) {
			Log.e("ERROR", "ERROR IN CODE: " + ew.toString());
			ew.printStackTrace();
		}
	}
	/**
	 * 侧滑控件初始化
	 * 
	 */
	private void LoadSlidingView() {
		// Both children fill the sliding view; the left menu layout is added first and the main
		// content layout second.
		LinearLayout.LayoutParams layoutParamsFF = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mAbSlidingView = new AbSlidingMenuView(this);
		mAbSlidingView.setLayoutParams(layoutParamsFF);
		//添加左边view
		View leftView = mInflater.inflate(R.layout.sliding_menu_menu, null);
		mAbSlidingView.addView(leftView, layoutParamsFF);

		//添加主要view
		View mainView = mInflater.inflate(R.layout.sliding_menu_content, null);
		container = (FrameLayout) mainView.findViewById(R.id.frame);
		mAbSlidingView.addView(mainView, layoutParamsFF);

		setContentView(mAbSlidingView);

		//为menu添加事件
		mAbSlidingView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Any touch reaching the sliding view itself closes the menu and is consumed by
				// returning true.
				mAbSlidingView.close();
				return true;
			}
		});
	}

	// Reads "bj" (default 0) to build the single menu entry; values with no case leave the entry's
	// name and key unset.
	private void LoadMenu() {
		int bj = getIntent().getIntExtra("bj", 0);
		MenuInfo info = new MenuInfo();
		switch (bj) {
		case 1:
			info.setName("线路查询");
			info.setKey(KeyValue.LINE);
			break;
		case 2:
			info.setName("站点查询");
			info.setKey(KeyValue.STATION);
			break;
		case 3:
			info.setName("车辆查询");
			info.setKey(KeyValue.CHELIANG);
			break;
		case 4:
			info.setName("导乘");
			info.setKey(KeyValue.DAOCHENG);
			break;
		case 5:
			info.setName("周边");
			info.setKey(KeyValue.ZHOUBIAN);
			break;
		case 6:
			info.setName("资讯消息");
			info.setKey(KeyValue.ZIXUN);
			break;
		case 7:
			info.setName("我的收藏");
			info.setKey(KeyValue.SHOUCANG);
			break;
		case 8:
			info.setName("寻物启事");
			info.setKey(KeyValue.SHIWUZHAOLING);
			break;
		case 9:
			info.setName("意见反馈");
			info.setKey(KeyValue.YIJIANFANKUI);
			break;
		case 10:
			info.setName("设置");
			info.setKey(KeyValue.SHEZHI);
			break;
		case 11:
			info.setName("版本更新");
			info.setKey(KeyValue.GENGXIN);
			break;
		case 20:
			info.setName("IC卡充值");
			info.setKey(KeyValue.ICCARD);
		default:
			break;
		}

		objList.add(info);
		listMenu = (ListView) this.findViewById(R.id.list_menu);
		menuAdapter = new MenuAdapter(SlidingMenuLeftActivity.this, objList,
				R.layout.left);
		listMenu.setAdapter(menuAdapter);
		listMenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are acted on only while getScreenState() returns 1; in any other state
				// they are ignored.
				if (mAbSlidingView.getScreenState() == 1) {
					for (int i = 0; i < objList.size(); i++) {
						// The row whose index equals the clicked id is marked selected and
						// reloaded; every other row is deselected, then the adapter redraws. With
						// one entry, clicking id 0 reloads that entry.
						if (i == id) {
							objList.get(i).setSelect(true);
							LoadContent(objList.get(i));
						}
						else {
							objList.get(i).setSelect(false);
						}
					}
					menuAdapter.notifyDataSetChanged();
				} else {

					return;
				}
			}
		});

		// 默认加载第一个内容视图
		LoadContent(info);
	}

	@Override
	protected void onStop(){
		System.out.println("进来stop了啦");
		super.onStop();
	}

	// Maps the entry's key to a child activity class, clears the frame so only one child view
	// shows, and embeds the child's decor view.
	private void LoadContent(MenuInfo info) {
		KeyValue value = info.getKey();
		tv_Title = (TextView) this.findViewById(R.id.tv_Title);
		tv_Title.setText(info.getName());
		container.removeAllViews();
		Intent intent = new Intent();
		if(value==KeyValue.LINE){
			intent.setClass(this, A01_TransitActivity.class);
		}else if(value==KeyValue.STATION){
			intent.setClass(this, A09_TransitStationActivity.class);
		}else if(value == KeyValue.CHELIANG){
			intent.setClass(this, A11BusStationActivity.class);
		}else if(value==KeyValue.DAOCHENG){
			intent.setClass(this,DaoChengActivity.class);
		}else if(value==KeyValue.ZHOUBIAN){
			intent.setClass(this, C01_StartMapActivity.class);
			// When the launching intent carries bj2 = 77, the map child receives the caller's
			// latitude, longitude and station name; missing doubles arrive as 0.
			if(this.getIntent().getIntExtra("bj2",0)==77){
				intent.putExtra("bj2", 77);
				intent.putExtra("latitude", this.getIntent().getDoubleExtra("latitude", 0));
				intent.putExtra("longitude", this.getIntent().getDoubleExtra("longitude", 0));
				intent.putExtra("StationName", this.getIntent().getStringExtra("StationName"));
			}
		}else if(value==KeyValue.ZIXUN){
			intent.setClass(this, D03_PushActivity.class);
		}else if(value==KeyValue.SHOUCANG){
			intent.setClass(this,D04_FavoritesActivity.class);
		}else if(value==KeyValue.SHIWUZHAOLING){
			intent.setClass(this,D02_LostActivity.class);
		}else if(value==KeyValue.YIJIANFANKUI){
			intent.setClass(this,D09_SuggestActivity.class);
		}else if(value==KeyValue.SHEZHI){
			intent.setClass(this,D06_SettingActivity.class);
		} else if(value==KeyValue.ICCARD){
			// The IC-card entry reuses the map activity and marks it with ic_card = 888.
			intent.setClass(this, C01_StartMapActivity.class);
			intent.putExtra("ic_card", 888);
		}

		// 将子活动的视图加入容器
		container.addView(getLocalActivityManager().startActivity("00",intent).getDecorView());
		// These posts come after startActivity, because the child's static handler is used right
		// after the child is started; codes 11 and 12 go to the line and station screens.
		if(value==KeyValue.LINE){
			A01_TransitActivity.handler.sendEmptyMessage(11);
		}else if(value==KeyValue.STATION){
			A09_TransitStationActivity.handler.sendEmptyMessage(12);
		}
		mAbSlidingView.close();
	}

	// Binds the top-bar views; iv_close and show_ad are fields declared further down the class.
	private void SetClickEvent() {
		iv_close = (ImageView) this.findViewById(R.id.iv_close);
		tv_version=(TextView) this.findViewById(R.id.tv_version);
		tv_version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getJstr("2");
			}
		});
		show_ad=(ImageView) this.findViewById(R.id.show_ad);
		moreBtn=(ImageView) this.findViewById(R.id.moreBtn);
		leftMenu=(ImageView) this.findViewById(R.id.leftMenu);
		txt_home=(TextView) this.findViewById(R.id.txt_home);
		txt_home.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(SlidingMenuLeftActivity.this,A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});

		show_ad.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(SlidingMenuLeftActivity.this, M01_StartActivity.class);
				intent.putExtra("show", true);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		});
		leftMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("后退了！！！！！");
				// Before returning to the index page, the back arrow empties the static Bimp image
				// lists, resets Bimp.max and calls FileUtils.deleteDir().
				Bimp.bmp.clear();
				Bimp.paths.clear();
				Bimp.max=0;
				FileUtils.deleteDir();
				Intent intent=new Intent(SlidingMenuLeftActivity.this,A00IndexPageActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing index page
				// instead of stacking a new copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// Closing the news bar also clears the app-wide flag, so LoadNews skips the news on later
		// resumes.
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				LinearLayout llnews = (LinearLayout) findViewById(R.id.llnews);

				if(llnews.getVisibility() == View.VISIBLE){

					llnews.setVisibility(View.GONE);
					//关闭新闻轮播条
					appState.setShowNews(false);

				}
			}
		});

		// 更多的按钮
		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Builds a two-item popup; row id 0 opens settings and any other id opens the
					// information page. Both dismiss popupWindow, which showWindow has already
					// assigned by the time a row is clicked.
					View popView = mInflater.inflate(R.layout.list_pop, null);
					ListView popListView = (ListView)popView.findViewById(R.id.pop_list);
					List<com.ab.global.AbMenuItem> list = new ArrayList<com.ab.global.AbMenuItem>();
					//添加设置
					list.add(new com.ab.global.AbMenuItem("设置"));
					//添加关于
					list.add(new com.ab.global.AbMenuItem("关于"));
					//设置图标
					list.get(0).setIconId(R.drawable.set);
					list.get(1).setIconId(R.drawable.about);
					com.example.hisenses.adapter.ListPopAdapter mListPopAdapter = new com.example.hisenses.adapter.ListPopAdapter(SlidingMenuLeftActivity.this, list, R.layout.list_pop_item);
					popListView.setAdapter(mListPopAdapter);
					// 显示下拉列表
					showWindow(popView);

					//设置点击事件
					popListView.setOnItemClickListener(
							new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if(id == 0){
										Intent intent = new Intent();
										intent.setClass(SlidingMenuLeftActivity.this, D06_SettingActivity.class);
										startActivity(intent);
										popupWindow.dismiss();
									}else{
										Intent intent = new Intent();
										intent.setClass(SlidingMenuLeftActivity.this, D07_InformationActivity.class);
										startActivity(intent);
										popupWindow.dismiss();
									}

								}
							});
				} catch (Exception ew) {
					Log.e("ERROR", "ERROR IN CODE: " + ew.toString());
					ew.printStackTrace();
				}
			}
		});
	}
	/**
	 * 创建一个PopuWindow对象<br>
	 * @param view<br>
	 */
	public void showWindow(View view) {
		//使用自适应的宽度、高度,显示在下边
		showWindow(moreBtn, view, true);
	}
	private RelativeLayout Menu;
	private ImageView iv_close;
	/**
	 * 显示下拉列表<br>
	 * @param parent 需要定位的位置<br>
	 * @param view PopupWindow加载的布局<br>
	 * @param offsetMode 宽度模式<br>
	 */
	public void showWindow(View parent, View view, boolean offsetMode) {
		// 获取自身的长宽高
		com.ab.util.AbViewUtil.measureView(view);
		// Menu is looked up here because its measured height sets the vertical offset of the
		// popup.
		Menu=(RelativeLayout)this.findViewById(R.id.Menu);
		int popupWidth=parent.getMeasuredWidth();

		//要显示的下拉窗MarginTop
		int marginTop=(Menu.getMeasuredHeight()-parent.getMeasuredHeight())/2;

		// The width is the larger of the popup's and the anchor's measured widths; offsetMode then
		// adds 10, e.g. anchor 48 and popup 200 give 210.
		popupWidth=view.getMeasuredWidth()>parent.getMeasuredWidth() ?view.getMeasuredWidth():popupWidth;

		if(offsetMode){
			popupWindow = new PopupWindow(view,popupWidth+10, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		}else{
			popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, with outside touch enabled, a touch outside the
		// popup dismisses it.
		ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.transparent));
		popupWindow.setBackgroundDrawable(dw);
		//显示窗口
		popupWindow.showAsDropDown(parent, 0, marginTop+2);
	}
	private ImageView show_ad;
	// Type "1" is the silent start-up check and "2" the check the user taps for. The installed
	// versionName is read and shown, then a thread queries the server. If the package lookup
	// throws NameNotFoundException, the exception is swallowed and no thread starts.
	private void getJstr(final String type){
		boolean isyanzheng=false;
		try{
		if("1".equals(type)){
			isyanzheng=true;
		}
		PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		versionName = pi.versionName;
		tv_version.setText("版本号："+versionName);

			updateThread =new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						jStr = HttpHelper.getServerGetResult(LocalUrl
								.getUpdateAndroidUrl(versionName, 550081));

						Log.v("json", jStr);
						// A result of "error" or empty posts the TUSI toast. A null result throws
						// in Log.v and reaches the catch, which posts the same toast.
						if(!jStr.equals("error")&&!jStr.equals("")){
							Gson gson = new Gson();
							// versioninfo is written on this background thread and read by the
							// handler only after the matching message arrives.
							versioninfo = gson.fromJson(jStr, UpdateInfo.class);
							jStr = null;
							// The start-up check posts 3 only when there is an edition
							// description; a user check always posts JSON_GET and lets the handler
							// choose the dialog.
							if("1".equals(type)){
								if(versioninfo.getEditionExp()!=null){
									handler.sendEmptyMessage(3);
								}
							}else{
								handler.sendEmptyMessage(JSON_GET);
							}
						}else{
							Message msg = new Message();
							msg.what = TUSI;
							msg.obj = "版本信息获取失败";
							handler.sendMessage(msg);
							return ;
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
		}catch (NameNotFoundException e) {
		}
	}


	@Override
	protected void onPause() {
		// Clearing isRun makes message 5 skip the suggestion thread while the activity is paused.
		this.isRun=false;
		StatService.onPause(this);
		super.onPause();
	}

	private UpdateInfo versioninfo;

	@Override
	protected void onResume() {
		// isRun is set before message 5 is queued, so the suggestion check runs on each resume.
		this.isRun=true;

		LoadNews();

		handler.sendEmptyMessage(5);

		// 客户端注册
		Utils.ClientRegister(this);
		
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * 加载新闻消息
	 */
	private void LoadNews(){
		// Message 1 (show the bar) is queued before message 0 (start the fetch), so the bar is
		// visible before titles arrive.
		if(appState.isShowNews()){
			//设置新闻轮播条显示
			handler.sendEmptyMessage(1);
			//加载新闻资讯信息
			handler.sendEmptyMessage(0);
			
		}
	}


	private int i=0;

	private boolean isRun=true;

	// Reads the cached feedback list from the file "Suggest" and fetches the server list for this
	// device's UUID. The raw server JSON is saved only when it has more entries than the cache: a
	// cache of 3 and a server list of 5 saves it, while "[]" is never parsed or saved. Any
	// exception is silently dropped.
	private Runnable suggestrun=new Runnable() {
		@Override
		public void run() {

			try {
				String savedJson = FileTool.read(SlidingMenuLeftActivity.this,"Suggest");
				Gson gson1=new Gson();
				Type listType1=new TypeToken<LinkedList<FeedBInfo>>(){}.getType();
				List<FeedBInfo> savedInfos=new ArrayList<FeedBInfo>();
				if(savedJson!=null && !savedJson.equals("")){
					savedInfos=gson1.fromJson(savedJson, listType1);
				}
				Gson gson=new Gson();
				String jstr =HttpHelper.getServerGetResult(LocalUrl.getSuggestInfo(myUUID));
				if(!"[]".equals(jstr)){
					Type listType=new TypeToken<LinkedList<FeedBInfo>>(){}.getType();
					List<FeedBInfo> infos=gson.fromJson(jstr, listType);

					if(infos.size()>savedInfos.size()){
						FileTool.save(SlidingMenuLeftActivity.this, "Suggest", jstr);
					}
				}

			} catch (Exception e) {
			}
		}
	};

	// Only the positive button acts: it sets the app's AllRoute_GOT flag and then ends the process
	// with System.exit(0).
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
					app.setAllRoute_GOT(true);
					System.exit(0);
					break;

			}
		}
	};

	
	// The positive button opens the suggestion screen; other buttons only close the dialog.
	DialogInterface.OnClickListener messageboxlistener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent();
			    intent.setClass(SlidingMenuLeftActivity.this,D09_SuggestActivity.class);
			    startActivity(intent);
				break;
			
			}
		}
	};
	
	
	// new Handler() binds to the looper of the calling thread, the main thread in onCreate, so
	// every case below may touch views. tv_News is looked up again on each message.
	private void setCallBack() {

		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				tv_News=(MarqueeTextView) findViewById(R.id.tv_News);
				// 执行父类的handler
				super.handleMessage(msg);
				switch (msg.what) {
				case JSON_GET:
					// A non-null edition description means a newer build exists; otherwise an
					// alert reports that the current version is already the latest.
					if (versioninfo.getEditionExp() != null) {
						isHaveNewVersion=true;
						dialog();
					} else {
						new AlertDialog.Builder(SlidingMenuLeftActivity.this)
								.setTitle("提示")
								.setMessage("版本号："+versionName+"，已是最新版本，无需更新")
								.setPositiveButton("确定", null)
								.show();
					}
					break;

				case 3:


					isHaveNewVersion=true;
					// 每天只提示一次
					if(TimeJiSuan.isNewDay(getApplicationContext())){
						dialog();
					}
					break;

				case 5:
					// Checks isRun here, so a message queued just before onPause does not start
					// the thread.
					if(isRun){
						new Thread(suggestrun).start();
					}
					break;
				case 0:// 加载新闻资讯信息
					newstThread = new Thread(new Runnable() {
						public void run() {
							try {
								// Parses page 1 of the news into info and posts 2; on any failure
								// info keeps its old value and no 2 is posted.
								info = new Gson().fromJson(HttpHelper.getServerGetResult(LocalUrl.getNewsPageUrl(1)), new TypeToken<LinkedList<NewsInfo>>() {}.getType());
								handler.sendEmptyMessage(2);
							} catch (Exception e) {
							}
						}
					});
					newstThread.start();
					break;
				case 1:// 设置新闻轮播条显示
					findViewById(R.id.llnews).setVisibility(View.VISIBLE);
					break;
				case 2:// 新闻标题放入轮播条
					if (info == null) break;// handler是静态的：消息可能来自前一个实例的线程
					String titles = "";
					// Titles are joined, each followed by four spaces, e.g. "A    B    ", so the
					// marquee scrolls them as one line.
					for (NewsInfo n : info) titles += n.getTitle() + "    ";
					tv_News.setText(titles);
					break;
				case TUSI:
					T.showShort(SlidingMenuLeftActivity.this, (String) msg.obj);
					break;
				}
			}
		};
	}
	
	
	// Builds the update prompt from versioninfo, which must already be parsed; it is only called
	// from the handler after a successful fetch. "更新" opens getUrlStr() through an ACTION_VIEW
	// intent.
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否更新？"+"\n"+versioninfo.getEditionExp());
		builder.setTitle("(当前版本号:"+versionName+"\n"+"最新版本号:"+versioninfo.getEditionNum());
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Uri uri=Uri.parse(versioninfo.getUrlStr());
				Intent intent=new Intent("android.intent.action.VIEW",uri);
				startActivity(intent);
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
}
