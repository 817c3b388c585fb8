/*
 * Runs a station search screen. Each edit of the station field starts a background HTTP lookup of
 * similar stations near a coordinate. The JSON reply is parsed with Gson and passed to the UI
 * thread through a static Handler, which fills the result list. Picking a station, by tapping a
 * row or by pressing search to take the first match, writes a history row to the local database
 * and opens StationInfoActivity. Beneath the search box, a two-tab view of favourites and history
 * is loaded from the database and reloaded after each pause. Voice input fills the same field, so
 * it triggers the same search.
 */
package com.example.hisenses;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.global.AbMenuItem;
import com.ab.util.AbViewUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.android.voice.AudioFileThread;
import com.baidu.android.voice.AudioRecordThread;
import com.baidu.mobstat.StatService;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.e2future.widget.MarqueeTextView;
import com.example.hisenses.adapter.ListPopAdapter;
import com.example.info.AllRouteDataInfo;
import com.example.info.AllRouteInfo;
import com.example.info.RouteStationSQL;
import com.example.info.SimilarStationInfo;
import com.example.tools.HttpHelper;
import com.example.tools.ListAdapter;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.StationListAdapter;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Clicks from the voice, search and QR buttons arrive through this class's onClick; onTouch always
 * returns false, so touches it receives are never consumed.
 */
public class A09_TransitStationActivity extends AbActivity implements View.OnClickListener, View.OnTouchListener {
	
	private float downX;	//触摸坐标
	private float upX;
	private boolean isStationEditVis = false;
	
	private ImageView qrCodeButton; 
	private AbSlidingTabView mAbSlidingTabView;
	private ImageView searchStationButton;
	private ImageView voiceButton;

	private LinearLayout busLayout;
	private LinearLayout routeLayout;
	private LinearLayout stationLayout;

	private ListView searchStationList;
	private StationListAdapter sadapter;
	
	/**
	 * Written by the search worker thread and read on the UI thread by the handler and the search
	 * button; the button always uses element 0 of the latest list.
	 */
	private List<SimilarStationInfo> SimilarStationInfoList;
	
	private EditText bStation;
	private Button curDel_btn;
	
	
	/**
	 * Both lists are reread from the database by setList and also stored on the application
	 * object.
	 */
	private ArrayList<RouteStationSQL> historyList;
	private ArrayList<RouteStationSQL> favoriteList;
	
	private TextView tv_Title;
	private TextView txt_home;
	private ImageView moreBtn;
	private ImageView leftMenu;
	private PopupWindow popupWindow;
	private RelativeLayout Menu;
	private ListAdapter adapter ;

	
	private Intent intent;
	
	private String StjStr;
	private String jStr;
	private AllRouteDataInfo AllRouteList;
	ArrayList<AllRouteInfo> routeList;
	private SharedPreferences sharedPreferences;

	
	//语音识别
	/** 语音默认全局跳转标示，1表示默认，2表示站点语音输入. */
	private static int voiceType = 1;
	/**
	 * Created lazily on the first voice-button click and reused for every later click; onDestroy
	 * dismisses it.
	 */
	private BaiduASRDigitalDialog mDialog = null;
	
	private DialogRecognitionListener mRecognitionListener;
	private VoiceRecognitionClient mClient;
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	
	
	/**
	 * Set by the recognition status listener while speech is being captured; it keeps the volume
	 * poller running and lets onPause stop recognition.
	 */
	private boolean isRecognition = false;
	
	private static final int POWER_UPDATE_INTERVAL = 100;
	private Runnable mUpdateVolume = new UpdateVolum();
	
	/**
	 * Polls the recognizer's current level every POWER_UPDATE_INTERVAL milliseconds (100) while
	 * isRecognition is true. Removing pending callbacks before reposting keeps at most one copy
	 * scheduled; once the flag is false the chain stops at the next run.
	 */
	class UpdateVolum implements Runnable {
		@Override
		public void run() {
			if(isRecognition)
			{
				VoiceRecognitionClient.getInstance(A09_TransitStationActivity.this).getCurrentDBLevelMeter();
				handler.removeCallbacks(mUpdateVolume);
				handler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
			}
		}
	}
	

