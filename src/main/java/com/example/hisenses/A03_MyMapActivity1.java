/*
 * Shows one bus route on a map with its stations, the line between them, live bus icons and
 * traffic colours, and refreshes the buses on a timer. Control runs through the main handler:
 * message 1 centres the map and calls getRouteLine, whose background download always ends in
 * message 200, which calls getJStr to start the refresh loop (message 2) and draw the route
 * (message 102). Each refresh calls getBusInfo on a worker thread, which reports to handlerThis so
 * icons and colours change on the main thread. The first entry of the shared
 * RouteStationInfoList_array is always the route drawn, and quORfan picks its segment.
 */
package com.example.hisenses;

import static com.example.hisenses.A02_StationList1Activity.RouteStationInfoList_array;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.e2future.widget.MarqueeTextView;
import com.example.info.DetailedLinePoint;
import com.example.info.RouteMapBusInfo;
import com.example.info.RouteStationInfo;
import com.example.info.StationInfo;
import com.example.tools.DemoMapView;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.PolylineOverlay;
import com.mapbar.map.Vector2DF;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class A03_MyMapActivity1 extends Activity{
	
	private DemoMapView mDemoMapView;
	/**
	 * Set only when message MyMap is handled; addBusPoi, addRouteLine2 and addPoint all draw
	 * through it, so they must not run before that message.
	 */
	private MapRenderer mRenderer;
	public ImageView mZoomInImageView = null;
	private ImageView mZoomOutImageView = null;
	private MarqueeTextView RouteName;
	ImageView back;
	ImageView back_btnHome;
	private ImageButton showList;
	private ImageButton changeLine;
	private String jStr,RouteID;
	private Intent intent;
	private RouteMapBusInfo routeBusInfo;
	/**
	 * Index of the segment of the first route that is shown, 0 or 1, flipped by the changeLine
	 * button; it also indexes infoList in addRouteLine2.
	 */
	private int quORfan = 0;
	/**
	 * Only read, never assigned here; true selects data mode 0 and lets initMap warn when the map
	 * view reports no network.
	 */
	private boolean online = true;
	/**
	 * Checked at the start of every refresh-loop iteration; while true the loop posts nothing and
	 * so stops.
	 */
	private boolean isPause = false;
	private SharedPreferences sharedPreferences_flashTime;
	/**
	 * MyMap and INIT_BUS_POI share the value 1 but go to different handlers (handler and
	 * handlerThis), so they never clash.
	 */
	private static final int MyMap=1,INIT_BUS_POI=1,NULL_BUS_POI=2,ERROR_BUS_POI=3,ADD_TMC_LINE=4;
	private int busesAtPosition = 1;
	/**
	 * Set when the direction is switched; qieHuanUD has already fetched buses, so the next refresh
	 * tick skips its own fetch once and clears the flag.
	 */
	private boolean isChange = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);	
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_mymap);
			// The "HowLong" value in these preferences is the refresh interval in 5-second units;
			// 0 turns refreshing off.
			sharedPreferences_flashTime = getSharedPreferences("perLong", 0);
			intent = getIntent();
			RouteID = intent.getStringExtra("RouteID");
			initMap();
		}catch(Exception e)
		{
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());  
			e.printStackTrace();	
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		try {			
			mDemoMapView=(DemoMapView)findViewById(R.id.lineDemo);				
			mDemoMapView.setZoomHandler(handler);
			mDemoMapView.setType(1);
			
			// A toast is shown only when online is true and the map view reports no open network.
			if(!online||mDemoMapView.isOpenNet())
			{
			}
			else
			{
				Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
					
	}
	/**
	 * 切换线路
	 */
	protected void qieHuanUD() {
		// Both cases clear every bus, station and line overlay, then refetch buses and redraw;
		// they differ only in the background level of the switch button.
		switch(quORfan)
		{
		case 0:
			// Background level 0 or 1 shows which direction is selected on the button.
			changeLine.getBackground().setLevel(0);
			for(CustomAnnotation info:busList)
			{
				info.setHidden(true);
			}
			busList.clear();
			for(CustomAnnotation info:stationList)
			{
				info.setHidden(true);
			}
			stationList.clear();
			for(PolylineOverlay info:lineList)
			{
				info.setHidden(true);
			}
			lineList.clear();
			// The fetch just below replaces the next timed fetch, see the refresh loop in handler
			// case 2.
			isChange = true;
			getBusInfo();
			// Message 101 redraws the line and station icons for the new quORfan on the main
			// thread; bus icons return separately through getBusInfo and handlerThis.
			new Thread(new Runnable()
			{
				public void run()
				{
					handler.sendEmptyMessage(101);
				}
			}).start();
			break;
		case 1:
			changeLine.getBackground().setLevel(1);
			for(CustomAnnotation info:busList)
			{
				info.setHidden(true);
			}
			busList.clear();
			for(CustomAnnotation info:stationList)
			{
				info.setHidden(true);
			}
			stationList.clear();
			for(PolylineOverlay info:lineList)
			{
				info.setHidden(true);
			}
			lineList.clear();
			isChange = true;
			getBusInfo();
			new Thread(new Runnable()
			{
				public void run()
				{
					handler.sendEmptyMessage(101);
				}
			}).start();
			break;
			
		}
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		// 返回按钮的监听
		back = (ImageView) this.findViewById(R.id.back_btn);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving is delayed by 1000 ms and then uses a fade animation.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						finish();
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}, 1000);
			}
		});
		// 返回首页按钮
		back_btnHome = (ImageButton) this.findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// CLEAR_TOP returns to the existing index screen and drops the activities above
				// it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(A03_MyMapActivity1.this,
						A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		RouteName = (MarqueeTextView) findViewById(R.id.title_text);
		// The title comes from the first route; this throws if the shared list is empty.
		RouteName.setText(RouteStationInfoList_array.get(0).getRouteName().toString());

		mZoomInImageView = (ImageView) findViewById(R.id.btn_zoom_in);
		mZoomInImageView.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				mDemoMapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
			}
		});
		mZoomOutImageView = (ImageView)findViewById(R.id.btn_zoom_out);
		mZoomOutImageView.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				mDemoMapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
			}
		});
		changeLine = (ImageButton) findViewById(R.id.button2);
		changeLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling needs a second segment; with only one, the first tap hides the button
				// instead.
				if (RouteStationInfoList_array.get(0).getSegmentList().size() > 1) {
					quORfan = (quORfan == 0) ? 1 : 0;
					qieHuanUD();
				} else {
					changeLine.setVisibility(View.GONE);
				}

			}
		});
	}
	
	/**
	 * 获得带站点的线路
	 */
	protected void getRouteLine() {
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Gson gson = new Gson();
					// Runs off the main thread because it is a blocking network call.
					String listStr = HttpHelper.getServerGetResult(LocalUrl.getDetailedRoutePointUrl(RouteID));
					L.d(listStr);
					System.out.println("发送的地址1" + LocalUrl.getDetailedRoutePointUrl(RouteID));
					Type listType1 = new TypeToken<LinkedList<DetailedLinePoint>>(){}.getType();
					infoList = new ArrayList<DetailedLinePoint>();
					// The parsed list holds one entry per segment and is indexed by quORfan in
					// addRouteLine2.
					infoList = gson.fromJson(listStr, listType1);
					handler.sendEmptyMessage(200);
				}catch(Exception e)
				{
					// Message 200 is sent on failure too, so the route is still drawn;
					// addRouteLine2 then draws straight station-to-station lines if infoList is
					// null or empty.
					handler.sendEmptyMessage(200);
				}
				
			}
		}).start();
		
	}
	/*
	 * 获取车辆信息
	 * */

	public void getBusInfo() {
		// 得到车辆信息
		new Thread(new Runnable() {
			public void run() {
				try {
					// The request names the route and the ID of the segment currently shown, so a
					// direction switch changes which buses come back.
					jStr = HttpHelper.getServerGetResult(LocalUrl.getBusPositionUrl(RouteID,RouteStationInfoList_array.get(0).getSegmentList().get(quORfan).getSegmentID()));
					Log.v("json", jStr);

					System.out.println("发送的地址2" + LocalUrl.getBusPositionUrl(RouteID,RouteStationInfoList_array.get(0).getSegmentList().get(quORfan).getSegmentID()));
					// An empty JSON array and a non-empty list without buses both end in
					// NULL_BUS_POI; "error", an empty string or any exception end in
					// ERROR_BUS_POI.
					if (jStr.equals("[]")) {
						jStr = null;
						handlerThis.sendEmptyMessage(NULL_BUS_POI);
						
					} else if (jStr.equals("error") || jStr.equals("")) {
						handlerThis.sendEmptyMessage(ERROR_BUS_POI);
					} else {
						Gson gson = new Gson();

						routeBusInfo = gson
								.fromJson(jStr, RouteMapBusInfo.class);
						jStr = null;
						// One response can send both INIT_BUS_POI and ADD_TMC_LINE, so bus icons
						// and traffic colours are updated independently.
						if (routeBusInfo.getBusPosList() != null && routeBusInfo.getBusPosList().size() != 0)
						{
							handlerThis.sendEmptyMessage(INIT_BUS_POI);
						}
						else
						{
							handlerThis.sendEmptyMessage(NULL_BUS_POI);
						}
						if (routeBusInfo.getStalineCon() != null && routeBusInfo.getStalineCon().size() != 0)
						{
							handlerThis.sendEmptyMessage(ADD_TMC_LINE);//添加路况
						}
						
					}
				} catch (Exception e) {
					handlerThis.sendEmptyMessage(ERROR_BUS_POI);
				}
			}
		}).start();
	}
	/*
	 * 添加车图标
	 */
	protected void addBusPoi()
	{
		// Draws one icon per distinct bus position; buses at identical coordinates are merged into
		// a single icon that shows how many share it. Any exception in the loop is swallowed,
		// leaving the icons drawn so far.
		try
		{
			CustomAnnotation mCustomAnnotation;
			Vector2DF pivot = new Vector2DF(0.5f,0.82f);
			// The count is read before merging, while merging removes entries from the same list.
			int busPosCount = routeBusInfo.getBusPosList().size();
			for(int i=0;i<busPosCount;i++)
			{
				if (routeBusInfo.getBusPosList()!= null)
				{
					if(routeBusInfo.getBusPosList().get(i)!= null)
					{
						if(routeBusInfo.getBusPosList().get(i).getBusPostion()!= null)
						{
							mCustomAnnotation = null;
							// 合并坐标相同的车辆，并计数
							for(int j=busPosCount-1;j>i;j--)
							{
								// j runs from the end down to i+1, so remove(j) only shifts
								// entries already checked; coordinates must match exactly, not
								// within a tolerance.
								if(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()==routeBusInfo.getBusPosList().get(j).getBusPostion().getLongitude()
										&& routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()==routeBusInfo.getBusPosList().get(j).getBusPostion().getLatitude())
								{
									routeBusInfo.getBusPosList().remove(j);
									busesAtPosition++;
								}
							}
							// busesAtPosition is how many buses share this exact position. Counts 2 to 9
							// each have their own icon.
							if(busesAtPosition>1)
							{
								if(busesAtPosition==2)
								{
									// Degrees are scaled by 100000 and truncated to int, e.g.
									// longitude 106.712345 becomes 10671234; the id is the loop
									// index plus 2000.
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus2));
								}
								else if(busesAtPosition==3)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus3));
								}
								else if(busesAtPosition==4)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus4));
								}
								else if(busesAtPosition==5)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus5));
								}
								else if(busesAtPosition==6)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus6));
								}
								else if(busesAtPosition==7)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus7));
								}
								else if(busesAtPosition==8)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus8));
								}
								else if(busesAtPosition==9)
								{
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus9));
								}
							}
							else
							{
									// A bus with no duplicate uses the plain bus icon.
									mCustomAnnotation = new CustomAnnotation(5,new Point((int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLongitude()*100000),(int)(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude()*100000)),i+2000,pivot,BitmapFactory.decodeResource(
											getResources(), R.drawable.position_bus));
							}
							if(RouteStationInfoList_array.get(0)!=null)
							{
								String lineName=RouteStationInfoList_array.get(0).getRouteName();
							}
							// Buses without a name show a placeholder subtitle.
							String BusName="暂无信息";
							if (routeBusInfo.getBusPosList().get(i).getBusName()!=null)
							{
								BusName=routeBusInfo.getBusPosList().get(i).getBusName();
							}
							mCustomAnnotation.setSubtitle("车辆:"+BusName);
							// The title is the next-station text, or the placeholder when it is
							// null.
							mCustomAnnotation.setTitle(routeBusInfo.getBusPosList().get(i).getNextStaInfo()==null?"暂无信息":routeBusInfo.getBusPosList().get(i).getNextStaInfo());
							mRenderer.addAnnotation(mCustomAnnotation);
							busList.add(mCustomAnnotation);
							// Reset so the next position starts counting from one bus.
							busesAtPosition = 1;
						}
					}
				}
			}
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * 此为程序主体
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MyMap:// 加载线路
				// The renderer is taken only now, then the view is centred before the detailed
				// line download starts.
				mRenderer = mDemoMapView.getMapRenderer();
				mRenderer.setDataMode(online?0:1);
				mRenderer.setZoomLevel(10f);
				if(RouteStationInfoList_array!=null&&RouteStationInfoList_array.size()>0)
				{
					// The centre is the middle station of the first segment, e.g. 15 stations
					// gives index 7.
					int stationSize = RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().size();
					Point mPoint = new Point((int)(RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().get(stationSize/2).getStationPostion().getLongitude()*100000),(int)(RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().get(stationSize/2).getStationPostion().getLatitude()*100000));
					mRenderer.setWorldCenter(mPoint);
					getRouteLine();	
				}
				break;
			case 2://刷新车
				new Thread(new Runnable()
				{
					public void run()
					{
						if(!isPause)
						{
							// A value of 0 shows the "refresh off" toast via message 123 and posts
							// no further 2, so the loop ends.
							switch(sharedPreferences_flashTime.getInt("HowLong", 1))
							{
								case 0:
									handler.sendEmptyMessage(123);
									break;
								default:
									// After a direction switch this tick skips fetching, because
									// qieHuanUD already did it.
									if (!isChange)
									{
										getBusInfo();
									}
									else
									{
										if(isChange)
										{
											isChange = false;
										}
										
									}
								
									try {
										// The wait is HowLong times 5000 ms, e.g. 3 gives 15000
										// ms, on the worker thread so the UI is not blocked.
										Thread.sleep(sharedPreferences_flashTime.getInt("HowLong", 1)*5000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// The loop continues by reposting 2 until onDestroy clears
									// isOpenThread.
									if(isOpenThread)
									handler.sendEmptyMessage(2);
									break;
							}
						}
					}
				}).start();
				break;
			case 3://跳转
				// Opens the station details for the station ID in arg1 with route ID "-1" and
				// closes this map.
				intent = new Intent();
				intent.setClass(A03_MyMapActivity1.this, StationInfoActivity.class);
				intent.putExtra("StationID",String.valueOf(msg.arg1));
				intent.putExtra("RouteID","-1");
				startActivity(intent);
				finish();
				break;
			case 100:
				Bundle b = msg.getData();
				// Enables each zoom button from the boolean flags in the message bundle.
				mZoomInImageView.setEnabled(b.getBoolean("zoomIn"));
				mZoomOutImageView.setEnabled(b.getBoolean("zoomOut"));
				break;
			case 101:
				// Used after a direction switch; unlike 102 it does not register the listeners
				// again.
				addRouteLine2(RouteStationInfoList_array);
				addPoint(RouteStationInfoList_array);
				mRenderer.setZoomLevel(10f);
				break;
				
			case 102:
				addRouteLine2(RouteStationInfoList_array);
				addPoint(RouteStationInfoList_array);
				mRenderer.setZoomLevel(10f);
				// Listeners are set only here, after the route is drawn, since the title and
				// switch button read the shared route list.
				setListener();
				break;
			case 123:
				T.showLong(getApplicationContext(),"定时刷新未开启！请开启后重新选择线路");
				break;
			case 200:
				// Reached once the detailed line download finishes or fails.
				getJStr();
			}

			}
	};
	/*
	 * 获取带站点的线路
	 */
	private List<DetailedLinePoint> infoList = null;
	/**
	 * Starts the bus refresh loop and requests the first route drawing; the RouteID extra is read
	 * again from the launching intent.
	 */
	public void getJStr() {
		intent = getIntent();
		RouteID = intent.getStringExtra("RouteID");
		handler.sendEmptyMessage(2);
		new Thread(new Runnable() {		
					public void run() {	
						handler.sendEmptyMessage(102);	
			}
		}).start();
	}

	/*
	 * 用于添加站点线路
	 * */
	public void addRouteLine2(ArrayList<RouteStationInfo> RouteStationInfoList) {
		// Builds one polyline for each pair of consecutive stations, inserting the downloaded
		// detail points between them when the detail entry matches the starting station.
		int i=0,j=0,k=0,k1;
		List<StationInfo> StationList = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList();
		int stationCount = StationList.size();
		for(i = 0;i<stationCount-1;i++)
		{
			int num = 2;
			// With no usable detail data, num stays 2 and the segment is a straight line between
			// the two stations.
			if(infoList == null || infoList.size() == 0 || infoList.get(quORfan).getStaLl() == null)
			{
				
			}
			else
			{
				if(infoList.get(quORfan).getStaLl().size() > j)
				{
					// j walks the detail entries in step with the stations; an entry is used only
					// when its station ID equals the current starting station.
					if(StationList.get(i).getStationID().equals(infoList.get(quORfan).getStaLl().get(j).getStationID()))
					{
						num += infoList.get(quORfan).getStaLl().get(j).getPs().length;
					}
				}
			}
			
			PolylineOverlay polyline;
			// The array holds the start station, each detail point, then the end station, e.g. 3
			// detail points give 5 points.
			Point ps[] = new Point[num];
			k=0;
			k1=k+1;
			ps[k]= new Point((int)(StationList.get(i).getStationPostion().getLongitude()*100000),(int)(StationList.get(i).getStationPostion().getLatitude()*100000));
			if(num!=2)
			{
				Point[] ps1 = infoList.get(quORfan).getStaLl().get(j).getPs();
				
				for(Point point:ps1)
				{					
					ps[k1++]= point;
				}
			}
			else
			{
				// Cancels the j++ at the end, so an unmatched detail entry is kept for the next
				// station instead of being skipped.
				j--;
			}
			ps[k1]= new Point((int)(StationList.get(i+1).getStationPostion().getLongitude()*100000),(int)(StationList.get(i+1).getStationPostion().getLatitude()*100000));
			polyline = new PolylineOverlay(ps,false);
				polyline.setColor(changtong);
			// The starting station ID becomes the tag, which addRouteLine1 matches against traffic
			// data.
			polyline.setTag(Integer.parseInt(StationList.get(i).getStationID()));
			polyline.setStrokeStyle(6);
			polyline.setWidth(14);
			mRenderer.addOverlay(polyline);
			lineList.add(polyline);
			j++;
		}
	}

	/*
	 * 添加路况线路
	 * */
	public void addRouteLine1(ArrayList<String> list) {
		// Recolours the line segments from traffic data: every segment is first set back to the
		// free-flow colour, then matching segments get the slow or congested colour.
		System.out.println("进来拥堵了!!!!!!!!!!");
		int k=0;
		for (PolylineOverlay pl : lineList) {
			pl.setColor(changtong);
		}
		for(String str:list)
		{
			for(int j=k;j<lineList.size();j++)
			{
				// Each entry is "stationID,state"; the search starts at the last matched index k,
				// so entries are expected in route order, and a state other than 2 or 3 leaves the
				// free-flow colour.
				if(str.split(",")[0].equals(String.valueOf(lineList.get(j).getTag())))
				{
					k=j;
					switch (Integer.parseInt(str.split(",")[1])) {
					case 2:
						lineList.get(j).setColor(huanxing);// 2为缓行，黄色
						break;
					case 3:
						lineList.get(j).setColor(yongji);// 3为拥挤红色
						break;
					}
					break;
				}
			}
		}

	}

	/*
	 * 添加站点图标
	 * */
	public void addPoint(ArrayList<RouteStationInfo> RouteStationInfoList) {
		// Adds one clickable annotation per station of the current segment, with its name as icon
		// text and its station ID as tag.
		CustomAnnotation mCustomAnnotation;
		Vector2DF pivot1 = new Vector2DF(0.0f,0.0f);
		Vector2DF pivot = new Vector2DF(0.5f,0.82f);
		List<StationInfo> StationList = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList();
		int count = StationList.size();
		for(int i = 0;i<count;i++)
		{
			
			Point p = new Point((int)(StationList.get(i).getStationPostion().getLongitude()*100000),(int)(StationList.get(i).getStationPostion().getLatitude()*100000));
			Bitmap b;
			// The first station gets the start icon, the last the end icon, and all others the
			// plain point icon; a single-station list gets only the start icon.
			if(i==0)
			{
				b = BitmapFactory.decodeResource(
						getResources(), R.drawable.nav_route_result_start_point);
			}
			else if(i==(count-1))
			{
				b = BitmapFactory.decodeResource(
						getResources(), R.drawable.nav_route_result_end_point);
			}
			else
			{
				b = BitmapFactory.decodeResource(
						getResources(), R.drawable.luxian_point);
			}
			mCustomAnnotation = null;
			try {
				// id is incremented for each station and never reset, so ids keep rising across
				// redraws; type 3 is used for stations and type 5 for buses.
				mCustomAnnotation = new CustomAnnotation(3,
						p, id++, pivot, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CalloutStyle calloutStyle = mCustomAnnotation
					.getCalloutStyle();

			// The callout is anchored at horizontal centre and given a right icon.
			calloutStyle.anchor.set(0.5f, 0f);
			calloutStyle.rightIcon = 0x62;
			mCustomAnnotation.setCalloutStyle(calloutStyle);
			mCustomAnnotation.setClickable(true);
			mCustomAnnotation.setTitle(StationList.get(i).getStationName().toString());
			// The tag is the station ID parsed as an int, so a non-numeric ID throws here.
			mCustomAnnotation.setTag(Integer.parseInt(StationList.get(i).getStationID()));
			mCustomAnnotation.setIconText(StationList.get(i).getStationName().toString(), Color.RED, pivot1);
			mCustomAnnotation.setIconTextSize(16);
			mCustomAnnotation.setPosition(p);
			mRenderer.addAnnotation(mCustomAnnotation);
			stationList.add(mCustomAnnotation);
		}
	}

	private final int yongji = 0xFFFF0000,huanxing = 0xFFFFFF00,changtong = 0xFF39BF50;
	private int id = 0x1c5f;
	
	/**
	 * Cleared only in onDestroy, so the refresh loop stops reposting once the activity is gone.
	 */
	private boolean isOpenThread = true;
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (mDemoMapView != null) {
			mDemoMapView.onPause();
		}
		// The refresh loop sees this flag on its next iteration and stops.
		isPause=true;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		Utils.ClientRegister(this);
		if (mDemoMapView != null) {
			mDemoMapView.onResume();
		}
		// The first start's refresh loop is begun by getJStr once the line is loaded.
		if (isPause) {
			// Restarts the refresh loop only after a pause, because the loop ended while paused.
			handler.sendEmptyMessage(2);
		}
		isPause=false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mDemoMapView != null) {
			mDemoMapView.onDestroy();
		}
		mDemoMapView = null;
		isOpenThread = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * These lists keep every overlay added, so a direction switch or refresh can hide the old ones
	 * before new ones are drawn.
	 */
	private List<CustomAnnotation> busList = new ArrayList<CustomAnnotation>();
	private List<CustomAnnotation> stationList = new ArrayList<CustomAnnotation>();
	private List<PolylineOverlay> lineList = new ArrayList<PolylineOverlay>();
	/**
	 * Receives the results of getBusInfo from its worker thread so that map changes run on the
	 * main thread.
	 */
	private Handler handlerThis = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case INIT_BUS_POI:
					// Old bus icons are hidden and forgotten before the new positions are drawn,
					// so icons never pile up.
					for(CustomAnnotation info:busList)
					{
						info.setHidden(true);
					}
					busList.clear();
					addBusPoi();
					break;
				case ADD_TMC_LINE:
					addRouteLine1(routeBusInfo.getStalineCon());
					break;
				case NULL_BUS_POI:
					for(CustomAnnotation info:busList)
					{
						info.setHidden(true);
					}
					busList.clear();
					// With no buses or an error, the old icons are still removed so stale
					// positions are not shown.
					T.showLong(getApplicationContext(), "暂无车辆");
					break;
				case ERROR_BUS_POI:
					for(CustomAnnotation info:busList)
					{
						info.setHidden(true);
					}
					busList.clear();
					T.showLong(getApplicationContext(), "网络有问题");
					break;
			}
		}
	};
}
