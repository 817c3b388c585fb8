/*
 * Lets the user set a trip's start and end points and then opens the transit plan for them. The
 * holders m1 and m2 back the two text fields, edit01 and edit02. A text watcher clears a holder
 * when its field's text stops matching the holder's name, and starts a worker-thread station
 * lookup. The lookup's matches come back through the handler into a suggestion list. Points can
 * also come from the picker dialog, activity results, voice input, the current location or a saved
 * history entry. The static focus flags decide which holder these shared paths write. The search
 * button resolves both points, rewrites the "HistoryDC" table, stores scaled positions in the
 * application object and starts TransitInfoActivity.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.android.voice.AudioFileThread;
import com.baidu.android.voice.AudioRecordThread;
import com.baidu.mobstat.StatService;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.example.info.HistoryDirection;
import com.example.info.MapPoiInfo;
import com.example.info.MapPoiInfo1;
import com.example.info.PointInfo;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.SimilarStationInfo;
import com.example.info.StaInfo;
import com.example.service.RouteService;
import com.example.tools.FileTool;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.StationListAdapter;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnTouchListener so that the two layouts registered in initUI can hide both suggestion
 * lists when they are touched.
 */
public class B01_RouteActivity extends AbActivity implements OnTouchListener
{
	/**
	 * B01导航主页面，提供两点搜索（起点和终点），根据起点和终点跳转到路线规划页面。
	 */
	private M00_BMapApiDemoApp appState;
	private Intent intent;
	public Handler handler;
	private Dialog myPositionDialog;
	private View layout;
	private AbSlidingTabView mAbSlidingTabView;
	/**
	 * Static, so one list is shared by every instance. initListView and onResume replace it whole
	 * from the "FavouritePlan" table.
	 */
	public static ArrayList<RoutePlanInfoSQL> routePlanList;//存放收藏路线
	public static ArrayList<HistoryDirection> historyList;//存放查询历史
	private EditText edit01, edit02;//edit01放置起点，edit02放置终点
	/**
	 * Both flags are static. Every focus handler and option button sets exactly one of them to
	 * true. The location, station-ID, activity-result and lookup paths read them to choose between
	 * m1 and m2.
	 */
	public static boolean FocusEdit01 = true;//判断起点搜索框是否获得焦点
	public static boolean FocusEdit02 = false;//判断终点搜索框是否获得焦点
	private ImageButton swap;
	private String str1, str2;

	private String startEdit;
	private String endEdit = "";
	// 两个PoinInfo对象
	public MapPoiInfo m1 = new MapPoiInfo();//放置起点信息
	public MapPoiInfo m2 = new MapPoiInfo();//放置终点信息

	/**
	 * Empty until locationInfo receives a location. It then holds the name "我的位置" and a
	 * "longitude,latitude" string, the same order that the search button splits.
	 */
	public MapPoiInfo mm = new MapPoiInfo();//放置我的位置
	private TextView rememberPoint, mapPoint;//记忆点，地图点
	private ImageView bt1, bt2;//bt1是起点收藏点的功能按钮；bt2是终点收藏点的功能按钮
	private ListView searchBList,searchEList;
	private String StjStr;
	private StaInfo info;
	private String jStr;
	private ImageView startOptions, endOptions;//起点和终点功能按钮；
	private List<SimilarStationInfo> SimilarStationInfoList;
	private StationListAdapter sadapter;
	private ImageView searchButton,back_btn;//主页面的查询按钮，获取查询结果。
	// 语音部分
	private ImageView beginVoice, endVoice;
	private String wordString = "";
	private String word2String = "";
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	private LinearLayout lal,ll4;
	private VoiceRecognitionClient mClient;
	private DialogRecognitionListener mRecognitionListener;
	private BaiduASRDigitalDialog mDialog = null;
	private AudioRecordThread mAudioRecordThread;
	private AudioFileThread mAudioFileThread;

	private boolean isRecognition = false;     //是否处于录音识别状态
	private boolean mappopup;
	
	/**
	 * Static and written by both voice buttons and both text watchers. It selects the field that
	 * gets a speech result, and loadStationSuggestions copies it when it starts.
	 */
	private static int voiceType = 1;//判断是起点还是终点语音输入，起点voiceType=1；终点voiceType=2

	// 音频显示
	private static final int POWER_UPDATE_INTERVAL = 100;
	private Runnable mUpdateVolume = new UpdateVolume();

	private boolean isPause = false;

	private static final int INIT = 0;//开始
	private static final int REF = 2;//刷新
	private static final int ERROR = 3;//异常
	private static final int NULL = 4;
	private static final int GET_STATION = 4;// 获取站点列表
	private static final int DIALOG_DISMISS = 5;// 关闭dialog
	private static final int GET_MYLOCATION = 6;//获取位置
	private static final int GET_StationInfo= 7;//获取站点信息
	private static final int Get_B_Station= 8;//获取起点
	private static final int Get_E_Station= 9;//获取终点
	/**
	 * The four codes NULL1 to ERROR2 all clear the first match for their field. After an empty or
	 * failed lookup, the search button then rejects text that is not resolved. The handler also
	 * takes the literal codes 10 (toast) and 12 (refresh the tabs).
	 */
	private static final int NULL1 = 991;//起点站点为空
	private static final int NULL2 = 992;//终点站点为空
	private static final int ERROR1 = 993;//起点站点获取出错
	private static final int ERROR2 = 994;//终点站点获取出错
	static final int Get_History=11;

	/**
	 * The first entry of the latest start-point suggestion list. The search button uses it when m1
	 * is not resolved, even if its name differs from the typed text.
	 */
	private SimilarStationInfo sInfo1 = null;//站点信息

	private SimilarStationInfo sInfo2 = null;//站点信息（终点）

	/**
	 * Both stay 0 until locationInfo receives a location. They are sent with every suggestion
	 * query.
	 */
	private double latitude = 0.0f;//纬度
	private double longitude = 0.0f;//经度

	private ProgressDialog dialog;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm:sss");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
        	super.onCreate(savedInstanceState);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	mAbTitleBar = getTitleBar();
        	// This extra chooses the layout here. It also decides whether initUI wires back_btn
        	// and whether onKeyDown passes keys to the base class.
        	mappopup = getIntent().getBooleanExtra("mappopup", false);
        	if(mappopup == true)
        	{
        		setAbContentView(R.layout.popupactiveroute);
        	}
        	else
        	{
        		setAbContentView(R.layout.activity_route);
        	}
           appState = (M00_BMapApiDemoApp)getApplicationContext();
            //先加载UI控件的效果
            initCallBack();
            initUI();
          
            setListener();

            // Reads the two tables into the static lists and builds the tabs from them.
            initListView();
           // Runs after initUI, because locationInfo reads both text fields.
           locationMyPosition();
           mAbTitleBar.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
        	// A failure anywhere above is only logged, so the activity can stay on screen half
        	// built.
        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
			e.printStackTrace();
        }
    }
