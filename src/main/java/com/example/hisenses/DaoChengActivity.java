/*
 * Shows a Baidu map where the user picks a transit start and end point by tapping the map, by a
 * location chooser screen, or from the device position, then runs a bus route search and opens a
 * result screen. Favourite plans and search history are read from the local database into two
 * lists, and tapping a row replays its search. One transit result listener serves every search, so
 * each caller first sets shownList and planSource, which pick the screen it opens and the fields
 * it forwards. Location fixes fill currentPt, which the nearby-station query and the chooser need.
 * Nearby stations come from a server and are drawn as markers.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.global.AbMenuItem;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbViewUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.e2future.widget.MarqueeTextView;
import com.example.hisenses.adapter.ListPopAdapter;
import com.example.info.HistoryDirection;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.StationInfo2;
import com.example.tools.ListViewForScrollView;
import com.example.tools.OverlayManager;
import com.example.tools.RWDBtool;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener only so that touches on ll1 reach onTouch, which hides the
 * favourite/history panel.
 */
public class DaoChengActivity extends AbActivity implements OnTouchListener{
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    //网络请求
    private AbHttpUtil mAbHttpUtil = null;
    private Context mContext;
	private ProgressDialog dialog;
	private PopupWindow popupWindow;
    
    // UI相关
    private BitmapDescriptor mCurrentMarker;
    private Button btn_start,btn_end;
    private ImageButton back_btn,btn_search,btn_switch,btn_stationnearby,btn_showtraffic,btn_loc;
    private LinearLayout ly_stattionnearby;

    private TextView tv_loc1,tv_loc2;      //起点查询框，终点查询框
    private Button btn_shoucang,btn_lishi,delete_all;
	private TextView tv_Title,txt_home;
	private LinearLayout ly_switch,ly_search;
	private LinearLayout ll1;
	private FrameLayout fram1;
    private ListViewForScrollView myListView1,myListView2;
    private FavouriteAdapter favouriteAdapter;
    private HistoryAdapter historyAdapter;
    private ArrayList<HistoryDirection> historyList;
    private ArrayList<RoutePlanInfoSQL> routePlanList;
    /**
     * Read once in onCreate. True picks titlebar_map_layout and wires back_btn; false picks
     * map_layout and wires the title, home and more-menu views.
     */
    private boolean mappopup;     //从弹出界面进来的标志
    /**
     * Both are null until set by setLoc, a map-tap popup, a swap or the first location fix.
     * getRoutePlan refuses to search while either is null.
     */
    private LatLng loc_from,loc_to;    //路径规划起点、终点
    private ImageView moreBtn;
    private ImageView leftMenu;
    private PopupWindow menuPopup;
    private RelativeLayout Menu;
    
    private boolean isAround;//是否是从地图周边进来的
    
    // 定位相关
    private LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    private LocationMode mCurrentMode;
    /**
     * The location listener's first call takes the true branch and clears this flag; every later
     * call recentres the map and then stops the client.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private M00_BMapApiDemoApp application;
    /**
     * Last position from the location listener, null until the first fix. getNearbyStation refuses
     * to run while it is null, and the "my location" choices in setLoc copy it as it stands.
     */
    private LatLng currentPt;
    /**
     * Built from loc_from/loc_to in getRoutePlan and forwarded to TransitInfoActivity when
     * planSource is 0.
     */
    private PlanNode nodefrom,nodeto;
    /**
     * Set by a history row click and forwarded when planSource is 1.
     */
    private LatLng historyFrom,historyTo;
    private PlanNode historyNodeFrom,historyNodeTo;
    /**
     * Set by a favourite row click and forwarded in the shownList==0 branch of the transit result
     * listener.
     */
    private LatLng favouriteFrom,favouriteTo;
    private PlanNode favouriteNodeFrom,favouriteNodeTo;
    
	private GeoCoder mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
	private RoutePlanSearch mRouteSearch=null;	// 路线模块
	
	//覆盖物图层管理者
    private OverlayManager routeOverlay = null;
    
    private List<TransitRouteLine> transitList=null;
    
    /**
     * Becomes true after a non-empty station reply. The next tap on either nearby button clears
     * the map instead of querying again.
     */
    private boolean isShowNearby=false;    //点击附近站点时标识
    private boolean isShowTraffic=false;   //点击路况状态时标识
    
    private String map_title="正在解析地址...";

	private TextView tv_poptitle;
	private View popView;
	