	/**
	 * The call order matters: initUI binds the views that setListener and chooseWhat use, and
	 * initCallBack must create the handler before chooseWhat calls setList, which sends a handler
	 * message. Any exception in the sequence is only logged, leaving the screen partly set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setAbContentView(R.layout.activity_transit);

			mAbTitleBar=this.getTitleBar();
			initUI();


	        sharedPreferences = getSharedPreferences("Time", Context.MODE_PRIVATE);
			
			//初始化回调函数
			initCallBack();
			//设置监听器
			setListener();

			//部分组件赋初值
			chooseWhat();
			
			mAbTitleBar.setVisibility(View.GONE);
			
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
		    e.printStackTrace();
		}
	}

	//动态加入导航栏
	private void LoadSlidingTab(String category){
		//清空slidingTabView中所有的fragment和 view
		mAbSlidingTabView.removeAllItemViews();
		//预加载数量
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(0);

		List<Fragment> mFragments = new ArrayList<Fragment>();
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("收藏信息");
		tabTexts.add("历史信息");
		//tab选项赋值并赋予fragment
		for (int i = 0; i < 2; i++) {
			S01_ListFragment page = new S01_ListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			bundle.putString("category", category);

			page.setArguments(bundle);
			mFragments.add(page);
		}

		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tabs_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);

		mAbSlidingTabView.addItemViews(tabTexts, mFragments);

		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);

	}
	// 读取中心地址
			private String wordString;
			/**
			 * When both coordinates are still 0, the worker fills them once from LocalUrl. Later
			 * searches reuse those values.
			 */
			private double latitude=0;
			private double longitude=0;
			/**
			 * Starts a new thread for each call, because the HTTP request cannot run on the UI
			 * thread. Results come back only as handler messages: "[]" sends NULL, "error" or an
			 * empty reply sends ERROR, and anything else is parsed and sends REF_SEARCH_ST_LIST.
			 * Any exception, such as a null reply failing on equals, also sends ERROR.
			 */
			private void getStJStr() {
				filterThread = new Thread(
						new Runnable() {
							@Override
							public void run() {
								try
								{
									// LocalUrl stores the coordinates scaled by 100000; for
									// example, a stored 2658000 becomes 26.58.
									if (longitude==0&&latitude==0) {
										latitude=LocalUrl.lat/100000.0;
										longitude=LocalUrl.lon/100000.0;
										}
									String StjStr = HttpHelper
										.getServerGetResult(LocalUrl
												.getStaUrl(longitude, latitude, wordString));
									System.out.println("地址7："
											+ LocalUrl
													.getStaUrl(longitude, latitude, wordString));
									System.out.println("返回的值" + StjStr);
									Log.v("json", StjStr);
									// A non-empty earlier result list is replaced by an empty one
									// first. After a "[]" or error reply, the search button then
									// finds no match and shows its no-station message instead of
									// opening an old station.
									if (SimilarStationInfoList != null && SimilarStationInfoList.size() > 0) {
										SimilarStationInfoList = new ArrayList<SimilarStationInfo>();
									}
									if (StjStr.equals("[]")) {
										handler.sendEmptyMessage(NULL);
									} else if (StjStr.equals("error") || StjStr.equals("")) {
										handler.sendEmptyMessage(ERROR);
									} else {
										Gson gson = new Gson();
										// A TypeToken is needed so Gson knows the element type of
										// the generic list; the parsed LinkedList replaces the
										// field that the UI thread reads.
										Type stringListType = new TypeToken<LinkedList<SimilarStationInfo>>() {
										}.getType();
										SimilarStationInfoList = new ArrayList<SimilarStationInfo>();
										SimilarStationInfoList = gson.fromJson(
												StjStr, stringListType);
										StjStr = null;
										handler.sendEmptyMessage(REF_SEARCH_ST_LIST);
									}
								}catch(Exception e)
								{
									handler.sendEmptyMessage(ERROR);
								}

							}
						});
				filterThread.start();

			}	
	/**
	 * Reassigned by every getStJStr call; only the most recently started thread is referenced.
	 */
	private Thread filterThread;
	private Thread busListThread;