private void locationMyPosition(){
	try {
		// Uses only the location the passive provider already holds. If there is none,
		// getLastKnownLocation returns null and locationInfo leaves mm empty. Without location
		// permission the call throws SecurityException, and the catch below swallows it.
		locationInfo(((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
	} catch (Exception e) {
		e.printStackTrace();
	}
}
    /**
     * 加载收藏、历史和本地生活选项卡
     */
    private void LoadSlidingTab() {

		// Clears the old tabs first, because the REF message runs this again through initListView.
		mAbSlidingTabView.removeAllItemViews();

		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(0);

		// 导入tab选项卡
		List<Fragment> mFragments = new ArrayList<Fragment>();

		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("收藏信息");
		tabTexts.add("历史信息");
		tabTexts.add("本地生活");

		// Builds two list fragments whose "type" argument is 0 or 1, matching the first two tab
		// titles. The ad fragment goes third. The titles list and the fragments list must keep the
		// same length and order.
		for (int i = 0; i <2; i++) {
			S01_RoutePlanListFragment pageoneFragment = new S01_RoutePlanListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type",i);
			pageoneFragment.setArguments(bundle);
			mFragments.add(pageoneFragment);
		}
		S01_ADFragment pageAdFragment = new S01_ADFragment();
		mFragments.add(pageAdFragment);

		// 设置ViewPager内容
  		mAbSlidingTabView.setTabTextColor(Color.BLACK);// 正常颜色
  		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tabs_bg);
		 mAbSlidingTabView
		 .setTabLayoutBackgroundResource(R.drawable.slide_top);
 		mAbSlidingTabView.addItemViews(tabTexts, mFragments);
 		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
	}

    /**
     * 弹窗效果
     */
    private void initGetPosDialog() {
		// 自定义对话框
		LayoutInflater inflater = getLayoutInflater();
		// A new layout and new listeners are made on every option-button press. Every listener
		// dismisses myPositionDialog, so the caller must create the dialog before the user can
		// click anything.
		layout = inflater.inflate(R.layout.dialog_getpos_layout,
				(ViewGroup) findViewById(R.id.dialog));
		TextView tv1 = (TextView) layout.findViewById(R.id.mapselect_btn);
		TextView tv2 = (TextView) layout.findViewById(R.id.mylocation_btn);
		TextView tv3 = (TextView) layout.findViewById(R.id.storeselect_btn);
		TextView tv4 = (TextView) layout.findViewById(R.id.erweima_btn);
		TextView tv5 = (TextView) layout.findViewById(R.id.quxiao_btn);

		// 地图选点
		tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myPositionDialog.dismiss();
				// The map picker opens only when FileTool reports external storage. It starts one
				// second after the dialog is dismissed.
				if (FileTool.ExistSDCard()) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							intent = new Intent();
							intent.putExtra("whatChaxun", 1);
							intent.setClass(B01_RouteActivity.this,
									B02_GetPoiMapActivity.class);
							// The result is routed in onActivityResult by its result code. Request
							// code 1234 is not checked there.
							startActivityForResult(intent, 1234);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}, 1000);
				} else {
					T.showLong(getApplicationContext(), "请插入内存卡");
				}
			}
		});

		// 我的位置

		tv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					myPositionDialog.dismiss();
					// Copies the current location into the focused point, and GET_MYLOCATION then
					// sets the text. If no fix has arrived yet, the name is empty and the field
					// shows "我的位置". locationInfo or the search button fills the coordinate later.
					if (FocusEdit01) {
						m1.setPoiName(mm.getPoiName());
						m1.setPoiPosition(mm.getPoiPosition());
						m1.setMemo(mm.getMemo());
						m1.setStationID(mm.getStationID());
						m1.setStation(mm.isStation());

					} else if (FocusEdit02) {
						m2.setPoiName(mm.getPoiName());
						m2.setPoiPosition(mm.getPoiPosition());
						m2.setMemo(mm.getMemo());
						m2.setStationID(mm.getStationID());
						m2.setStation(mm.isStation());
					}
					handler.sendEmptyMessage(GET_MYLOCATION);
				
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		// 我的收藏

		tv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					myPositionDialog.dismiss();
					intent = new Intent();
					intent.setClass(B01_RouteActivity.this,
							B03_FavoritesPoiActivity.class);
					// Request code 1213 is not checked in onActivityResult either. The returned
					// data is applied to whichever field the focus flags name.
					startActivityForResult(intent, 1213);
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}

			}
		});

		// 扫一扫

		tv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myPositionDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(B01_RouteActivity.this,
						A08_CaptureActivity.class);
				// The request code matters here. A result of 200 with request code 1 always fills
				// the start point, whatever the focus flags say.
				startActivityForResult(intent, 1);

			}
		});

		// 取消

		tv5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				myPositionDialog.dismiss();
			}
		});

	}

    /**
     * 初始化消息处理
     */
    
  private void initCallBack()
  {
	  // Each instance has its own handler, so an older instance's lookups still reach it. It is
	  // created in onCreate on the main thread, so worker threads touch views only by posting to
	  // it. It must exist before initUI and setListener, whose callbacks post to it.
	  handler=new Handler(){
		  public void handleMessage(android.os.Message msg) 
		  {
			  switch(msg.what)
	          {
			  case REF:
            	  initListView();
            	  break;
	              case GET_MYLOCATION:
	            	  // Runs on the main thread, whether it was posted by the dialog's location
	            	  // option or by getMyLocation.
	            	  if(FocusEdit01)
	            	  {
	                		wordString = m1.getPoiName();
	                		if(wordString == null || wordString.equals(""))
	                		{ wordString = "我的位置";
	                		m1.setPoiName(mm.getPoiName());
							m1.setPoiPosition(mm.getPoiPosition());
							m1.setMemo(mm.getMemo());
							m1.setStationID(mm.getStationID());
							m1.setStation(mm.isStation());
	                		}
	                		// setText runs afterTextChanged. For example, if mm has no name, m1's
	                		// name is empty and the text "我的位置" no longer matches it, so m1 is
	                		// cleared. wordString already equals the text, so no lookup starts and
	                		// the list is hidden. If mm has a name, the text matches m1 and the
	                		// holder is kept.
	                		edit01.setText(wordString);
	                	}
	                	else if(FocusEdit02)
	                	{
	                		word2String = m2.getPoiName();
	                		if(word2String == null || word2String.equals(""))
	                		{word2String = "我的位置";
	                		m2.setPoiName(mm.getPoiName());
							m2.setPoiPosition(mm.getPoiPosition());
							m2.setMemo(mm.getMemo());
							m2.setStationID(mm.getStationID());
							m2.setStation(mm.isStation());
	                		}
	                		edit02.setText(word2String);
	                	}
	            	  
	            	  break;
	              case GET_StationInfo:
	            	  if(FocusEdit01)
	            	  {
	            		 // The worker has already filled the holder, so this text matches the
	            		 // holder's name and the watcher keeps it.
	            		 edit01.setText(m1.getPoiName());
	            	  }
	            	  else if(FocusEdit02)
	            	  {
	            		  edit02.setText(m2.getPoiName());
	            	  }
	            	 
	            	  break;  
	              case Get_B_Station:
	        		    // 起点站点搜索命令
	        		    SimilarStationInfoList = (List<SimilarStationInfo>) msg.obj;
	              	   	// The first entry becomes the fallback for the search button. A null or
	              	   	// empty list leaves the earlier sInfo1 in place, though
	              	   	// loadStationSuggestions sends NULL1 for an empty "[]" reply.
	              	   	if(SimilarStationInfoList!=null&&SimilarStationInfoList.size()>0){
							sInfo1 = SimilarStationInfoList.get(0);
						}
						searchBList.setVisibility(View.VISIBLE);
						// Each message builds a new adapter and a new item listener. The list
						// shows until a pick, a focus loss or a touch on the layouts hides it.
						sadapter = new StationListAdapter(B01_RouteActivity.this);
						sadapter.setInfoList(SimilarStationInfoList);
						searchBList.setAdapter(sadapter);
						searchBList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								SimilarStationInfo stationInfo = (SimilarStationInfo) parent
										.getItemAtPosition(position);
								m1.setPoiName(stationInfo.getStationName());//名称
								m1.setMemo(stationInfo.getStationMemo());//地址
								// Stored as "longitude,latitude", the order that the search button
								// and LoadHistory split, with index 0 as longitude.
								m1.setPoiPosition(stationInfo.getLongitude()+","+stationInfo.getLatitude());
								m1.setStation(true);//是站点
								m1.setStationID(stationInfo.getStationID());
								searchBList.setVisibility(View.GONE);
								// wordString is set before setText, so the watcher sees a name
								// match and keeps m1 without starting another lookup.
								wordString = stationInfo.getStationName();
								edit01.setText(wordString);
							}
						});
	        	  break;	  
	              case Get_E_Station:
	        		   // 终点站点搜索命令
	        		   SimilarStationInfoList = (List<SimilarStationInfo>) msg.obj;
					   if(SimilarStationInfoList!=null&&SimilarStationInfoList.size()>0){
							// Same rule as the start list, but for sInfo2 and searchEList.
							sInfo2 = SimilarStationInfoList.get(0);
						}
					   searchEList.setVisibility(View.VISIBLE);
						sadapter = new StationListAdapter(B01_RouteActivity.this);
						sadapter.setInfoList(SimilarStationInfoList);
						searchEList.setAdapter(sadapter);
						searchEList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								SimilarStationInfo stationInfo = (SimilarStationInfo) parent
										.getItemAtPosition(position);
								m2.setPoiName(stationInfo.getStationName());//名称
								m2.setMemo(stationInfo.getStationMemo());//地址
								m2.setPoiPosition(stationInfo.getLongitude()+","+stationInfo.getLatitude());
								m2.setStation(true);//是站点
								m2.setStationID(stationInfo.getStationID());
								searchEList.setVisibility(View.GONE);
								// As at the start field: word2String and m2 are set first, so the
								// following setText keeps m2.
								word2String = stationInfo.getStationName();
								edit02.setText(word2String);
							}
						});
	        	  break;
	              case 10:
	            	  // 获取站点出错
	            	  T.showLong(getApplicationContext(),msg.obj.toString());
	        	  break;    
	            	  case NULL1:
	                	  sInfo1 = null;//站点信息为空;
	                	  break;
	                  case NULL2:
	                	  sInfo2 = null;//站点信息（终点）为空
	                	  break;
	                  case ERROR1:
	                	  sInfo1 = null;//站点信息为空;
	        			 
	                	  break;
	                  case ERROR2:
	                	  sInfo2 = null;//站点信息为空;
	        			
	                	  break;  
	                  case Get_History:
	                	  // Fills both points from the application's saved history entry and opens
	                	  // the plan at once.
	                	  LoadHistory();
	                	  break;
	                  case 12:
	                	  // 刷新选项卡
	                	  mAbSlidingTabView.notifyTabDataSetChanged();
	                	  break;

	          }
		  super.handleMessage(msg);
		  }
	  };
  }
  
  /**
   * 载入历史记录显示
   */
  private void LoadHistory(){
	  // appState.getHistory() must return an entry whose positions are "longitude,latitude", or
	  // the split below throws.
	  HistoryDirection History = appState.getHistory();
	  if("我的位置".equals(History.getBPoiName())){
		    // The two branches store the same values and differ only in order. Here setText runs
		    // first, so the watcher compares "我的位置" with m1's old name and may clear m1 and start
		    // a lookup. The setters then refill m1. In the else branch the text is set last, so it
		    // matches and nothing else runs.
		    edit01.setText(History.getBPoiName());
			m1.setMemo(History.getBMemo());
			m1.setPoiName(History.getBPoiName());
		    m1.setPoiPosition(History.getBPoiPosition());
		    m1.setStation(History.BisStation());
		    m1.setStationID(History.getBStationID());
		}
		else{   
			m1.setMemo(History.getBMemo());
			m1.setPoiName(History.getBPoiName());
		    m1.setPoiPosition(History.getBPoiPosition());
		    m1.setStation(History.BisStation());
		    m1.setStationID(History.getBStationID());
		    edit01.setText(History.getBPoiName());
		}
		if("我的位置".equals(History.getEPoiName())){
		    edit02.setText(History.getEPoiName());
			m2.setMemo(History.getEMemo());
			m2.setPoiName(History.getEPoiName());
		    m2.setPoiPosition(History.getEPoiPosition());
		    m2.setStation(History.EisStation());
		    m2.setStationID(History.getEStationID());
		}
		else{	
		    m2.setMemo(History.getEMemo());
			m2.setPoiName(History.getEPoiName());
		    m2.setPoiPosition(History.getEPoiPosition());
		    m2.setStation(History.EisStation());
		    m2.setStationID(History.getEStationID());
		    edit02.setText(History.getEPoiName());
		}
		intent = new Intent();
		intent.setClass(B01_RouteActivity.this,TransitInfoActivity.class);
		intent.putExtra("StartPoiName", m1.getPoiName());
		intent.putExtra("StartPoiPosition", m1.getPoiPosition());
		// Scales degrees to integers. For "120.38,36.06", index 0 gives about 12038000 and index 1
		// about 3606000, and the int cast drops any fraction.
		appState.setStartPosition(new MapPoiInfo1(m1.getPoiName(),
				(int) (Double.valueOf(m1.getPoiPosition().split(",")[0]) * 100000),
				(int) (Double.valueOf(m1.getPoiPosition().split(",")[1]) * 100000)));
		intent.putExtra("StopPoiName", m2.getPoiName());
		intent.putExtra("StopPoiPosition",m2.getPoiPosition());
		//传递备注信息
		intent.putExtra("StopPoiMemo", m2.getMemo());
		intent.putExtra("StartPoiMemo", m1.getMemo());
		appState.setEndPosition(new MapPoiInfo1(m2.getPoiName(),
				(int) (Double.valueOf(m2.getPoiPosition().split(",")[0]) * 100000),
				(int) (Double.valueOf(m2.getPoiPosition().split(",")[1]) * 100000)));
		startActivity(intent);
  }
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Dispatches on resultCode. requestCode is looked at only inside the 200 case.
		switch (resultCode) {
		
		case 200:
			// The inner switch returns in every case, so control never falls through into case
			// 2120.
			PointInfo pInfo = (PointInfo) data.getExtras().get("cc");
			
			switch (requestCode) {
			case 1:
				m1.setPoiName(pInfo.getName());
				m1.setMemo(pInfo.getAddress());
				// Reverses the ×100000 scaling. For example, X = 12038000 and Y = 3606000 give
				// "120.38,36.06".
				m1.setPoiPosition(pInfo.getX()/100000.0+","+pInfo.getY()/100000.0);
				m1.setStation(pInfo.getType()==1);
				m1.setStationID(pInfo.getStationID());
				if(pInfo.getStationID()!=null){
					m1.setStationID(pInfo.getStationID());
				}
				// The holder is filled before setText, so the watcher finds a match and keeps it.
				edit01.setText(pInfo.getName());
				
				// Each inner case calls super and returns, so the super call at the end is not run
				// a second time.
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 2:
				m2.setPoiName(pInfo.getName());
				m2.setMemo(pInfo.getAddress());
				m2.setPoiPosition(pInfo.getX()/100000.0+","+pInfo.getY()/100000.0);
				m2.setStation(pInfo.getType()==1);
				m2.setStationID(pInfo.getStationID());
				if(pInfo.getStationID()!=null){
					m2.setStationID(pInfo.getStationID());
				}
				edit02.setText(pInfo.getName());

				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			
		case 2120:
			if (FocusEdit01) {
				// Clearing the field runs the watcher, which empties m1 and may start a lookup for
				// an empty word. The holder is then refilled, so the final setText matches and is
				// kept. The extras "name", "Memo", "position" and "id" must all be present, or
				// toString throws.
				edit01.setText("");
				m1.setPoiName(data.getStringExtra("name").toString());
				m1.setMemo(data.getStringExtra("Memo").toString());
				m1.setPoiPosition(data.getStringExtra("position").toString());
				m1.setStation(true);
				m1.setStationID(data.getStringExtra("id").toString());
				edit01.setText(m1.getPoiName());
			} else if (FocusEdit02) {
				edit02.setText("");
				m2.setPoiName(data.getStringExtra("name").toString());
				m2.setMemo(data.getStringExtra("Memo").toString());
				m2.setPoiPosition(data.getStringExtra("position").toString());
				m2.setStation(true);
				m2.setStationID(data.getStringExtra("id").toString());
				edit02.setText(m2.getPoiName());
			}
			break;
			
		case 2121:
			if (FocusEdit01) {
				// An empty "poiName" becomes "地图上的点". A missing coordinate extra defaults to 0.0,
				// which gives "0.0,0.0".
				m1.setPoiName(data.getStringExtra("poiName").toString().equals("")?"地图上的点":data.getStringExtra("poiName").toString());
				m1.setMemo(data.getStringExtra("poiMemo").toString());
				m1.setPoiPosition(data.getDoubleExtra("poiLongitude", 0.0)+","+data.getDoubleExtra("poiLatitude", 0.0));//坐标
				m1.setStation(false);//不是站点
				edit01.setText(m1.getPoiName());
			} else if (FocusEdit02) {
				m2.setPoiName(data.getStringExtra("poiName").toString().equals("")?"地图上的点":data.getStringExtra("poiName").toString());
				m2.setMemo(data.getStringExtra("poiMemo").toString());
				m2.setPoiPosition(data.getDoubleExtra("poiLongitude", 0.0)+","+data.getDoubleExtra("poiLatitude", 0.0));//坐标
				m2.setStation(false);//不是站点
				edit02.setText(m2.getPoiName());
			}
			break;
			
		case 2122:

			// Only the station ID comes back. Its details are fetched on a worker thread, and m1
			// or m2 is written there. The text is then set on the main thread through
			// GET_StationInfo. A null, "error" or "[]" reply shows "网络异常"; an empty station name
			// shows "站点不存在". Both go through message 10.
			final String StationID = data.getStringExtra("StationID").toString();
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	                // 子线程中的耗时操作
	            	String jStr_station = null;
					try {
						jStr_station = HttpHelper
								.getServerGetResult(LocalUrl.getStationInfo(StationID));
						Log.v("json", jStr_station);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jStr_station != null&& !jStr_station.equals("error")&& !jStr_station.equals("[]")) {
						Gson gson = new Gson();
						info = gson.fromJson(jStr_station,StaInfo.class);
						if (info.getStationName() != null
								&& !info.getStationName().equals("")) {
							
							// The flags are read on the worker when the reply arrives. If focus
							// changes while the request is running, the station goes to the field
							// that is focused then.
							if(FocusEdit01)
							{
								m1.setPoiName(info.getStationName());
								m1.setMemo(info.getStationMemo());
								m1.setPoiPosition(info.getLongitude() + "," + info.getLatitude());
								m1.setStation(true);//是站点
								m1.setStationID(info.getStationID());
							}
							else if(FocusEdit02)
							{
								m2.setPoiName(info.getStationName());
								m2.setMemo(info.getStationMemo());
								m2.setPoiPosition(info.getLongitude() + "," + info.getLatitude());
								m2.setStation(true);//是站点
								m2.setStationID(info.getStationID());
							}
							handler.sendEmptyMessage(GET_StationInfo);
						} else {
							Message msg = new Message();
							msg.what = 10;
							msg.obj="站点不存在";
							handler.sendMessage(msg);

						}
					} else {
						Message msg = new Message();
						msg.what = 10;
						msg.obj="网络异常";
						handler.sendMessage(msg);
					}
	            }
	        }).start();
			break;
	default:
		break;
		
	}

	// Reached by the 2120, 2121, 2122 and default cases. The 200 case has already returned.
	super.onActivityResult(requestCode, resultCode, data);

  }

	/**
	 * 控件监听
	 */
	private void setListener()
	{
		/**
		 * swap 位置切换
		 */
		swap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				str1 = edit01.getText().toString();
				str2 = edit02.getText().toString();
				// The holders are swapped before the texts are set. Each setText then finds its
				// field's text equal to its new holder's name, and keeps that holder. Unresolved
				// text is cleared as usual, and sInfo1 and sInfo2 are not swapped.
				MapPoiInfo m = m2;
				m2 = m1;
				m1 = m;
				edit01.setText(str2);
				edit02.setText(str1);

			}
		});

		/**
		 * search_btn 查询按钮
		 */
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{

				// A field showing "我的位置" with no position copies mm. If no location has arrived
				// yet, the position stays empty and the check below treats the point as
				// unresolved.
				if(edit01.getText().toString().equals("我的位置")&&(m1.getPoiPosition()==null||m1.getPoiPosition().equals(""))){
					m1.setPoiName(mm.getPoiName());
					m1.setPoiPosition(mm.getPoiPosition());
					m1.setMemo(mm.getMemo() == null?"":mm.getMemo());
					m1.setStationID(mm.getStationID());
					m1.setStation(mm.isStation());
				}

				if(edit02.getText().toString().equals("我的位置")&&(m2.getPoiPosition()==null||m2.getPoiPosition().equals(""))){
					m2.setPoiName(mm.getPoiName());
					m2.setPoiPosition(mm.getPoiPosition());
					m2.setMemo(mm.getMemo() == null?"":mm.getMemo());
					m2.setStationID(mm.getStationID());
					m2.setStation(mm.isStation());
				}
				if (edit01.getText().toString().trim().equals("")) {
					T.showLong(getApplicationContext(), "请输入正确的起点");
					return;
				} else if (edit02.getText().toString().trim().equals("")) {
					T.showLong(getApplicationContext(), "请输入正确的终点");
					return;
				}

 				// 判断坐标是否为空，选择起点
 				if (m1.getPoiPosition() == null|| m1.getPoiPosition().equals("")||!m1.getPoiName().equals(edit01.getText().toString())) {
					if(sInfo1==null){
							T.showLong(getApplicationContext(), "请输入正确的起点");
							return;
					}else{
							m1.setPoiName(sInfo1.getStationName());
							m1.setMemo(sInfo1.getStationMemo());
							m1.setPoiPosition(sInfo1.getLongitude()+","+sInfo1.getLatitude());
							m1.setStation(true);//是站点
							m1.setStationID(sInfo1.getStationID());
							searchBList.setVisibility(View.GONE);
							wordString = sInfo1.getStationName();
					 }
			
				}

               // 判断坐标是否为空，选择终点
				if (m2.getPoiPosition() == null|| m2.getPoiPosition().equals("")||!m2.getPoiName().equals(edit02.getText().toString())) {
						System.out.println("m2的信息:"+m2.getPoiPosition()+";"+m2.getPoiName());
						System.out.println("文本框的值"+edit02.getText().toString());
					 
		            	   if(sInfo2==null){
		            		  T.showLong(getApplicationContext(), "请输入正确的终点");
		            		  return;
		               }else{
							m2.setPoiName(sInfo2.getStationName());
							m2.setMemo(sInfo2.getStationMemo());
							m2.setPoiPosition(sInfo2.getLongitude()+","+sInfo2.getLatitude());
							m2.setStation(true);//是站点
							m2.setStationID(sInfo2.getStationID());
							searchEList.setVisibility(View.GONE);
							word2String = sInfo2.getStationName();
					 }
	   				
					
				}

				// 写入数据库
				RWDBtool.del_history(B01_RouteActivity.this, "HistoryDC", m1.getPoiName(), m1.getPoiPosition(), m2.getPoiName(), m2.getPoiPosition());
				RWDBtool.del_byID(B01_RouteActivity.this, "HistoryDC");
				// Row layout: name and key1–key4 describe the start, key5–key9 the end. The
				// station flags are stored as 1 or 0, and a null station ID as "".
				ContentValues cv2 = new ContentValues();
				cv2.put("name", m1.getPoiName());// 起点名字
				cv2.put("key2", m1.getPoiPosition());// 起点坐标
				cv2.put("key1", m1.isStation() ? 1 : 0);// 1表示是站，0表示不是站
				cv2.put("key3", m1.getStationID() == null ? ""
						: m1.getStationID());// 起点站点ID
				cv2.put("key4", m1.getMemo());// 起点备注
				cv2.put("key5", m2.getPoiName());// 终点名字
				cv2.put("key7", m2.getPoiPosition());// 终点坐标
				cv2.put("key6", m2.isStation() ? 1 : 0);// 1表示是站，0表示不是站
				cv2.put("key9", m2.getMemo());// 终点备注
				cv2.put("key8", m2.getStationID() == null ? ""
						: m2.getStationID());// 终点站点ID
				
				RWDBtool.del_planHistory(B01_RouteActivity.this, "HistoryDC", m1.getPoiPosition(),m2.getPoiPosition());
				// The row is written before the positions are split below. If a position has no
				// comma, the split throws after the write, the catch logs it and no plan opens.
				RWDBtool.writeInDB(B01_RouteActivity.this,"HistoryDC", cv2);// 写入数据库
				intent = new Intent();
				intent.setClass(B01_RouteActivity.this,TransitInfoActivity.class);
				intent.putExtra("StartPoiName", m1.getPoiName());
				intent.putExtra("StartPoiPosition", m1.getPoiPosition());
				// Same ×100000 scaling as in LoadHistory, with index 0 as longitude.
				appState.setStartPosition(new MapPoiInfo1(m1.getPoiName(),
						(int) (Double.valueOf(m1.getPoiPosition().split(",")[0]) * 100000),
						(int) (Double.valueOf(m1.getPoiPosition().split(",")[1]) * 100000)));
				intent.putExtra("StopPoiName", m2.getPoiName());
				intent.putExtra("StopPoiPosition",m2.getPoiPosition());
				appState.setEndPosition(new MapPoiInfo1(m2.getPoiName(),
						(int) (Double.valueOf(m2.getPoiPosition().split(",")[0]) * 100000),
						(int) (Double.valueOf(m2.getPoiPosition().split(",")[1]) * 100000)));
				//传递备注信息
				intent.putExtra("StopPoiMemo", m2.getMemo());
				intent.putExtra("StartPoiMemo", m1.getMemo());
				startActivity(intent);
				
			}catch(Exception e){
		        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
		 }
		});

		// 起点位置融合多个功能
		edit01.addTextChangedListener(new TextWatcher() {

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
				try{
				// The trimmed text is compared with m1's name. A mismatch or empty text clears m1
				// and hides the favorite button. A match keeps m1 and shows the button only for a
				// station, red when RouteService already holds it as a favorite.
				String str = edit01.getText().toString().trim();
				if (!str.equals(m1.getPoiName()) || str.equals("")) {
					bt1.setVisibility(View.GONE);
					m1.setPoiName("");
					m1.setPoiPosition("");
					m1.setMemo("");
					m1.setStation(false);//不是站点
					m1.setStationID(null);
				
				
	        
				// wordString holds the last text the code itself put in or already searched for.
				// Picking a suggestion sets it before setText, so the resulting change starts no
				// second lookup. It must be updated before loadStationSuggestions, because the worker thread
				// reads it.
				if(!edit01.getText().toString().equals(wordString)){//判断是否是刚选中提示框
					wordString = edit01.getText().toString();
					// Set before the lookup starts, because loadStationSuggestions copies
					// voiceType when it starts.
					voiceType = 1;
					// 执行联想功能
					loadStationSuggestions();
				}
				else{
					searchBList.setVisibility(View.GONE);                     //隐藏联想界面;
				}
				}

				else {
					
					bt1.setVisibility(View.GONE);
					searchBList.setVisibility(View.GONE);
					//从收藏的模块收站点，显示图标
					if (m1.isStation()) {
						bt1.setVisibility(View.VISIBLE);
						if (RouteService.IsFavorateStation(B01_RouteActivity.this,
								m1.getStationID())) {
							bt1.setImageResource(R.drawable.favorites_red);
						} else {
							bt1.setImageResource(R.drawable.favorites_gray);
						}
					}
				}
			
				}catch(Exception e){
		        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
				
			}
		});

		// 终点
		edit02.addTextChangedListener(new TextWatcher() {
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
				try{
				String str = edit02.getText().toString().trim();
				// Mirrors the start-field watcher for m2, edit02, bt2 and searchEList.
				if (!str.equals(m2.getPoiName()) || str.equals("")) {
					bt2.setVisibility(View.GONE);
					m2.setPoiName("");
					m2.setPoiPosition("");
					m2.setMemo("");
					m2.setStation(false);//不是站点
					m2.setStationID(null);
				
				
			
				if(!edit02.getText().toString().equals(word2String)){
					word2String = edit02.getText().toString();
					// Set before the lookup for the same reason as at the start field.
					voiceType = 2;
					// 执行联想功能
					loadStationSuggestions();
				}
				else{
					searchEList.setVisibility(View.GONE);                     //隐藏联想界面;
				}
				}

				else {
					
						bt2.setVisibility(View.GONE);
						searchEList.setVisibility(View.GONE);
						//当从收藏的功能中间那站点的时候提供收藏的功能图标
						if (m2.isStation()) {
							bt2.setVisibility(View.VISIBLE);
							if (RouteService.IsFavorateStation(B01_RouteActivity.this,
									m2.getStationID())) {
								bt2.setImageResource(R.drawable.favorites_red);
							} else {
								bt2.setImageResource(R.drawable.favorites_gray);
							}
						}
					
				}

			}catch(Exception e){
				        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});
		
		//焦点问题，起点和终点的焦点不能同时有焦点
		edit01.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus sets the flags, and losing it only hides the list. onResume clears
				// focus on both fields, so the flags keep their last values.
				if(hasFocus)
				{  
					FocusEdit01 = true;
					FocusEdit02 = false;
				}
				else
				{  
					searchBList.setVisibility(View.GONE);                     //隐藏联想界面;
				}
					
			}
		});
		
		edit02.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{	FocusEdit01 = false;
					FocusEdit02 = true;
				}
				else
				{
					searchEList.setVisibility(View.GONE);                     //隐藏联想界面;
				}
			}
		});
		

		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				// The flags are set first so that later focus-driven paths target the start point.
				FocusEdit01 = true;
				FocusEdit02 = false;
				if (m1.getPoiPosition() == null|| m1.getPoiPosition().equals(""))
					return;
				
				// Only a resolved station with a non-empty ID can be toggled. A true return is
				// shown as saved (red) and a false one as removed (gray).
				if (m1.isStation() && m1.getStationID()!=null&& !"".equals(m1.getStationID())) {
					if (RouteService.saveFavouriteStation(getApplicationContext(),
							m1.getStationID(), m1.getPoiName(),
							"(" + m1.getMemo() + ")", m1.getPoiPosition())) {
						bt1.setImageResource(R.drawable.favorites_red);
						T.showLong(getApplicationContext(), "收藏成功");

					} else {
						bt1.setImageResource(R.drawable.favorites_gray);
						T.showLong(getApplicationContext(), "取消收藏成功");

					}
				}
				}catch(Exception e){
		        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				FocusEdit01 = false;
				FocusEdit02 = true;
				if (m2.getPoiPosition() == null
						|| m2.getPoiPosition().equals(""))
					return;

				// Same toggle for the end point, with the memo wrapped in parentheses as for the
				// start.
				if (m2.isStation() && m2.getStationID()!=null&&!"".equals(m2.getStationID())) {
					if (RouteService.saveFavouriteStation(getApplicationContext(),
							m2.getStationID(), m2.getPoiName(),
							"(" + m2.getMemo() + ")", m2.getPoiPosition())) {
						bt2.setImageResource(R.drawable.favorites_red);
						T.showLong(getApplicationContext(), "收藏成功");
					} else {
						bt2.setImageResource(R.drawable.favorites_gray);
						T.showLong(getApplicationContext(), "取消收藏成功");
					}
				}
				}catch(Exception e){
		        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		rememberPoint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the dialog option, this does not set the focus flags, so the result fills
				// whichever field last had focus.
				intent = new Intent();
				intent.setClass(B01_RouteActivity.this,
						B03_FavoritesPoiActivity.class);
				startActivityForResult(intent, 1213);
			}
		});

		mapPoint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same picker as the dialog's map option, but with no storage check and no delay.
				intent = new Intent();
				intent.putExtra("whatChaxun", 1);
				intent.setClass(B01_RouteActivity.this,
						B02_GetPoiMapActivity.class);
				startActivityForResult(intent, 1234);
			}
		});

		startOptions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 自动弹出对话框
				initGetPosDialog();
				FocusEdit01 = true;
				FocusEdit02 = false;
				if (myPositionDialog == null|| !myPositionDialog.isShowing()) {								
					myPositionDialog = new AlertDialog.Builder(B01_RouteActivity.this).setTitle("起点").setView(layout).create();					
					myPositionDialog.show();

				}

			}
		});

		endOptions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 自动弹出对话框
				initGetPosDialog();
				FocusEdit01 = false;
				FocusEdit02 = true;
				if (myPositionDialog == null || !myPositionDialog.isShowing()) {
					myPositionDialog = new AlertDialog.Builder(B01_RouteActivity.this).setTitle("终点").setView(layout).create();
					myPositionDialog.show();

				}

			}
		});

		endVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				// Clearing the field runs the watcher, which empties m2. voiceType = 2 then sends
				// the recognized text to edit02.
				edit02.setText(null);
				voiceType = 2;
				
			// One recognition dialog is shared by both voice buttons. Its theme is set only when
			// it is first built, so the button pressed first decides the theme.
			if (mDialog == null) {

					if (mDialog != null) {
						mDialog.dismiss();
					}
					Bundle params = new Bundle();
					params.putString("open_api_key",
							API_KEY);
					params.putString("open_secret_key",
							SECRET_KEY);

					params.putInt(
							"BaiduASRDigitalDialog_theme",
							33554434);

			 		mDialog = new BaiduASRDigitalDialog(
			 				B01_RouteActivity.this, params);
			 		
					mDialog.setDialogRecognitionListener(mRecognitionListener);
				}
				
				// These options are applied to the shared dialog's parameters before every show.
				mDialog.setSpeechMode(0);// 设置识别模式
				mDialog.getParams().putBoolean("nlu_enable", false);

				mDialog.getParams().putString("language", "cmn-hans-CN");
															   
				mDialog.show();
				}catch(Exception e){
		        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		beginVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				// Same flow as the end button, with edit01 and voiceType = 1.
				edit01.setText(null);
				voiceType = 1;
				
				if (mDialog == null) {

					if (mDialog != null) {
						mDialog.dismiss();
					}
					Bundle params = new Bundle();
					params.putString("open_api_key",
							API_KEY);
					params.putString("open_secret_key",
							SECRET_KEY);

					params.putInt(
							"BaiduASRDigitalDialog_theme",
							16777217);

                    		mDialog = new BaiduASRDigitalDialog(
			 				B01_RouteActivity.this, params);
                    		mDialog.setDialogRecognitionListener(mRecognitionListener);
					
				}
				mDialog.setSpeechMode(0);													
				mDialog.getParams().putBoolean("nlu_enable", false);	
				mDialog.getParams().putString("language", "cmn-hans-CN");													  
				mDialog.show();
				}catch(Exception e){
		        	Log.e("ERROR","ERROR IN CODE: " + e.toString());
					
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * 新线程获取站点联想字符串
	 */
	private void loadStationSuggestions(){
		// Copied so that a later change to voiceType cannot redirect this lookup's reply.
		final int type = voiceType;
		new Thread(new Runnable() {
            @Override
            public void run() {
                // 子线程中的耗时操作
            	try{
            	// The worker serves the field voiceType named when it was started, and reads that
            	// field's word when it runs. The suggestions go to the handler with the message.
            	String StjStr;
            	if(type==1){
					StjStr=HttpHelper.
							getServerGetResult(LocalUrl.getStaUrl(longitude, latitude, wordString));
					System.out.println("起始点"+LocalUrl.getStaUrl(longitude, latitude, wordString));
	            }
	            else{
	                StjStr=HttpHelper.
            		  getServerGetResult(LocalUrl.getStaUrl(longitude, latitude, word2String));
                    System.out.println("终点"+LocalUrl.getStaUrl(longitude, latitude, word2String));
	             }
					
					// A null reply throws at its first use, and the catch reports ERROR1 or
					// ERROR2.
					Log.v("json", StjStr);
				   // Maps the reply: "[]" means no match (NULL1 or NULL2), "error" or an empty
				   // string means failure (ERROR1 or ERROR2), and anything else is parsed as a
				   // station list.
				   if(StjStr.equals("[]")){
                       if(type==1)
                    	   handler.sendEmptyMessage(NULL1);
                       else
                    	   handler.sendEmptyMessage(NULL2);
				   }else if(StjStr.equals("error") || StjStr.equals("")){
					    if(type==1)
						    handler.sendEmptyMessage(ERROR1);
					   	else
						    handler.sendEmptyMessage(ERROR2);
				   }else{
						Gson gson = new Gson();
						// A TypeToken is needed because the element type of a generic list is
						// erased at runtime, and Gson would otherwise not know to build
						// SimilarStationInfo objects.
						Type listType = new TypeToken<LinkedList<SimilarStationInfo>>() {
						}.getType();
						List<SimilarStationInfo> SimilarStationInfoList = gson.fromJson(StjStr, listType);
						StjStr=null;
						    if(type==1)
						       handler.obtainMessage(Get_B_Station, SimilarStationInfoList).sendToTarget();
					        else
						       handler.obtainMessage(Get_E_Station, SimilarStationInfoList).sendToTarget();
					  }
            	}catch (Exception e) {
					if(type==1)
					    handler.sendEmptyMessage(ERROR1);
				    else
				        handler.sendEmptyMessage(ERROR2);
               }
            }
        }).start();
	}
	/**
	 * 初始化界面控件
	 */
	private void initUI()
	{
		/**
		 * 控件设置
		 */
		lal= (LinearLayout) findViewById(R.id.lal);
		ll4= (LinearLayout) findViewById(R.id.ll4);
		// Touches on these layouts go to onTouch, which hides both suggestion lists.
		lal.setOnTouchListener(this); //给布局注册触摸监听器
		ll4.setOnTouchListener(this); //给布局注册触摸监听器
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		if(mappopup == true)//如果是由popupmain方法传输过来的，返回按钮可见，并设置返回的监听事件
        {
			// back_btn is looked up only in popup mode.
			back_btn = (ImageView) findViewById(R.id.back_btn);
			back_btn.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					finish();
				}
				
			});
        }

		mapPoint = (TextView) findViewById(R.id.mapselect_btn);// 地图点
		
		rememberPoint = (TextView) findViewById(R.id.storeselect_btn);// 收藏点
		
		searchButton = (ImageView) findViewById(R.id.search_btn);// 查询
		
		swap = (ImageButton) findViewById(R.id.switch_btn);// 交换位置
		
		bt1 = (ImageView) findViewById(R.id.imageButton1);
		
		bt2 = (ImageView) findViewById(R.id.imageButton2);
		
		edit01 = (EditText) findViewById(R.id.start_et);// 起点

		edit02 = (EditText) findViewById(R.id.end_et);// 终点
		
		startOptions = (ImageView) findViewById(R.id.imageView1);// 起点功能按钮
		
		endOptions = (ImageView) findViewById(R.id.imageView2);// 终点功能按钮

		beginVoice = (ImageView) findViewById(R.id.beginVoice);// 起点语音按钮

		endVoice = (ImageView) findViewById(R.id.endVoice);// 终点语音按钮

		searchBList = (ListView) findViewById(R.id.searchBList);// 起点联想列表

		searchEList = (ListView) findViewById(R.id.searchEList);// 终点联想列表
		// 语音初始化

		mClient = VoiceRecognitionClient.getInstance(this);
		// The same key pair goes into the dialog parameters in both voice-button handlers.
		mClient.setTokenApis(API_KEY, SECRET_KEY);

		mRecognitionListener = new DialogRecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				// Takes the first candidate and writes it into the field chosen by voiceType. The
				// setText runs the watcher, which starts a suggestion lookup for the spoken text.
				ArrayList<String> rs = results != null ? results
						.getStringArrayList("results_recognition") : null;
				if (rs != null && rs.size() > 0) {
					
					if(voiceType==1){
					    edit01.setText( rs.get(0));
					}else if(voiceType==2){
					    edit02.setText( rs.get(0));
				    }

				}
			}
		};
		
		// With select-all on focus, a tap followed by typing replaces the old text, and the
		// watcher then clears the holder.
		edit01.setSelectAllOnFocus(true);

		edit02.setSelectAllOnFocus(true);//输入框内容自动全选
	}
	
	/**
	 * Posts GET_MYLOCATION from a new thread; the handler runs it on the main thread.
	 */
	public void getMyLocation()
	{
		 new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	handler.sendEmptyMessage(GET_MYLOCATION);
	             }
	        }).start();
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView()
	{
		/**
		 * 从数据库读入历史纪录
		 */
		historyList = RWDBtool.readDB_history(this, "HistoryDC");
		// 路线收藏集合
		routePlanList = RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
		LoadSlidingTab();
	}
	

	/**
	 * 继承了AbActivity后的自带方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Clearing focus fires both focus listeners with hasFocus false, which hides the lists but
		// leaves the flags unchanged.
		edit01.clearFocus();
		edit02.clearFocus();
		// Only a resume that follows onPause reloads the tables. Message 12 then refreshes the
		// tabs without rebuilding them.
		if (isPause == true) {
			isPause = false;
			historyList = RWDBtool.readDB_history(this,"HistoryDC");
			routePlanList = RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
			handler.sendEmptyMessage(12);		
		}
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		// Stops a recognition that is still running.
		if (isRecognition) {
			mClient.stopVoiceRecognition();
		}
		isPause = true;
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses the shared voice dialog if one was built.
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}

	public void locationInfo(Location location)
	{
		try
		{
			
		// Updates mm and the query coordinates. Each field still showing "我的位置" gets a copy of mm,
		// so a later search can use the new position.
		if(location != null)
		{
			 System.out.println("导乘开始定位了！！！！！！！！！！！！！！！！！");
			mm.setPoiName("我的位置");
			mm.setPoiPosition(location.getLongitude()+","+location.getLatitude());
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if(edit01.getText().toString().equals(mm.getPoiName()))
			{
				m1.setPoiName(mm.getPoiName());
				m1.setPoiPosition(mm.getPoiPosition());
				m1.setMemo(mm.getMemo());
				m1.setStationID(mm.getStationID());
				m1.setStation(mm.isStation());
			}
			if(edit02.getText().toString().equals(mm.getPoiName()))
			{
				m2.setPoiName(mm.getPoiName());
				m2.setPoiPosition(mm.getPoiPosition());
				m2.setMemo(mm.getMemo());
				m2.setStationID(mm.getStationID());
				m2.setStation(mm.isStation());
			}
			// Scaled by 100000 in the same way as the start and end positions, for example 120.38
			// becomes about 12038000.0.
			SlidingMenuLeftActivity.mlon = location.getLongitude() * 100000;
			SlidingMenuLeftActivity.mlat = location.getLatitude() * 100000;// 得到用户当前坐标
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private String printTimeStamp(long time)
	{
		String str;
		// A time of zero or less gives "error Time" instead of a date.
		if(time>0){
			Date date = new Date(time);
			str = sdf.format(date);
		}else{
			str = "error Time";

		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 仅弹出模式下处理按键
		return mappopup ? super.onKeyDown(keyCode, event) : false;
	}

	/**
	 * Reschedules itself every POWER_UPDATE_INTERVAL while isRecognition is true. Removing pending
	 * callbacks first keeps at most one copy queued.
	 */
	class UpdateVolume implements Runnable{

		@Override
		public void run() {
			if(isRecognition)
			{
				VoiceRecognitionClient client = VoiceRecognitionClient.getInstance(B01_RouteActivity.this);
				client.getCurrentDBLevelMeter();

				handler.removeCallbacks(mUpdateVolume);
				handler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
			}
		}

	}
	class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {
		private static final String TAG = "MyVoiceRecogListener";
		@Override
		public void onClientStatusChange(int status, Object obj) {
			// Status 0 sets isRecognition and starts the volume polling. Statuses 4 and 5 stop the
			// threads, and 5 also writes the result and clears isRecognition. Status 10 writes the
			// result only, and 61440 clears isRecognition.
			switch (status) {
			case 0:
				isRecognition = true;
				// 定时获取话音音量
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
				if(obj != null && obj instanceof byte[])
				{
					Log.d(TAG, "obj is " + obj);
				}
				break;

			case 61440:
				isRecognition = false;
				resetUI();
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(int errorType, int errorCode) {
			isRecognition = false;
			// The error text always goes to edit01, whatever voiceType is. For example, errorCode
			// 255 is formatted as "ff".
			edit01.setText(
					getString(R.string.error_occur,Integer.toHexString(errorCode)));
			resetUI();
			stopRecordThread();
		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {
		}
	}

	private void resetUI() {
	}

	/**
	 * Each thread is exited and its reference dropped, so a second call does nothing.
	 */
	private void stopRecordThread() {

		if (mAudioRecordThread != null) {

			mAudioRecordThread.exit();
			mAudioRecordThread = null;
		}
		if (mAudioFileThread != null) {
			mAudioFileThread.exit();
			mAudioFileThread = null;
		}
	}

	private void updateRecognitionResult(Object result) {
		// 识别结果
		if (result != null && result instanceof List) {
			List results = (List) result;
			if (results.size() > 0) {

				if(voiceType==1){
				    edit01.setText(results.get(0).toString());
				}else if(voiceType==2){
				    edit02.setText(results.get(0).toString());
			    }
			}
		}	
	}

/**
 * Fragments register here through getActivity(). Entries stay until they unregister themselves.
 */
private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

/**
 * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
 */
public void registerMyTouchListener(MyTouchListener listener) {
         myTouchListeners.add(listener);
}

/**
 * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
 */
public void unRegisterMyTouchListener(MyTouchListener listener) {
         myTouchListeners.remove(listener);
}



/**
 * 分发触摸事件给所有注册了MyTouchListener的接口
 */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
         // Every listener sees each touch before normal dispatch and cannot consume it. A listener
         // must not register or unregister during this loop, or the iteration throws
         // ConcurrentModificationException.
         for (MyTouchListener listener : myTouchListeners) {
                   listener.onTouchEvent(ev);
         }
         return super.dispatchTouchEvent(ev);
}




	
public interface MyTouchListener {
         public void onTouchEvent(MotionEvent ev);
}

@Override
public boolean onTouch(View v, MotionEvent event) {
	System.out.println("点击屏幕了");
	// Returning true consumes touches that reach these layouts, after both suggestion lists are
	// hidden.
	if(searchBList.getVisibility() == View.VISIBLE)
		searchBList.setVisibility(View.GONE);
	if(searchEList.getVisibility() == View.VISIBLE)
		searchEList.setVisibility(View.GONE);
	return true;
}

}