    private InfoWindow mInfoWindow;
    private Marker makerC =null;
	/**
	 * One icon shared by every station marker; onDestroy recycles it.
	 */
	private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);		//站点图标
	private List<String> popstrings;	
	/**
	 * Kept index-aligned with markerlist: marker i is built from station i. The info-window click
	 * relies on this to map a marker back to its station.
	 */
	private List<StationInfo2> stationlist;     //站点信息列表
	private List<Marker> markerlist;	        //覆盖物列表
	/** Whether a favourite plan has this screen's memos ("lat,lng,<index>", "lat,lng,<transittype>"), as S01_SlidingActivity saves them; B040 keeps bus plans in the same table. */
	static boolean isTransitFavourite(RoutePlanInfoSQL plan) {
		// Only the start memo is tested. It must be two numbers made of digits, '.' and '-' and
		// then an integer, all joined by commas. For example "26.5,106.7,2" matches, while a null
		// memo or any other text returns false.
		return plan.getStartMemo() != null && plan.getStartMemo().matches("[-\\d.]+,[-\\d.]+,-?\\d+");
	}

	/** Opens a favourite plan of this screen's form in S01_SlidingActivity, which searches the plans again. */
	static Intent favouritePlanIntent(Context context, RoutePlanInfoSQL plan) {
		// Takes the same memo layout the favourite row click reads: the start memo is
		// "lat,lng,index" and the end memo is "lat,lng,type". From start "26.5,106.7,1" and end
		// "26.6,106.8,0" it sends position 1 and transittype "0". Unlike the result listener, it
		// sends no planresault extra.
		String[] startMemo = plan.getStartMemo().split(",");
		String[] endMemo = plan.getEndMemo().split(",");
		LatLng from = new LatLng(Double.parseDouble(startMemo[0]), Double.parseDouble(startMemo[1]));
		LatLng to = new LatLng(Double.parseDouble(endMemo[0]), Double.parseDouble(endMemo[1]));
		return new Intent(context, S01_SlidingActivity.class).putExtra("position", Integer.parseInt(startMemo[2]))
				.putExtra("transittype", endMemo[2]).putExtra("tv_loc1", plan.getStart()).putExtra("tv_loc2", plan.getEnd())
				.putExtra("from", from).putExtra("to", to)
				.putExtra("nodefrom", PlanNode.withLocation(from)).putExtra("nodeto", PlanNode.withLocation(to));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen on while this window is visible.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext=this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// Read before setContentView because it decides which layout is inflated.
		mappopup=getIntent().getBooleanExtra("mappopup", false);
		if(mappopup){
			setContentView(R.layout.titlebar_map_layout);
		}else{
			setContentView(R.layout.map_layout);
		}
		// The cast requires the application class to be M00_BMapApiDemoApp. The location listener
		// writes the city name and code into it.
		application = (M00_BMapApiDemoApp) this.getApplicationContext();
		
		// 初始化地图
		initMap();	
		// initMap runs first because it creates mBaiduMap, the location client and the search
		// objects that the click handlers wired here call.
		initView();
		

	}
	

	/**
	 * Finds the views, loads both stored lists and wires every click handler. None of these
	 * handlers run until the user acts.
	 */
	private void initView() {
		//如果地图从底部“地图”进来，显示自定义标题栏
		if(mappopup){
			back_btn= (ImageButton) findViewById(R.id.back_btn);
			back_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();               //退出activity
				}
			});
		}
		
		// These lists are read again in onResume, so rows changed on other screens show up when
		// the user returns.
		historyList =RWDBtool.readDB_history(this, "HistoryDC");       //从数据库中读取历史列表		
		routePlanList=RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");   //从数据库中读取收藏列表
		
		ll1=(LinearLayout)findViewById(R.id.ll1);
		ly_stattionnearby=(LinearLayout)findViewById(R.id.ly_stattionnearby);
		// The handler is this activity's onTouch.
		ll1.setOnTouchListener(this);
		btn_shoucang=(Button)findViewById(R.id.btn_shoucang);
		btn_lishi=(Button)findViewById(R.id.btn_lishi);
		
		isAround=getIntent().getBooleanExtra("isAround", false);
		
		fram1=(FrameLayout)findViewById(R.id.fram1);
		delete_all=(Button)findViewById(R.id.delete_all);
		myListView1=(ListViewForScrollView)findViewById(R.id.myListView1);
		myListView2=(ListViewForScrollView)findViewById(R.id.myListView2);
		
		tv_loc1=(TextView)findViewById(R.id.tv_loc1);
		tv_loc2=(TextView)findViewById(R.id.tv_loc2);
		
		ly_switch=(LinearLayout)findViewById(R.id.ly_switch);
		ly_search=(LinearLayout)findViewById(R.id.ly_search);
		btn_search=(ImageButton)findViewById(R.id.btn_search);
		btn_switch=(ImageButton)findViewById(R.id.btn_switch);
		btn_stationnearby=(ImageButton)findViewById(R.id.btn_stationnearby);
		btn_showtraffic=(ImageButton)findViewById(R.id.btn_showtraffic);
		btn_loc=(ImageButton)findViewById(R.id.btn_myloc);
		
		//从地图周边进来要在编辑框里显示额外的点
		if(isAround){
			// Coming from the map's surroundings view, the destination box is pre-filled with the
			// "key" label and the "point" coordinates passed in.
			String key=getIntent().getStringExtra("key");
			LatLng point=getIntent().getParcelableExtra("point");
			setLoc("loc2getpoint", point, key);
		}
		//如果从地图弹出界面进来，隐藏标题栏，若从主页面进来，显示之
		if(!mappopup){
			tv_Title=(TextView)findViewById(R.id.tv_Title);
			String title=getIntent().getStringExtra("title");
			tv_Title.setText(title);
			moreBtn=(ImageView)findViewById(R.id.moreBtn);
			leftMenu=(ImageView)findViewById(R.id.leftMenu);
			txt_home=(TextView)findViewById(R.id.txt_home);
			leftMenu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// CLEAR_TOP returns to an existing index page instead of stacking a new one,
					// and finish() removes this screen as well.
					Intent intent=new Intent(DaoChengActivity.this,A00IndexPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			txt_home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(DaoChengActivity.this,A00IndexPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			moreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Builds a two-item menu (settings, about) and shows it under moreBtn
						// through showWindow, which stores the popup in menuPopup.
						final View popView = mInflater.inflate(R.layout.list_pop, null);
						ListView popListView=(ListView)popView.findViewById(R.id.pop_list);
						List<AbMenuItem> list = new ArrayList<AbMenuItem>();
						list.add(new AbMenuItem("设置"));
						list.add(new AbMenuItem("关于"));
						list.get(0).setIconId(R.drawable.set);
						list.get(1).setIconId(R.drawable.about);
	
						ListPopAdapter mListPopAdapter = new ListPopAdapter(DaoChengActivity.this, list,R.layout.list_pop_item);
						popListView.setAdapter(mListPopAdapter);
						showWindow(popView);
						
						popListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								// An id of 0 opens the settings screen and any other id opens the
								// information screen. Both paths close menuPopup.
								if(id==0){
					      			Intent intent = new Intent();
									intent.setClass(DaoChengActivity.this, D06_SettingActivity.class);
									startActivity(intent);
					      			menuPopup.dismiss();
								}else{
					      			Intent intent = new Intent();
									intent.setClass(DaoChengActivity.this, D07_InformationActivity.class);
									startActivity(intent);
					      			menuPopup.dismiss();
								}
							}		  
						});
					} catch (Exception e) {
						Log.e("ERROR", "ERROR IN CODE: "+e.toString());
						e.printStackTrace();
					}						
				}
			});
		}
		
		//编辑框上下切换进进行查询
		tv_loc1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both boxes open SelectLocationActivity with request code 0. gettype "1" or "2"
				// marks the box, and currentPt may still be null. The answer comes back to
				// onActivityResult, where result codes 11–14 tell which box to fill and how.
				Intent myintent = new Intent(mContext, SelectLocationActivity.class);
				myintent.putExtra("gettype", "1");
				myintent.putExtra("point", currentPt);
				startActivityForResult(myintent, 0);
			}
		});
		tv_loc2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent myintent = new Intent(mContext, SelectLocationActivity.class);
				myintent.putExtra("gettype", "2");
				myintent.putExtra("point", currentPt);
				startActivityForResult(myintent, 0);
			}
		});
		//定位当前位置
		btn_loc.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				// Restarts the location client. After the first fix isFirstLoc is false, so the
				// next fix recentres the map, stores the city and stops the client again.
				initLoc();
			}
		});
		//起点终点数据转换
		btn_switch.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				// btn_switch and ly_switch share the same swap.
				switchLocation();
			}
		});
		ly_switch.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				switchLocation();
			}
		});
		//路径规划查询
		btn_search.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				getRoutePlan();
			}
		});
		//查询附近站点
		btn_stationnearby.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				System.out.println("点击附近站点了");
					try {
	    				// Toggle: when stations are shown, the map's overlays and markerlist are
	    				// cleared and the flag is reset. Otherwise a new query runs, and its
	    				// success handler sets the flag.
	    				if(isShowNearby){
	    					System.out.println("进来清空地图了");
	    					isShowNearby=false;
	    					mBaiduMap.clear();
	    					markerlist.clear();
	    					Toast.makeText(DaoChengActivity.this, "附近站点已清空!", Toast.LENGTH_SHORT).show();
	    				}else{     				
	    					getNearbyStation();
	    				}
					} catch (Exception e) {}
			}
		});
		//附近站点按钮
		ly_stattionnearby.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View arg0) {
				System.out.println("点击附近站点了");
					try {
	    				if(isShowNearby){
	    					System.out.println("进来清空地图了");
	    					isShowNearby=false;
	    					mBaiduMap.clear();
	    					markerlist.clear();
	    					Toast.makeText(DaoChengActivity.this, "附近站点已清空!", Toast.LENGTH_SHORT).show();
	    				}else{
	    	
	    					getNearbyStation();
	    				}
					} catch (Exception e) {}			
			}
		});
		
		//路况查询事件开关 
		btn_showtraffic.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				// The flag, the button icon and the map's traffic layer are switched together so
				// they stay in step.
				if(isShowTraffic){
					isShowTraffic=false;
					btn_showtraffic.setImageResource(R.drawable.traffic_lights_gray);
					mBaiduMap.setTrafficEnabled(false);
				}else{
					isShowTraffic=true;
					btn_showtraffic.setImageResource(R.drawable.traffic_lights_colors);;
					mBaiduMap.setTrafficEnabled(true);
				}
 	
			}
		});

		
		//历史收藏记录查看
		myListView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes routePlanList directly, because FavouriteAdapter draws rows
				// straight from that list.
				if (!isTransitFavourite(routePlanList.get(position))) {
					// a bus plan kept by B040: it opens there
					startActivity(new Intent(mContext, B040_RoutePlanDetailActivity.class).putExtra("plan", routePlanList.get(position).getPlanMemo()));
					return;
				}
				// shownList=0 makes the transit result open the favourite detail screen.
				shownList=0;  //首先标识为收藏路径
				fram1.setVisibility(View.GONE);
				
				// Memo layout matches favouritePlanIntent: the start memo gives lat, lng and the
				// layout index, and the end memo gives lat, lng and the transit type. The search
				// result is handled in the shownList==0 branch of the transit listener.
				favouriteStart=routePlanList.get(position).getStart();
				favouriteEnd=routePlanList.get(position).getEnd();
				String[] startMemo= routePlanList.get(position).getStartMemo().split(",");
				String[] endMemo= routePlanList.get(position).getEndMemo().split(",");
				index=Integer.parseInt(startMemo[2]);     //start memo
				transtype=endMemo[2];                   //end memo
				favouriteFrom=new LatLng(Double.parseDouble(startMemo[0]),Double.parseDouble(startMemo[1]));
				favouriteTo=new LatLng(Double.parseDouble(endMemo[0]),Double.parseDouble(endMemo[1]));
				favouriteNodeFrom = PlanNode.withLocation(favouriteFrom);
				favouriteNodeTo = PlanNode.withLocation(favouriteTo);
				
				TransitRoutePlanOption toption = new TransitRoutePlanOption();
				toption.city("贵阳市");
				toption.from(favouriteNodeFrom);
				toption.to(favouriteNodeTo);
				toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
				mRouteSearch.transitSearch(toption);	
			}
		});
		
		
		myListView2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Both flags are needed. shownList=1 routes the result to TransitInfoActivity, and
				// planSource=1 makes it use the history fields.
				shownList=1;  //标识为历史路径		
				planSource=1;  //标识为历史路径
				fram1.setVisibility(View.GONE);
				
				// Names and positions are kept in fields because the search answers later, in the
				// result listener, which reads them when planSource is 1.
				history_loc1=historyList.get(position).getBPoiName();
				history_loc2=historyList.get(position).getEPoiName();
				// Stored positions are "longitude,latitude", as getRoutePlan writes them, so index
				// 1 is the latitude. For example "106.71,26.58" becomes LatLng(26.58, 106.71).
				String[] latlng1=historyList.get(position).getBPoiPosition().split(",");
				String[] latlng2=historyList.get(position).getEPoiPosition().split(",");
				historyFrom=new LatLng(Double.parseDouble(latlng1[1]),Double.parseDouble(latlng1[0]));
				historyTo=new LatLng(Double.parseDouble(latlng2[1]),Double.parseDouble(latlng2[0]));
				historyNodeFrom = PlanNode.withLocation(historyFrom);
				historyNodeTo = PlanNode.withLocation(historyTo);
				
				TransitRoutePlanOption toption = new TransitRoutePlanOption();
				toption.city("贵阳市");
				toption.from(historyNodeFrom);
				toption.to(historyNodeTo);
				toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
				mRouteSearch.transitSearch(toption);	
			}
		});
		//删除所有按钮
		delete_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog's listener clears whichever list shownList currently names.
				showClearAllDialog();		
			}
		});
		//显示收藏按钮
		btn_shoucang.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View arg0) {
				// Setting shownList here also tells delete_all to act on favourites. The adapter
				// is created on the first show only; later shows just notify it.
				shownList=0;  //标识为收藏
				if(routePlanList!=null&&routePlanList.size()>0){
					delete_all.setVisibility(View.VISIBLE);
					fram1.setVisibility(View.VISIBLE);
					myListView2.setVisibility(View.GONE);
					myListView1.setVisibility(View.VISIBLE);
					
					//如果为空则新建
					if(favouriteAdapter==null){
						favouriteAdapter = new FavouriteAdapter();
						myListView1.setAdapter(favouriteAdapter);
					}else{
						favouriteAdapter.notifyDataSetChanged();	
					}
				}else{
					// With no rows, the panel stays hidden and a toast is shown instead.
					fram1.setVisibility(View.GONE);
					myListView2.setVisibility(View.GONE);
					myListView1.setVisibility(View.GONE);
					Toast.makeText(DaoChengActivity.this, "暂无收藏!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		//显示历史记录按钮
		btn_lishi.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View arg0) {	
				// Same as the favourites button, but for history. shownList=1 points delete_all at
				// the history table.
				shownList=1;  //标识为历史
				if(historyList!=null&&historyList.size()>0){
					fram1.setVisibility(View.VISIBLE);
					delete_all.setVisibility(View.VISIBLE);
					myListView1.setVisibility(View.GONE);
					myListView2.setVisibility(View.VISIBLE);
					
					//如果为空则新建
					if(historyAdapter==null){
						historyAdapter = new HistoryAdapter();
						myListView2.setAdapter(historyAdapter);
					}else{
						historyAdapter.notifyDataSetChanged();	
					}
				}else{
					fram1.setVisibility(View.GONE);
					myListView1.setVisibility(View.GONE);
					myListView2.setVisibility(View.GONE);
					Toast.makeText(DaoChengActivity.this, "暂无历史数据!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}
	public void showWindow(View view) {
		// Anchors the popup to moreBtn in offset mode, so it is sized from the anchor.
		showWindow(moreBtn,view,true);
	}
	public void showWindow(View parent,View view,boolean offsetMode) {	
		// The popup view is measured first so that its measured width exists for the comparison
		// below.
		AbViewUtil.measureView(view);
		
		Menu=(RelativeLayout)findViewById(R.id.Menu);
		// Width is the larger of the anchor's and the popup's measured widths, plus 10 in offset
		// mode.
		int popWidth=parent.getMeasuredWidth();
		// Half the gap between the Menu bar height and the anchor height. For example, Menu 100 px
		// and moreBtn 60 px give 20. With the +2 below, a vertically centred anchor drops the
		// popup 2 px under the bar's bottom edge.
		int popMargin = (Menu.getMeasuredHeight() - parent.getMeasuredHeight()) / 2;
		if (view.getMeasuredWidth() > parent.getMeasuredWidth()) {
			popWidth = view.getMeasuredWidth();
		}
		
		if(offsetMode){
			menuPopup = new PopupWindow(view, popWidth+10,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
		}else{
			menuPopup = new PopupWindow(view, 
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
		}

		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and back presses can dismiss the
		// focusable popup.
		menuPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		menuPopup.showAsDropDown(parent, 0, popMargin+2);			
	}
	
	//删除所有时弹出提示窗
	private void showClearAllDialog(){
		AlertDialog clearAllDialog=new AlertDialog.Builder(this).create();
		clearAllDialog.setTitle("提示");
		clearAllDialog.setMessage("是否清空所有历史纪录");
		// setButton and setButton2 map to BUTTON_POSITIVE and BUTTON_NEGATIVE in the listener
		// below.
		clearAllDialog.setButton("是", listener);
		clearAllDialog.setButton2("取消", listener);
		clearAllDialog.show();
	}
	
	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// "是" clears whichever list is showing, according to shownList. Each row is deleted from
			// its table before the in-memory list is cleared.
			switch (which){
			case AlertDialog.BUTTON_POSITIVE://是
				if(shownList==0){
					if(routePlanList!=null&&routePlanList.size()>0){
						// Each favourite is deleted by its plan memo. History rows below are
						// deleted by their start and end position pair, one database call per row.
						for(int i=0;i<routePlanList.size();i++){
							RWDBtool.del_repeat(DaoChengActivity.this, "FavouritePlan", routePlanList.get(i).getPlanMemo());
						}
						routePlanList.clear();
					}
					if(favouriteAdapter!=null){
						favouriteAdapter.notifyDataSetChanged();
					}
				}else if (shownList==1){
					if(historyList!=null&&historyList.size()>0){
						for(int i=0;i<historyList.size();i++){
							RWDBtool.del_planHistory(DaoChengActivity.this, "HistoryDC", historyList.get(i).getBPoiPosition(), historyList.get(i).getEPoiPosition());
						}
						historyList.clear();
						if(historyAdapter!=null){
							historyAdapter.notifyDataSetChanged();
						}
					}
				}
				// On "是" the panel and the delete button are hidden whichever list was cleared.
				delete_all.setVisibility(View.GONE);
				fram1.setVisibility(View.GONE);
				break;
			case AlertDialog.BUTTON_NEGATIVE://否
				break;
			}
		}
	};
	
	//初始化定位
	private void initLoc() {
		// Enables the map's my-location layer so that fixes passed to setMyLocationData are drawn.
		mCurrentMode = LocationMode.NORMAL;
		mBaiduMap.setMyLocationEnabled(true);
		// The previous client is stopped, then a new one is created and started, reporting bd09ll
		// coordinates every 10000 ms until the listener stops it.
		if (mLocClient != null) mLocClient.stop();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); 
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private String history_loc1;               //标识点击历史记录的起点
	private String history_loc2="";            //标识点击历史记录的终点
	private int planSource=0;                        //标识是点击查询起点/终点（0）还是点击历史记录的起点/终点（1）
	private String favouriteStart;                        //标识点击收藏调转到公交详情界面的起点和终点
	private String favouriteEnd="";                     //标识点击收藏调转到公交详情界面的起点和终点
	/**
	 * Starts at 1, so the dialog and the result listener treat the screen as history until a
	 * favourite action sets 0.
	 */
	private int shownList=1;                        //标识是显示收藏列表（shownList=0）还是历史列表（shownList=1）
	/**
	 * 地图上点选的位置
	 */
	private LatLng selectloc;
	/**
	 * Only the four type strings below change anything. The "myloc" types ignore point and key and
	 * copy currentPt, which is null before the first fix, so a search stays blocked until a point
	 * is known.
	 */
	public void setLoc(String type, final LatLng point, final String key){		
		if(type.equals("loc1myloc")){
			tv_loc1.setText("我的位置");
			loc_from=currentPt;
		}
		if(type.equals("loc2myloc")){
			tv_loc2.setText("我的位置");
			loc_to=currentPt;
		}
		if(type.equals("loc1getpoint")){
			tv_loc1.setText(key);
			loc_from=point;
		}
		if(type.equals("loc2getpoint")){
			tv_loc2.setText(key);
			loc_to=point;
		}		
	}

	/**
	 * Sent as "position" to S01_SlidingActivity only in the favourite path; it is set from the
	 * start memo's third field.
	 */
	private int index=0;                         //路径规划布局变量：判断是直达还是换乘或者默认
	private String transtype="";

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The map is found and obtained first, since initLoc and every listener below act on
		// mBaiduMap.
		mCurrentMode = LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		
		// 开启定位图层
		initLoc();
		mUiSettings=mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		
		mBaiduMap.showMapPoi(true);   //显示poi点
		
		// Zoom 16 and a flat view, animated over 1000 ms. No target is set, so the first fix does
		// the centring.
		MapStatus ms = new MapStatus.Builder().zoom(16f).overlook(0).build();   //设置地图放画尺寸
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.animateMapStatus(u, 1000);
	

		
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		//初始化路线规划
		mRouteSearch=RoutePlanSearch.newInstance();//初始化搜索模块，注册事件监听
		
		//地图点(反)地址查询事件，多用于地图上的点击事件
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {}
			@Override
			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult result) {
				// Fills tv_poptitle of the popup most recently built in onMapClick. The start/end
				// buttons copy whatever title shows when they are tapped, so a tap before the
				// reply arrives copies the placeholder text.
				if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR) {					
					tv_poptitle.setText("未知地址");
					return;
				}else{
					tv_poptitle.setText(result.getAddress());
				}
			}
		});
		//公交路径规划结果监听
        mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {}
			/**
			 * 获取到地图公交规划
			 */
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) { 
				// This single listener answers the search button, the history rows and the
				// favourite rows. shownList and planSource, set just before each search, choose
				// the branch.
				if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				}
				else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					//如果是收藏转到详情界面              
					if(shownList==0){
							// Favourite branch: the full result plus the fields set by the
							// favourite row click go to the sliding detail screen.
							Intent intent=new Intent();
							intent.setClass(DaoChengActivity.this, S01_SlidingActivity.class);
							intent.putExtra("planresault",result);
							intent.putExtra("position", index);
							intent.putExtra("nodefrom", favouriteNodeFrom);
							intent.putExtra("nodeto", favouriteNodeTo);
							intent.putExtra("transittype", transtype);
							intent.putExtra("tv_loc1", favouriteStart);
							intent.putExtra("tv_loc2", favouriteEnd);
							intent.putExtra("from", favouriteFrom);
							intent.putExtra("to", favouriteTo);
							startActivity(intent);
					}else{  //如果是点击查询按钮和历史记录
							transitList=result.getRouteLines();
							// The whole result is passed as the "transitlist" extra, and the list
							// screen builds its rows from it.
							Intent myintent=new Intent(mContext, TransitInfoActivity.class);
							myintent.putExtra("transitlist", result);
							// planSource picks the source of the labels and nodes. 0 takes the text
							// boxes and loc_from/loc_to from a search. 1 takes the fields saved by
							// a history click.
							if(planSource==0){
								myintent.putExtra("tv_loc1", tv_loc1.getText().toString());
								myintent.putExtra("tv_loc2", tv_loc2.getText().toString());
								myintent.putExtra("nodefrom", nodefrom);
								myintent.putExtra("nodeto", nodeto);
								myintent.putExtra("from", loc_from);
								myintent.putExtra("to", loc_to);
								startActivity(myintent);		 
							}else if(planSource==1){
								myintent.putExtra("tv_loc1", history_loc1);
								myintent.putExtra("tv_loc2", history_loc2);
								myintent.putExtra("nodefrom", historyNodeFrom);
								myintent.putExtra("nodeto", historyNodeTo);
								myintent.putExtra("from", historyFrom);
								myintent.putExtra("to", historyTo);
								startActivity(myintent);		 
								
							}
					}
				}
			}
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {}
		});
		
        //地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {  
            	System.out.println("点击地图1");
            	// A tap on a point of interest or on plain map hides the list panel.
            	fram1.setVisibility(View.GONE);
            	return false;    
            }
            @SuppressWarnings("deprecation")
			@Override
            public void onMapClick(final LatLng point) {
            	System.out.println("点击地图2");
            	fram1.setVisibility(View.GONE);
    			// The tap's screen position places the popup near the finger.
    			Point click = mBaiduMap.getProjection().toScreenLocation(point);       //点击地图的坐标
				
    			// The start/end buttons use these tapped coordinates, not a geocoded point;
    			// reverse geocoding only supplies the label text.
    			selectloc=point;
            	mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    			LayoutInflater layoutInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			popView=layoutInflater.inflate(R.layout.popup_list_layout, null);
       			btn_start=(Button)popView.findViewById(R.id.btn_start);
       			btn_end=(Button)popView.findViewById(R.id.btn_end);
       			tv_poptitle=(TextView)popView.findViewById(R.id.groupAll);
       			tv_poptitle.setText("正在解析地址...");
      			popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      			popupWindow.setFocusable(true);
      			popupWindow.setOutsideTouchable(true);
      			popupWindow.setBackgroundDrawable(new BitmapDrawable());
      			
      			//获取控件高度，弹出点的位置
      			int height= mMapView.getHeight();
      			// Shifts the popup 200 px left of the tap, stopping at 0. For example x=150 gives
      			// 0, and x=500 gives 300.
      			int offx=click.x;
      			if(offx<200){
      				offx=0;
      			}else{
      				offx=offx-200;
      			}
      			// Distance from the tap up from the map's bottom, at least 200. Because
      			// showAsDropDown measures from the map's bottom edge, -offy lifts the popup to the
      			// tap's height. For example, height 1200 and y 900 give 300; a tap within 200 px
      			// of the bottom still lifts it 200 px.
      			int offy=height-click.y;
      			if(offy<200){
      				offy=200;
      			}

      			popupWindow.showAsDropDown(mMapView, offx,-offy);    //显示在点击处
      			
      			//确认起点、终点
      			btn_start.setOnClickListener(new OnClickListener() {
      				@Override 
					public void onClick(View arg0) {
						// The label and the coordinates are set together, so the box text and
						// loc_from/loc_to describe the same place.
						tv_loc1.setText(tv_poptitle.getText().toString());
						loc_from=selectloc;
						popupWindow.dismiss();
					}
    			});
    			btn_end.setOnClickListener(new OnClickListener() {
    				@Override
					public void onClick(View arg0) {
    					tv_loc2.setText(tv_poptitle.getText().toString());
    					loc_to=selectloc;
						popupWindow.dismiss();
					}
    			});
            }

        });

	}

	//查询附近站点
	private void getNearbyStation() {
		if (currentPt == null) {
			Toast.makeText(DaoChengActivity.this, "正在定位，请稍后再试!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Sends currentPt's longitude and latitude as strings with Range "1000" to the server's
		// nearby-station query.
		String myurl=com.example.tools.LocalUrl.server + "/BusService/Query_NearbyStatInfo/?";
		AbRequestParams params = new AbRequestParams();
		params.put("Longitude",String.valueOf(currentPt.longitude));
		params.put("Latitude", String.valueOf(currentPt.latitude));
		params.put("Range","1000");

		mAbHttpUtil.get(myurl,params,new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
					dialog.dismiss();
					Log.e("success", "返回成功");
					Log.e("success",content);
			
    				try {
						// Only a reply that is non-null, non-empty and not "[]" is treated as
						// having stations; anything else resets the flag and shows a toast.
						if(content!=null&&!content.equals("")&&!content.equals("[]")){
		    				isShowNearby=true;
		    				CoordinateConverter converter  = new CoordinateConverter();
		    				// Station positions from the server are read as GPS coordinates and
		    				// converted to the map's coordinate system before placing markers. The
		    				// one converter is reused, with coord() set anew for each station.
		    				converter.from(CoordType.GPS);
							stationlist=StationInfo2.analysisJson(content);  
		    				if(stationlist!=null){
		    					// markerlist is emptied or created so its indices line up with the
		    					// new stationlist.
		    					if(markerlist!=null){
		    						if(markerlist.size()>0){
		    							markerlist.clear();
		    						}
		    					}else{
		    						markerlist=new ArrayList<Marker>();
		    						
		    					}
		    					LatLng sourceLatLng;
		    					for (int i = 0; i < stationlist.size(); i++) {		    					
									sourceLatLng = new LatLng(stationlist.get(i).getStationPostion().getLatitude(), stationlist.get(i).getStationPostion().getLongitude());  
									converter.coord(sourceLatLng);  
									LatLng desLatLng = converter.convert();
		    						// The title holds the station name, which the marker-click
		    						// handler later shows on the info window's button.
		    						MarkerOptions markerOptions = new MarkerOptions().position(desLatLng).icon(bd).zIndex(5).title(stationlist.get(i).getStationName());
		    						markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
									Marker marker= (Marker) mBaiduMap.addOverlay(markerOptions);
									markerlist.add(marker);
								}
		    					// Tapping a marker shows a button-shaped info window 47 px above
		    					// it. Tapping the window looks the marker up in markerlist, where
		    					// the last match wins and 0 is used if there is none, then opens
		    					// that station's info screen by ID and name.
		    					mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
									@Override
									public boolean onMarkerClick(final Marker marker) {	
										
										Button button = new Button(mContext);
										button.setBackgroundResource(R.drawable.popup);
										button.setText(marker.getTitle());
										InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() { 
											public void onInfoWindowClick() {
												int position=0;
												for(int i=0;i<markerlist.size();i++){
													if(markerlist.get(i)==marker){
														position=i;
													}
												}
										      	Intent myintent=new Intent(mContext, StationInfoActivity.class);
										      	myintent.putExtra("StationID", stationlist.get(position).getStationID());
										      	myintent.putExtra("StationName", stationlist.get(position).getStationName());
										      	startActivity(myintent);
											} 
										}; 
										mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), marker.getPosition(), -47, listener);
										mBaiduMap.showInfoWindow(mInfoWindow);
										return false;
									}
		    					});
		    				}

						}else{
							isShowNearby=false;
							Toast.makeText(DaoChengActivity.this, "附近暂无站点信息!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(mContext, e.getMessage(), 5000).show();
						e.printStackTrace();
					}
			}
			@Override
			public void onStart() {
				// The progress dialog shown here is the one that onSuccess, onFinish and onFailure
				// dismiss.
				dialog=ProgressDialog.show(DaoChengActivity.this, "提示", "查询中...");
			}
			@Override
			public void onFinish() {
				dialog.dismiss();
			}			
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				if (dialog != null ){
					dialog.dismiss();
				}
				Log.e("failure", "返回错误");
			}
		});		
	}

	
	/**
	 * 反转起点和终点
	 */
	private void switchLocation() {	
		// Text and coordinates are swapped together through temporaries, since each is
		// overwritten. For example A/pA and B/pB become B/pB and A/pA.
		String tempstr=tv_loc2.getText().toString();
		LatLng temppoint=loc_to;    //备份要交换的值
		loc_to=loc_from;
		tv_loc2.setText(tv_loc1.getText().toString());
		tv_loc1.setText(tempstr);
		loc_from=temppoint;
		
		if(tv_loc1.getText().toString().equals("我的位置")){
		}
		if(tv_loc2.getText().toString().equals("我的位置")){
		}
	}
	
	/**
	 * 公共交通路径规划
	 */
	private void getRoutePlan() {
		// The search runs only when both text boxes are non-empty and both points have coordinates
		// (我的位置 before the first fix has none). The stored coordinates are used as they are.
		if(!tv_loc1.getText().toString().equals("")&&!tv_loc2.getText().toString().equals("")&&loc_from!=null&&loc_to!=null){
			// shownList=1 and planSource=0 make the result listener open TransitInfoActivity with
			// the text boxes and nodefrom/nodeto.
			fram1.setVisibility(View.GONE);
			shownList=1;  //结果转到方案列表，不是收藏详情
			planSource=0;    //标识为查询
			//先删除所有数据，再进行写入操作
			RWDBtool.del_history(DaoChengActivity.this,"HistoryDC",tv_loc1.getText().toString().trim(),loc_from.longitude+","+loc_from.latitude,tv_loc2.getText().toString().trim(),loc_to.longitude+","+loc_to.latitude);

			RWDBtool.del_byID(DaoChengActivity.this, "HistoryDC");
			// Row layout: name holds the start label, key2 the start "lng,lat", key5 the end label
			// and key7 the end "lng,lat". key1 and key6 are 0 and the others are empty. A history
			// click splits these positions with longitude first.
			ContentValues cv2 = new ContentValues();
			cv2.put("name", tv_loc1.getText().toString().trim());
			cv2.put("key2", loc_from.longitude+","+loc_from.latitude);
			cv2.put("key1", 0);
			cv2.put("key4", "");
			cv2.put("key3", "");
			cv2.put("key5", tv_loc2.getText().toString().trim());
			cv2.put("key7", loc_to.longitude+","+loc_to.latitude);
			cv2.put("key6", 0);
			cv2.put("key9", "");
			cv2.put("key8", "");
		
			// del_planHistory is the same call the row delete buttons use for one pair, and it
			// runs for this pair just before the new row is written.
			RWDBtool.del_planHistory(DaoChengActivity.this, "HistoryDC", loc_from.longitude+","+loc_from.latitude, loc_to.longitude+","+loc_to.latitude);
			RWDBtool.writeInDB(DaoChengActivity.this, "HistoryDC", cv2);
			
			nodefrom = PlanNode.withLocation(loc_from);
			nodeto = PlanNode.withLocation(loc_to);
			
			TransitRoutePlanOption toption = new TransitRoutePlanOption();
			// Every search path uses the same fixed city and the EBUS_TIME_FIRST policy; only the
			// nodes differ.
			toption.city("贵阳市");
			toption.from(nodefrom);
			toption.to(nodeto);
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
			mRouteSearch.transitSearch(toption);	
	
		}else{
			Toast.makeText(this, "请输入起点或终点!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map view is destroyed, location stops, and the shared station icon is recycled, so
		// bd is not used after this.
		mMapView.onDestroy();
		mLocClient.stop();
		bd.recycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		
		//每次进入刷新历史列表和收藏列表
		historyList =RWDBtool.readDB_history(this, "HistoryDC");     
		routePlanList=RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");  
		
		if (favouriteAdapter!= null){
			favouriteAdapter.notifyDataSetChanged();	
		}		
		if (historyAdapter!= null){
			historyAdapter.notifyDataSetChanged();	
		}
		
		// Restarts a client stopped by onPause or by the location listener after a later fix.
		if(mLocClient!=null&&!mLocClient.isStarted()){
			mLocClient.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Paired with the restart in onResume.
		mLocClient.stop();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result code of 0 (RESULT_CANCELED) is ignored; otherwise the extras are read.
		if (resultCode != 0) {
			Bundle b = intent.getExtras();
			String key=b.getString("key");
			double lat=b.getDouble("lat");
			double lon=b.getDouble("lon");
			LatLng point=null ;
			// A point is built only when both values are non-zero. For example lat 26.5 with lon
			// 0.0 leaves point null.
			if(lat!=0.00D&&lon!=0.00D){
				point=new LatLng(lat, lon);
			}
			switch (resultCode) {
			// 11/12 set start/end to my location; 13/14 set start/end to the chosen point and its
			// key label.
			case 11:
				setLoc("loc1myloc", null, "我的位置");
				break;
			case 12:
				setLoc("loc2myloc", null, "我的位置");
				break;
			case 13:
				setLoc("loc1getpoint", point, key);
				break;
			case 14:
				setLoc("loc2getpoint", point, key);
				break;
				
			default:
				break;
			}			
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		System.out.println("点击屏幕了");
		fram1.setVisibility(View.GONE);
		// Returning true consumes the touch after hiding the panel.
		return true;
	}
	
    /**
     * 定位SDK监听函数
     */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			
			System.out.println("接收到定位了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// The direction is fixed at 100, and the fix's radius is used as its accuracy.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 第一次定位时，移动到我的位置
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				
				currentPt=ll;
				if(loc_from==null) loc_from=ll;    //起点未选或选了我的位置时才用当前位置
				
				MapStatus ms = new MapStatus.Builder().zoom(16f).overlook(0).target(ll).build();
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
				mUiSettings.setCompassEnabled(true);
				mBaiduMap.animateMapStatus(u);
			}else{
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				currentPt=ll;
				MapStatus ms = new MapStatus.Builder().zoom(16f).overlook(0).target(ll).build();
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
				mBaiduMap.animateMapStatus(u);
				mLocClient.stop();
				application.cityname=location.getCity();
				application.citycode=location.getCityCode();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	class FavouriteAdapter extends BaseAdapter {
		 
		public int getCount() {
			// Reads the routePlanList field on each call, so a list swapped in by onResume is
			// picked up after notifyDataSetChanged.
			return routePlanList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are inflated once and reused through the ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sql_item, null);
				holder.btnDel = (ImageButton) convertView.findViewById(R.id.delete);
				holder.nameTextView1 = (MarqueeTextView) convertView.findViewById(R.id.textView1);  
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}	
			RoutePlanInfoSQL item = routePlanList.get(position);

			// Each row shows "start->end" from the saved plan.
			holder.nameTextView1.setText(item.getStart()+"->"+item.getEnd());

			holder.btnDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is deleted from FavouritePlan by its plan memo, then removed from
					// the list. position was captured when the row was bound, and
					// notifyDataSetChanged rebinds the rows with new positions.
					RWDBtool.del_repeat(DaoChengActivity.this, "FavouritePlan", routePlanList.get(position).getPlanMemo());
					routePlanList.remove(position);
					notifyDataSetChanged();
					
				}
			});
			
			
			return convertView;
		}
	}

	/**
	 * ListView Adapter
	 * 
	 */
	class HistoryAdapter extends BaseAdapter {
		 
		public int getCount() {
			return historyList.size();
		}
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds history rows the same way the favourite adapter does, using the shared sql_item
		 * layout.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sql_item, null);	
				holder.btnDel = (ImageButton) convertView.findViewById(R.id.delete);
				holder.nameTextView1 = (MarqueeTextView) convertView.findViewById(R.id.textView1);
				holder.Memo = (MarqueeTextView) convertView.findViewById(R.id.textView2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			HistoryDirection item = historyList.get(position);
			holder.nameTextView1.setText(item.getBPoiName()+"->"+item.getEPoiName());

			

			holder.btnDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored start/end positions identify the database row. When the last row
					// goes, the panel and the delete-all button are hidden too.
					RWDBtool.del_planHistory(DaoChengActivity.this, "HistoryDC", historyList.get(position).getBPoiPosition(), historyList.get(position).getEPoiPosition());	
					historyList.remove(position);
					notifyDataSetChanged();
					if(historyList.size()==0){
						delete_all.setVisibility(View.GONE);
						fram1.setVisibility(View.GONE);
					}
					
				}
			});
			
			
			return convertView;
		}
	}
	
	/**
	 * Holds one row's views for reuse. Both adapters fill btnDel and nameTextView1; only history
	 * rows look up Memo.
	 */
	public final class ViewHolder {
		public MarqueeTextView Memo;    
		public MarqueeTextView nameTextView1;    
		public ImageButton btnDel;

	}
	



}