	/** 搜索文本结果. */
	private static final int REF_STATION = 2;
	private static final int ERROR=3;
	//搜索列表更新
    private static final int REF_SEARCH_LIST = 4;
    private static final int SET_SEARCH_ADAPTER = 5;
    private static final int REFRESH_ADAPTER = 6;
    private static final int REF_SEARCH_ST_LIST = 7;
    private static final int NULL = 4;
    private static final int Write_And_Json= 3;
    

    /**
     * Static so the worker thread can post to it. It is created on the UI thread in onCreate, so
     * handleMessage always runs on the main thread.
     */
    public static Handler handler;
	/**
	 * Must run before setList or getStJStr, since both send through this handler.
	 */
	private void initCallBack() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) { // 定义一个Handler，用于处理下载线程与UI间通讯
				switch (msg.what) {
				case REF_STATION:
					LoadSlidingTab("s");
					break;
				// A new adapter and click listener are built for every reply, so the list always
				// shows the latest results.
				case REF_SEARCH_ST_LIST:
					searchStationList.setVisibility(View.VISIBLE);
					sadapter = new StationListAdapter(
							A09_TransitStationActivity.this);
					sadapter.setInfoList(SimilarStationInfoList);
					searchStationList.setAdapter(sadapter);
					searchStationList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									bStation.setText("");
									searchStationList.setVisibility(View.GONE);
									// The station ID, name and memo are read back from the tapped
									// row's views. The memo text is removed from the displayed
									// name: for example, a name "Central (north)" with memo
									// "(north)" becomes "Central ".
									String key = ((TextView) view.findViewById(R.id.number)).getText().toString();
									String name = ((MarqueeTextView)view.findViewById(R.id.name)).getText().toString();
									String memo=((TextView)view.findViewById(R.id.memo)).getText().toString();
									name=name.replace(memo, "");
									//插入历史查询
									ContentValues cv = new ContentValues();
									cv.put("key2", key);
									cv.put("key1", "s");
									cv.put("key3", name);
									cv.put("key4", memo);


									// Deleting any earlier history row for this station key before
									// the insert keeps one history entry per station, with the
									// newest one written last.
									RWDBtool.del_repeatHistory(A09_TransitStationActivity.this, "historySearch","s", key);
									RWDBtool.writeInDB(A09_TransitStationActivity.this, "historySearch",cv);
									intent = new Intent();
									intent.setClass(A09_TransitStationActivity.this,StationInfoActivity.class);
									intent.putExtra("StationID",key);
									intent.putExtra("Memo",memo);
									// Flags StationInfoActivity that it was opened from this
									// search screen.
									intent.putExtra("DianZhanXuFanHui",true);  //过度页面的辅助函数
									startActivity(intent);
								}
							});

					break;
				case ERROR:
					searchStationList.setVisibility(View.GONE);
					T.showLong(getApplicationContext(), "网络出错了！");
					break;
				case NULL:
					searchStationList.setVisibility(View.GONE);
					T.showLong(getApplicationContext(), "无相关站点！");
					break;
				}
				super.handleMessage(msg);
			}

		};
	}


	
	/**
	 * reload=true sends REF_STATION, which rebuilds the tabs through LoadSlidingTab. reload=false
	 * sends REF_STATION_REFRESH, which the REF_STATION case does not handle, so the tabs are not
	 * rebuilt. Both paths first refresh the favourite and history lists from the database.
	 */
	private void setList(boolean reload){
		//station
		favoriteList = RWDBtool.readDB_RouteStationSQL(A09_TransitStationActivity.this,"FavouriteRouteStation1","-1");
		 historyList = RWDBtool.readDB_RouteStationTruckHistory(A09_TransitStationActivity.this, "historySearch","s");
		//放于全局变量中
		M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) A09_TransitStationActivity.this.getApplicationContext();
		app.setHistoryList(historyList);
		app.setFavoriteList(favoriteList);
		if(reload)
		{
			handler.sendEmptyMessage(REF_STATION);
		}else
			handler.sendEmptyMessage(REF_STATION_REFRESH);
	}
	
	//重新读取信息，更新fragment的标志位
	private static final int INIT = 0;
	/**
	 * Sent by setList(false) from onResume after a pause, instead of REF_STATION.
	 */
	private static final int REF_STATION_REFRESH = 1;

	private void setListener() {
		
		// EditBegin添加监听事件
		bStation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty field hides the result list without a network call; any other edit,
				// including text set by voice input, starts a new lookup with the full text.
				if (bStation.getText().toString()
						.equals(""))
				{

					searchStationList.setVisibility(View.GONE);

				} else {
					wordString = bStation.getText().toString();
					getStJStr();
				}
			}
		});
	

	}



	/**
	 * Switches on resultCode, not requestCode. A result of 2122, such as one from the QR scanner
	 * started with request 1, opens the returned StationID with RouteID "-1".
	 */
	@Override 
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		switch(resultCode){
			case 2122:
				intent = new Intent();
				intent.putExtra("RouteID","-1");
				intent.putExtra("StationID",data.getStringExtra("StationID"));
				intent.setClass(A09_TransitStationActivity.this, StationInfoActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	private void initUI() {
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		qrCodeButton = (ImageView)findViewById(R.id.erwei_sreach_on_poi);
		qrCodeButton.setOnClickListener(this);
		searchStationButton = (ImageView)findViewById(R.id.searchStationline);
		searchStationButton.setOnClickListener(this);
		voiceButton = (ImageView)findViewById(R.id.searchStationlineVoice);
		voiceButton.setOnClickListener(this);
		bStation = (EditText)findViewById(R.id.begin_station);

		routeLayout = (LinearLayout)findViewById(R.id.route_edit_layout);
		stationLayout = (LinearLayout)findViewById(R.id.station_edit_layout);
		busLayout = (LinearLayout)findViewById(R.id.bus_edit_layout);
		
		searchStationList = (ListView)findViewById(R.id.list_searchStation);
		
		tv_Title=(TextView)findViewById(R.id.tv_Title);
		//更改标题
		String title=getIntent().getStringExtra("title");
		tv_Title.setText(title);
		moreBtn=(ImageView)findViewById(R.id.moreBtn);
		leftMenu=(ImageView)findViewById(R.id.leftMenu);
		
		txt_home = (TextView)findViewById(R.id.txt_home);
		// Both the left menu icon and the home text reopen the index page with
		// FLAG_ACTIVITY_CLEAR_TOP, then finish this activity.
		leftMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A09_TransitStationActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);//打开首页
				finish();
				
			}
		});
		txt_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(A09_TransitStationActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);//打开首页
				finish();
			}
		});
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					View popView = mInflater.inflate(
							R.layout.list_pop, null);
					ListView popListView = (ListView) popView.findViewById(R.id.pop_list);
					
					List<AbMenuItem> list = new ArrayList<AbMenuItem>();
					list.add(new AbMenuItem("设置"));
					list.add(new AbMenuItem("关于"));
					list.get(0).setIconId(R.drawable.set);
					list.get(1).setIconId(R.drawable.about);
					ListPopAdapter mListPopAdapter = new ListPopAdapter(A09_TransitStationActivity.this, list,
							R.layout.list_pop_item);
					popListView.setAdapter(mListPopAdapter);
					showWindow(popView);
					
					popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The row id is used as the menu index: 0 opens settings and any other
							// row opens the information page.
							if(id==0)
							{
								Intent intent = new Intent();
								intent.setClass(A09_TransitStationActivity.this,
										D06_SettingActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							}else
							{
								Intent intent = new Intent();
								intent.setClass(A09_TransitStationActivity.this,
										D07_InformationActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							}
						}
					});
					
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});
		
		
		// The client is set up with the same keys the dialog receives, but only the dialog's
		// listener below delivers results to the search field.
		mClient = VoiceRecognitionClient.getInstance(this);
		mClient.setTokenApis(API_KEY, SECRET_KEY);
		mRecognitionListener = new DialogRecognitionListener() {

			@Override
			public void onResults(Bundle results) {
				// Only the first recognition candidate is used. With voiceType 2 it is converted
				// and written into the search field, which fires the TextWatcher and starts a
				// search.
				ArrayList<String> rs = results != null ? results
						.getStringArrayList("results_recognition") : null;
				if (rs != null && rs.size() > 0) {
					switch(voiceType)		//语音跳转语句
					{
						case 1:
							break;
						case 2:
							bStation.setText(convertTextToNum(rs.get(0)));
							break;
					}
					
				}
			}

		};
	}
	// 弹出菜单的显示方法
	public void showWindow(View view) {
		showWindow(moreBtn, view, true);
	}

	// 弹出菜单的显示方法
	public void showWindow(View parent, View view, boolean isShowDown) {
		AbViewUtil.measureView(view);
		Menu = (RelativeLayout)findViewById(R.id.Menu);
		int popWidth = parent.getMeasuredWidth();
		int popMargin=(Menu.getMeasuredHeight()-parent.getMeasuredHeight())/2;
		if (view.getMeasuredWidth() > parent.getMeasuredWidth()) {
			popWidth = view.getMeasuredWidth();
		}
		if (isShowDown) {
			popupWindow = new PopupWindow(view, popWidth + 10,
					LayoutParams.WRAP_CONTENT, true);
		} else {
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));

		popupWindow.showAsDropDown(parent, 0,popMargin+2);
	}
	
	private void ClearSearch(){

		bStation.setText("");
		searchStationList.setVisibility(View.GONE);
	}

	/**
	 * Returns false without calling the superclass, so the activity's default key handling is
	 * bypassed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		return false;

	}
	
	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			// Clearing the field first hides the old results. The dialog is built only on the
			// first click, but speech mode, NLU and language are set again before every show.
			case R.id.searchStationlineVoice:
					bStation.setText(null);
					voiceType = 2;
					if (mDialog == null) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						Bundle params = new Bundle();
						params.putString("open_api_key", API_KEY);
						params.putString("open_secret_key",
								SECRET_KEY);
						// The theme value is passed through to the dialog as it stands.
						params.putInt("BaiduASRDigitalDialog_theme",
								16777217);
						mDialog = new BaiduASRDigitalDialog(this, params);
						mDialog.setDialogRecognitionListener(mRecognitionListener);
					}
					mDialog.setSpeechMode(0);
					mDialog.getParams().putBoolean(
							"nlu_enable", false);
					mDialog.getParams().putString(
							"language",
							"cmn-hans-CN");
					mDialog.show();
				break;
			case R.id.searchStationline:
				// Acts only once chooseWhat has shown the station editor. The button then needs
				// non-blank text and a non-empty result list, and it opens the first match with
				// the same history write as tapping a row.
				if (isStationEditVis)
				{
					if(!bStation.getText().toString().trim().equals(""))
					{
						if(SimilarStationInfoList!=null&&SimilarStationInfoList.size()>0)
						{
							bStation.setText("");
							searchStationList.setVisibility(View.GONE);
							String key = SimilarStationInfoList.get(0).getStationID();
							String name = SimilarStationInfoList.get(0).getStationName();
							String memo=SimilarStationInfoList.get(0).getStationMemo();
							name=name.replace(memo, "");
							//插入历史查询
							ContentValues cv = new ContentValues();
							cv.put("key2", key);
							cv.put("key1", "s");
							cv.put("key3", name);
							cv.put("key4", memo);


							RWDBtool.del_repeatHistory(A09_TransitStationActivity.this, "historySearch","s", key);
							RWDBtool.writeInDB(A09_TransitStationActivity.this, "historySearch",cv);
							Intent intent = new Intent();
							intent.setClass(A09_TransitStationActivity.this,StationInfoActivity.class);
							intent.putExtra("StationID",key);
							intent.putExtra("Memo",memo);
							intent.putExtra("DianZhanXuFanHui",true);  //过度页面的辅助函数
							startActivity(intent);

						}else
						{
								T.showLong(getApplicationContext(), "无相关站点！");
						}
					}
					else
					{
						T.showLong(getApplicationContext(), "未输入关键字！");
					}
				}

				break;
				case R.id.erwei_sreach_on_poi:	//二维码扫描
				{
					// Clears the search before scanning so that no stale results remain when the
					// scanner returns.
					ClearSearch();
					Intent intent= new Intent();
					intent.setClass(A09_TransitStationActivity.this,A08_CaptureActivity.class);
					startActivityForResult(intent,1);
					break;
				}

			default:
				break;
			}
			
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
		    e.printStackTrace();
		}
	}

	/**
	 * Shows only the station editor and the QR button, marks the editor visible for the search
	 * button, and loads the tabs with a full rebuild.
	 */
	private void chooseWhat() {
		ClearSearch();
		routeLayout.setVisibility(View.GONE);
		stationLayout.setVisibility(View.VISIBLE);
		isStationEditVis = true;
		busLayout.setVisibility(View.GONE);
		qrCodeButton.setVisibility(View.VISIBLE);
		setList(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a touch-down with no focused view, hides curDel_btn if it has been set.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()==null&&curDel_btn!=null)
				curDel_btn.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity is destroyed keeps its window from outliving
		// the activity.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		// Recognition is stopped only when it is marked as running; isPause tells the next
		// onResume to reread the lists.
		if(isRecognition)
		{
			mClient.stopVoiceRecognition();
		}
		isPause = true;
		
		super.onPause();
	}
	private boolean isPause=false;
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		bStation.clearFocus();
		// The first resume after onCreate skips the reload because onCreate has already loaded the
		// lists; later resumes refresh them without rebuilding the tabs.
		if(isPause)
		{
			isPause = false;
			setList(false);
		}
	}
	
	
	private void resetUI(){
	}
	
	/**
	 * Exits and clears whichever audio threads are set; the null checks make repeated calls
	 * harmless.
	 */
	private void stopRecordThread(){
		if (mAudioRecordThread != null) {
			mAudioRecordThread.exit();
			mAudioRecordThread = null;
		}
		if (mAudioFileThread != null) {
			mAudioFileThread.exit();
			mAudioFileThread = null;
		}
	}
	
	private AudioRecordThread mAudioRecordThread;
	private AudioFileThread mAudioFileThread;
	
	/**
	 * Accepts any object but uses it only when it is a List. Like onResults, it writes the first
	 * entry into the field only when voiceType is 2.
	 */
	private void updateRecognitionResult(Object result) {
		List<String> rs = null;
		if (result != null && result instanceof List) {
			rs = (List<String>) result;
		}
		if (rs != null && rs.size() > 0) {
			switch(voiceType)		//语音跳转语句
			{
				case 1:
					break;
				case 2:
					bStation.setText(convertTextToNum(rs.get(0).toString()));
					break;
			}
		}
	}
	
	/**
	 * Replaces each Chinese digit with its Arabic digit and keeps every other character. "十"
	 * becomes "1" only at index 0 and is dropped elsewhere: "十二" becomes "12", and "三十五" gives
	 * "3", then a skip, then "5", so "35".
	 */
	private String convertTextToNum(String text){
		Map<String,String> map = new HashMap<String, String>(); 
		String result="";
		map.put("一","1"); map.put("二","2"); map.put("三","3"); map.put("四","4"); map.put("五","5");
		map.put("六","6"); map.put("七","7"); map.put("八","8"); map.put("九","9"); map.put("十","1"); 
		for(int i=0;i<text.length();i++)		//循环进行复原 数字
		{
			if(!(i>0&&text.substring(i, i+1).equals("十")))
			{
				Object temp=map.get(text.substring(i, i+1));
				if(temp!=null)
					result+=temp.toString();
				else
					result+=text.substring(i, i+1);
			}
		}
		return result;
	}
	
	/**
	 * Status 0 marks recognition as running and starts the volume poller. Statuses 5 and 10 apply
	 * the recognized result, and only 5 also stops the audio threads and clears the flag. Status
	 * 61440 and any error clear the flag.
	 */
	class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {
		private static final String TAG = "MyVoiceRecogListener";

		@Override
		public void onClientStatusChange(int status, Object obj) {
			switch (status) {
			case 0:
				isRecognition = true;
				handler.removeCallbacks(mUpdateVolume);
				handler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
				break;
				
			case 4:
				stopRecordThread();
				break;
				
			case 5:
				stopRecordThread();
				updateRecognitionResult(obj);
				isRecognition = false;
				resetUI();
				break;
				
			case 10:
				updateRecognitionResult(obj);
				break;
				
			case 11:
				if (obj != null && obj instanceof byte[]) {
					Log.d(TAG, "obj is " + obj);
				}
				break;
			case 61440:
				isRecognition = false;
				resetUI();
				break;
			}
		}

		@Override
		public void onError(int errorType, int errorCode) {
			isRecognition = false;
			resetUI();
			stopRecordThread();
		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {
		}

	}
	
	
}
