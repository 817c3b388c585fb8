/*
 * Shows one bus route on a Baidu map and overlays live vehicle positions polled from the server.
 * The stations come either from the route data held in
 * A02_StationList1Activity.RouteStationInfoList_array or from a Baidu bus-line search. onCreate
 * reads RouteID, the direction index quORfan and isround from the intent, then runs
 * chooseLineSource, initMap, searchBus, setListener and initEvent in that order; a Baidu search
 * answers later in onGetBusLineResult. Polling is a chain on handler: message 2 starts a worker
 * thread that calls getBusInfo, sleeps, and sends 2 again while isOpenThread holds. getBusInfo
 * fetches on its own thread, stores the parsed result in routeBusInfo and posts codes to
 * handlerThis, which changes vehicle markers on the main thread.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.e2future.widget.MarqueeTextView;
import com.example.info.RouteMapBusInfo;
import com.example.info.RouteStationInfo;
import com.example.info.StationInfo;
import com.example.tools.BusLineOverlay;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with BusLineSearch in initMap as its result listener, so search results come back to
 * onGetBusLineResult on this activity.
 */
public class A03_BaiDuMapActivity1 extends Activity implements OnGetBusLineSearchResultListener {
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Receives location fixes once initLoc registers it with the LocationClient.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Message codes posted by getBusInfo to handlerThis; INIT_BUS_POI, NULL_BUS_POI and
     * ERROR_BUS_POI select its three cases.
     */
    private static final int ADD_TMC_LINE = 4;
    private static final int ERROR_BUS_POI = 3;
    private static final int INIT_BUS_POI = 1;
    private static final int MyMap = 1;
    private static final int NULL_BUS_POI = 2;
    MapView mMapView;
    private UiSettings mUiSettings;
    BaiduMap mBaiduMap;
    /**
     * Lets MyLocationListenner tell the first fix apart from later ones.
     */
    boolean isFirstLoc = true;// 是否首次定位
    ImageView back;
    ImageView back_btnHome;
    private String RouteID;
    private ImageButton changeLine;
    private MarqueeTextView RouteName;
    private boolean online = true;
    private boolean isPause = false;
    private Marker mMarkerA;
    private Marker mMarkerB;
    /**
     * Vehicle markers from the last draw. handlerThis removes each one and empties the list before
     * drawing a new set, or when no vehicles are reported.
     */
    private List<Marker> listMarkerB = new ArrayList<Marker>();
    private List<Overlay> listOverlay = new ArrayList<Overlay>();
    /**
     * Station coordinates of the current drawing, in route order. addPoint and addPoint2 clear and
     * refill it, and addPoint2 passes it to the polyline as its points.
     */
    private List<LatLng> stationPoints = new ArrayList<LatLng>();
    private BusLineSearch mBusLineSearch = null;
    /**
     * Last successful Baidu result. addPoint reads its station list, so it must be set before
     * addPoint runs.
     */
    private BusLineResult route = null;
    BusLineOverlay overlay;
    private InfoWindow mInfoWindow;
    private int lineSource = -1;// lineSource=0表示用自己的服务端 lineSource=1表示用 百度的
    private String isround="";
    /**
     * Set by a direction switch. The polling loop reads it on its worker thread and, on its next
     * tick, resets it instead of fetching.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Keeps the display on while the map is open, so vehicle updates stay visible.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The platform requires window features to be requested before setContentView;
            // requesting one afterwards throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.baidu_map1);
            // Mode 0 is private. The int stored under HowLong sets the polling period, which
            // handler case 2 reads.
            sharedPreferences_flashTime = getSharedPreferences("perLong", 0);
            intent = getIntent();
            RouteID = intent.getStringExtra("RouteID");
            // Index into the route's segmentList; without the extra it is 0, the first segment.
            this.quORfan = intent.getIntExtra("quorfan", 0);
            isround=intent.getStringExtra("isround");
            // Order matters here. chooseLineSource needs quORfan from the intent, and initMap reads lineSource to
            // decide whether to create the BusLineOverlay. onGetBusLineResult uses that overlay,
            // so lineSource must be set before initMap runs.
            chooseLineSource();// 判断是否需要调用百度地图
            initMap();
            searchBus();
            setListener();
            initEvent();
        } catch (Exception e) {
            Log.e("ERROR", "ERROR IN CODE: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sets lineSource from the current segment's draw type. Null, "" and "0" select the own station list.
     * "1" selects Baidu only when a non-empty Baidu map id is present; otherwise it falls back to
     * 0.
     */
    private void chooseLineSource() {
        // A draw type other than null, "", "0" or "1" leaves lineSource at -1, and then searchBus
        // neither draws nor searches. The source is chosen only here, from the starting direction;
        // switching direction later keeps it.
        if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan).getDrawType() == null
                || A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
                .getDrawType()
                .equals("")) {
            System.out.println("返回的是空");
            lineSource = 0;// 没有bug 而已返回为空
        } else {
            if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
                    .getDrawType()
                    .equals("0")) {
                System.out.println("返回的是0");
                lineSource = 0;
            } else if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
                    .getDrawType()
                    .equals("1")) {
                System.out.println("返回的是1");
                if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
                        .getBaidumapid() == null
                        || A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
                        .getBaidumapid()
                        .equals("")) {
                    lineSource = 0;
                } else {
                    System.out.println("有百度id");
                    lineSource = 1;
                }
            }
        }
    }

    /**
     * 公交车路线检索结果回调
     */
    @Override
    public void onGetBusLineResult(BusLineResult result) {

        // On failure only a toast is shown. No markers are drawn and polling is not started from
        // this path.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(A03_BaiDuMapActivity1.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
        } else {
            route = result;
            // Removes every overlay, vehicle markers included, before the overlay redraws the line
            // and stations of the new result.
            mBaiduMap.clear();
            overlay.removeFromMap();
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            // The camera centers on the middle station. For example, 9 stations give stationSize /
            // 2 = 4, the fifth station, and a single station gives index 0.
            int stationSize = route.getStations().size();
            LatLng cenpt = new LatLng(
                    route.getStations().get(stationSize / 2).getLocation().latitude, route
                    .getStations().get(stationSize / 2).getLocation().longitude);

            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).overlook(0).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            // This 1000 ms animation to zoom 16 follows zoomToSpan, so the final view is the
            // middle station at zoom 16 rather than the whole line.
            mBaiduMap.animateMapStatus(mMapStatusUpdate, 1000);
            addPoint();
            getBusInfo();

            // getBusInfo above has already made the first fetch; message 2 then starts the
            // repeating loop.
            handler.sendEmptyMessage(2);// 开始定时刷新车辆
        }

    }

    private void searchBus() {
        System.out.println("得到的百度id是:" + A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(quORfan)
                .getBaidumapid());

        // lineSource 0 draws at once from the station list and starts polling here. lineSource 1
        // only sends a search for the segment's Baidu id in the fixed city, and drawing and
        // polling start when onGetBusLineResult receives a result.
        if (lineSource == 0) {
            // 用自己的
            mBaiduMap.clear();
            addPoint2(A02_StationList1Activity.RouteStationInfoList_array);
            getBusInfo();
            handler.sendEmptyMessage(2);// 开始定时刷新车辆
        } else if (lineSource == 1) {
            // 用百度的
            mBusLineSearch.searchBusLine(new BusLineSearchOption().city("贵阳市").uid(A02_StationList1Activity.RouteStationInfoList_array
                    .get(0)
                    .getSegmentList()
                    .get(quORfan)
                    .getBaidumapid()));
        }
    }

    private void initEvent() {
        // A click on any marker shows a bubble built from a Button whose text is the marker's
        // title. Vehicle titles from addBusPoi and station titles from addPoint and addPoint2
        // therefore appear here.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            private LatLng ll;

            public boolean onMarkerClick(final Marker marker) {
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.popup);
                button.setText(marker.getTitle());
                button.setTextColor(A03_BaiDuMapActivity1.this.getResources().getColor(
                        R.color.black));
                button.setTextSize(14f);
                OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        // Tapping the bubble itself hides it.
                        mBaiduMap.hideInfoWindow();
                    }
                };
                ll = marker.getPosition();
                // 根据button创建一个InfoWin ，意思就是点击覆盖物报的气泡，悬浮的信息
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory
                                .fromView(button), ll, -47,
                        listener);
                // 显示InfoWin
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker click as handled.
                return true;
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLoc() {
        mCurrentMode = LocationMode.NORMAL;
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 10000 ms, that is every 10 seconds, with GPS enabled and in bd09ll
        // coordinates.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        // Fixes then arrive in myListener's onReceiveLocation.
        mLocClient.start();
    }

    private void initMap() {
        try {
            // Any exception in this block is only printed, and onCreate then goes on to searchBus.
            mMapView = (MapView) findViewById(R.id.bmapView);
            // 定位图层初始化
            mCurrentMode = LocationMode.NORMAL;
            mBaiduMap = mMapView.getMap();
            // 公交检索
            mBusLineSearch = BusLineSearch.newInstance();
            // Results of searchBusLine are delivered to this activity's onGetBusLineResult.
            mBusLineSearch.setOnGetBusLineSearchResultListener(this);
            mUiSettings = mBaiduMap.getUiSettings();        //UISettings类用来对地图上的UI控件进行管理，如缩放控件、指南针等。
            mUiSettings.setCompassEnabled(true);                //设置指南针:显示

            // Keeps the base map's own points of interest visible under the route.
            mBaiduMap.showMapPoi(true);
            // Shows live traffic on the base map beneath the route.
            mBaiduMap.setTrafficEnabled(true);
            // The Baidu overlay exists only when lineSource is 1. onGetBusLineResult is reached only
            // through the lineSource == 1 search, so it can use the overlay without a null check.
            if (lineSource == 1) {
                // 百度的自己的
                overlay = new BusLineOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
            }
            if (lineSource == 0) {
                // For the own server's data the camera starts on the middle station of the first
                // segment; 12 stations give index 6. An empty station list throws here, and the
                // catch skips the camera move.
                int stationSize = A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().size();
                LatLng cenpt = new LatLng(A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList()
                        .get(0).getStationList().get(stationSize / 2).getStationPostion().getLatitude(), A02_StationList1Activity.RouteStationInfoList_array
                        .get(0)
                        .getSegmentList().get(0).getStationList().get(stationSize / 2).getStationPostion().getLongitude());

                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(cenpt).zoom(16).overlook(0)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换上下行
     */
    protected void qieHuanUD() {
        // The changeLine click has already flipped quORfan. The background drawable's level is set
        // to the new direction, 0 or 1, and any other value does nothing.
        switch (quORfan) {
            case 0: {
                changeLine.getBackground().setLevel(0);
                if (stationPoints != null && stationPoints.size() > 0) {
                    stationPoints.clear();
                }
                // Makes the next polling tick skip its fetch, because searchBus below fetches for
                // the new direction itself, either directly or through onGetBusLineResult.
                isChange = true;
                searchBus();
                break;
            }
            case 1: {
                changeLine.getBackground().setLevel(1);
                if (stationPoints != null && stationPoints.size() > 0) {
                    stationPoints.clear();
                }
                isChange = true;
                searchBus();
                break;
            }
            default:
                break;
        }
    }

    private int quORfan = 0;// 当前方向在 segmentList 中的下标

    /**
     * 设置监听事件
     */
    private void setListener() {
        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs 1000 ms after the tap, and the fade-in and fade-out pair then
                // replaces the default transition.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        /* 设置淡入 淡出动画 */
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }
                }, 1000);

            }
        });
        back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
        back_btnHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 会把从它开始上面的Activity都关闭
                intent.setClass(A03_BaiDuMapActivity1.this, A00IndexPageActivity.class);

                A03_BaiDuMapActivity1.this.startActivity(intent);
                finish();
            }
        });
        RouteName = (MarqueeTextView) findViewById(R.id.title_text);
        // The title comes from the first entry of the route list held statically by
        // A02_StationList1Activity.
        RouteName.setText(A02_StationList1Activity.RouteStationInfoList_array.get(0).getRouteName().toString());
        changeLine = (ImageButton) findViewById(R.id.button2);// 切换方向键
        changeLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction index toggles between 0 and 1 only when the route has a second segment.
                if (A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().size() > 1) {
                    quORfan = quORfan == 0 ? 1 : 0;
                    qieHuanUD();
                } else {
                    // With a single segment, a tap hides the button instead of switching
                    // direction.
                    changeLine.setVisibility(View.GONE);
                }
            }
        });

        // isround "2" hides the direction button; "1" and every other value show it. A null extra
        // throws here, and onCreate's catch takes over.
        if(isround.equals("1")){
        changeLine.setVisibility(View.VISIBLE);
    }else if(isround.equals("2")){
        changeLine.setVisibility(View.GONE);
    }else
    {
        changeLine.setVisibility(View.VISIBLE);
    }
    }
    /**
     * Written by getBusInfo's worker thread and read by addBusPoi on the main thread once
     * INIT_BUS_POI arrives. Each fetch replaces it.
     */
    private RouteMapBusInfo routeBusInfo;
    /**
     * Raw response of the last fetch; it is set to null after parsing or when the body is "[]".
     */
    private String jStr;
    private Intent intent;
    /**
     * Created on the main thread, so map markers are changed only here and not from the polling
     * threads. Message 1 redraws vehicles, 2 removes them and shows "暂无车辆", and 3 keeps them
     * and shows nothing. Message 4, sent by getBusInfo, has no case and is dropped.
     */
    private Handler handlerThis = new Handler() {
        public void handleMessage(Message msg1) {
            super.handleMessage(msg1);
            switch (msg1.what) {
                case INIT_BUS_POI: {// 画车

                    // Old vehicle markers are removed first, so each draw shows only the latest
                    // positions.
                    if (listMarkerB.size() > 0) {
                        // 清空地图上的车辆
                        System.out.println("大于0了");
                        for (Marker m : listMarkerB) {
                            m.remove();
                        }
                        listMarkerB.clear();
                    }
                    addBusPoi();
                    break;
                }

                case NULL_BUS_POI: {// 没有车了，或者没有得到车辆信息，都需要清空表
                    for (Marker m : listMarkerB) {
                        m.remove();
                    }
                    listMarkerB.clear();
                    // Entries in listOverlay are removed as well, together with the vehicles.
                    if (listOverlay.size() > 0) {
                        for (Overlay m : listOverlay) {
                            m.remove();
                        }
                        listOverlay.clear();
                    }
                    T.showLong(getApplicationContext(), "暂无车辆");
                    break;
                }
                case ERROR_BUS_POI: {// 没有得到车辆信息，都需要清空表
                    if (listOverlay.size() > 0) {
                        for (Overlay m : listOverlay) {
                            m.remove();
                        }
                        listOverlay.clear();
                    }
                    break;
                }
            }
        }
    };
    private int id = 7263;
    private boolean isOpenThread = true;
    private SharedPreferences sharedPreferences_flashTime;
    /**
     * Main-thread handler for the polling loop (2), the refresh-disabled notice (123) and opening
     * a station page (3).
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when HowLong is 0. The toast shows and the loop ends, because no further
                // message 2 follows.
                case 123: {
                    T.showLong(getApplicationContext(), "定时刷新未开启！请开启后重新选择线路");
                    break;
                }

                case 2: {// 定时刷新车辆
                    // Each message 2 runs one tick on a new thread: fetch, sleep, then reschedule.
                    // The next tick of the same chain therefore starts only after this one's
                    // sleep.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // While isPause is true, the tick does nothing and does not
                            // reschedule.
                            if (isPause == false) {
                                // HowLong defaults to 2 when nothing is stored; 0 turns polling
                                // off.
                                switch (sharedPreferences_flashTime.getInt("HowLong", 2)) {
                                    case 0: {

                                        handler.sendEmptyMessage(123);

                                        break;
                                    }
                                    default: {
                                        // A direction switch skips exactly one fetch; clearing the
                                        // flag lets the following tick fetch again.
                                        if (isChange == false) {
                                            getBusInfo();
                                        } else {
                                            if (isChange == true) {
                                                isChange = false;
                                            }
                                        }
                                        try {
                                            // The period is HowLong × 5000 ms: the default 2 gives
                                            // 10000 ms, 1 gives 5000 ms and 3 gives 15000 ms.
                                            Thread.sleep(sharedPreferences_flashTime.getInt("HowLong", 2) * 5000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // onDestroy clears isOpenThread, so a sleeping tick wakes
                                        // up and stops the chain instead of rescheduling.
                                        if (isOpenThread) {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                        break;
                                }
                            }
                        }
                    }).start();
                    break;
                }
                // Opens StationInfoActivity for the station id carried in arg1, passing RouteID
                // "-1", and closes the map.
                case 3: {
                    intent = new Intent();
                    intent.setClass(A03_BaiDuMapActivity1.this,
                            StationInfoActivity.class);
                    intent.putExtra("StationID", msg.arg1 + "");
                    intent.putExtra("RouteID", "-1");
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    public void getBusInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks the server for vehicle positions of RouteID on the current direction's
                    // segment. quORfan is read at call time, so a fetch after a switch uses the
                    // new segment.
                    jStr = HttpHelper.getServerGetResult(LocalUrl
                            .getBusPositionUrl(RouteID, A02_StationList1Activity.RouteStationInfoList_array.get(0)
                                    .getSegmentList().get(quORfan).getSegmentID()));
                    System.out.println("啊啊啊："
                            + LocalUrl
                            .getBusPositionUrl(RouteID, A02_StationList1Activity.RouteStationInfoList_array.get(0)
                                    .getSegmentList().get(quORfan).getSegmentID()));
                    Log.v("json", jStr);

                    // The exact body "[]" means no vehicles: markers are cleared and "暂无车辆" is
                    // shown.
                    if (jStr.equals("[]")) {// 没有车辆
                        jStr = null;
                        handlerThis.sendEmptyMessage(NULL_BUS_POI);// 清空地图的值
                    } else {
                        // An "error" body or an empty one leaves the current vehicle markers in
                        // place.
                        if (jStr.equals("error") || jStr.equals("")) {
                            handlerThis.sendEmptyMessage(ERROR_BUS_POI);// 服务器无返回或出错
                        } else {
                            Gson gson = new Gson();
                            // Parsed into RouteMapBusInfo and kept in the field, which addBusPoi
                            // later reads on the main thread.
                            routeBusInfo = gson.fromJson(jStr,
                                    RouteMapBusInfo.class);
                            jStr = null;
                            if (routeBusInfo.getBusPosList() != null
                                    && routeBusInfo.getBusPosList().size() != 0) {
                                handlerThis.sendEmptyMessage(INIT_BUS_POI);// 画点
                            } else {
                                handlerThis.sendEmptyMessage(NULL_BUS_POI);// 清空地图的值
                            }
                            if (routeBusInfo.getStalineCon() != null
                                    && routeBusInfo.getStalineCon().size() != 0) {
                                handlerThis.sendEmptyMessage(ADD_TMC_LINE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network failures, a null response and parse failures all land here. Like an
                    // error body, they leave the markers unchanged.
                    handlerThis.sendEmptyMessage(ERROR_BUS_POI);
                }
            }
        }).start();
    }


    /**
     * 画车及车的信息
     */
    protected void addBusPoi() {
        // An exception ends the loop silently. Markers already added stay in listMarkerB and are
        // removed on the next redraw.
        try {
            int count = routeBusInfo.getBusPosList().size();
            System.out.println("返回个数" + count);
            for (int i = 0; i < count; i++) {
                LatLng point = new LatLng(routeBusInfo.getBusPosList().get(i).getBusPostion().getLatitude(), routeBusInfo.getBusPosList()
                        .get(i).getBusPostion().getLongitude());
                BitmapDescriptor bdA = BitmapDescriptorFactory
                        .fromResource(R.drawable.position_bus);
                MarkerOptions ooA = new MarkerOptions().position(point)
                        .icon(bdA).zIndex(i).draggable(true);
                Marker mMarkerB = (Marker) (mBaiduMap.addOverlay(ooA));
                String BusName;
                if (routeBusInfo.getBusPosList().get(i).getBusName() != null) {
                    BusName = routeBusInfo.getBusPosList().get(i).getBusName();
                } else {
                    BusName = "暂无信息";
                }
                // When next-stop info is null, the title is just "暂无信息". Otherwise it is that
                // info, a line break, "车辆:" and the bus name, which is itself "暂无信息" when missing.
                mMarkerB.setTitle(routeBusInfo.getBusPosList()
                        .get(i).getNextStaInfo() == null ? "暂无信息" : routeBusInfo.getBusPosList()
                        .get(i).getNextStaInfo()
                        + "\n车辆:" + BusName);
                // Kept so handlerThis can remove this marker before the next draw.
                listMarkerB.add(mMarkerB);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 画点及起始点
     */
    public void addPoint() {
        // Draws only start and end markers for a Baidu result. The line itself comes from the
        // overlay. A single station gets only a start marker, because i == 0 is tested first.
        // 清空点集，重用overlay
        if (stationPoints != null && stationPoints.size() > 0) {
            stationPoints.clear();
        }
        // Only i == 0 and i == count - 1 get markers; stations in between are only collected into
        // stationPoints.
        int count = route.getStations().size();
        for (int i = 0; i < count; i++) {
            System.out.println("坐标:" + route.getStations().get(i).getLocation().latitude + "," + route.getStations().get(i).getLocation().longitude);
            LatLng point = new LatLng(route.getStations().get(i).getLocation().latitude, route
                    .getStations().get(i).getLocation().longitude);
            this.stationPoints.add(point);
            if (i == 0) {
                BitmapDescriptor bdA = BitmapDescriptorFactory
                        .fromResource(R.drawable.nav_route_result_start_point);
                MarkerOptions ooA = new MarkerOptions().position(point)
                        .icon(bdA).zIndex(9).draggable(true);
                mBaiduMap.addOverlay(ooA);
                mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
                mMarkerA.setTitle(route.getStations().get(i).getTitle());
            } else {
                if (i == count - 1) {
                    BitmapDescriptor bdB = BitmapDescriptorFactory
                            .fromResource(R.drawable.nav_route_result_end_point);
                    MarkerOptions ooB = new MarkerOptions().position(point)
                            .icon(bdB).zIndex(9).draggable(true);
                    mBaiduMap.addOverlay(ooB);
                    mMarkerA = (Marker) (mBaiduMap.addOverlay(ooB));
                    mMarkerA.setTitle(route.getStations().get(i).getTitle());
                }
            }
        }

    }

    Polyline mTexturePolyline;

    /**
     * Draws the current segment from the own server's station list. The first station gets the
     * start icon, the last the end icon and the rest the route-point icon. Every station is also
     * collected into stationPoints for the polyline.
     */
    public void addPoint2(ArrayList<RouteStationInfo> RouteStationInfoList) {
        // A single texture loaded from assets, applied to every polyline segment through texture
        // index 0.
        BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png");
        // 清空点集，重用overlay
        if (stationPoints != null && stationPoints.size() > 0) {
            stationPoints.clear();
        }
        // Uses the segment of the current direction, so after a switch the other direction's
        // stations are drawn.
        List<StationInfo> StationList = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList();
        int count = StationList.size();
        // With count 5, index 0 gets the start icon, index 4 the end icon, and indexes 1 to 3 the
        // route-point icon.
        for (int i = 0; i < count; i++) {
            LatLng point = new LatLng(StationList.get(i).getStationPostion().getLatitude(), StationList.get(i)
                    .getStationPostion().getLongitude());
            this.stationPoints.add(point);
            if (i == 0) {
                BitmapDescriptor bdA = BitmapDescriptorFactory
                        .fromResource(R.drawable.nav_route_result_start_point);
                MarkerOptions ooA = new MarkerOptions().position(point)
                        .icon(bdA).zIndex(9).draggable(true);
                mBaiduMap.addOverlay(ooA);
                mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
                mMarkerA.setTitle(StationList.get(i).getStationName());
            } else {
                if (i == count - 1) {
                    BitmapDescriptor bdB = BitmapDescriptorFactory
                            .fromResource(R.drawable.nav_route_result_end_point);
                    MarkerOptions ooB = new MarkerOptions().position(point)
                            .icon(bdB).zIndex(9).draggable(true);
                    mBaiduMap.addOverlay(ooB);
                    mMarkerA = (Marker) (mBaiduMap.addOverlay(ooB));
                    mMarkerA.setTitle(StationList.get(i).getStationName());
                } else {
                    BitmapDescriptor bdC = BitmapDescriptorFactory
                            .fromResource(R.drawable.luxian_point);
                    MarkerOptions ooC = new MarkerOptions().position(point)
                            .icon(bdC).zIndex(9).draggable(true);
                    mBaiduMap.addOverlay(ooC);
                    mMarkerA = (Marker) (mBaiduMap.addOverlay(ooC));
                    mMarkerA.setTitle(StationList.get(i).getStationName());
                }
            }
        }
        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        textureList.add(mRedTexture);
        List<Integer> textureIndexs = new ArrayList<Integer>();
        textureIndexs.add(0);
        System.out.println("过来了");
        // A dotted, textured line of width 20 through all stations in order. It is kept in no
        // list; the mBaiduMap.clear calls before a redraw remove it.
        OverlayOptions ooPolyline11 = new PolylineOptions().width(20)
                .dottedLine(true).points(stationPoints)
                .customTextureList(textureList).textureIndex(textureIndexs);
        mTexturePolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline11);

    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            System.out.println("\u63a5\u6536\u5230\u5b9a\u4f4d\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The heading is fixed at 100 degrees, and the accuracy radius comes from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The first fix moves the camera to the user at zoom 16.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatus mMapStatus = new MapStatus.Builder().zoom(16)
                        .overlook(0).target(ll).build();


                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                mUiSettings.setCompassEnabled(true);//显示指南针
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            } else {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus mMapStatus = new MapStatus.Builder().zoom(16)
                        .overlook(0).target(ll).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                // A later fix also recenters the camera, then stops the client, so location
                // updates end after the second fix.
                mLocClient.stop();// 取消响应
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用
        mMapView.onPause();
        // MapView is paused before the activity's own pause runs.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用
        mMapView.onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用

        mMapView.onDestroy();
        // Releases the bus line search created in initMap.
        mBusLineSearch.destroy();
        // Ends the polling chain at its next wake-up; a tick that is already sleeping finishes its
        // sleep first.
        isOpenThread = false;
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the default handling runs; nothing here redraws the map.
        super.onConfigurationChanged(newConfig);
    }
}
