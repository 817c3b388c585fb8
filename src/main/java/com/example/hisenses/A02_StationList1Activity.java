/*
 * Shows the stations of one bus route in an expandable list, one direction (segment) at a time.
 * Each row marks buses stopped at or leaving that station, and the open station gets a detail
 * panel with real-time arrivals. Worker threads fetch the route JSON by route ID or route name,
 * keep a file cache of it, parse it with Gson and post message codes to `handler`. The handler
 * applies the results to the views on the main thread. Fields such as `RouteStationInfoList`,
 * `quORfan`, `click_pos`, `jStr` and `allRouteBusInfo` are written by those threads and read by
 * the adapter. `RouteStationInfoList` must hold a parsed route before the adapter is attached,
 * because every adapter method indexes its element 0. Bus positions reload in a timed loop through
 * `allBusRunnable` and `STILL_GET_ALLBUS`, and `runnableRefresh` re-reads the open station's
 * arrivals.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.baidu.mobstat.StatService;
import com.capricorn.ArcMenu;
import com.example.info.AllRouteBusInfo;
import com.example.info.NewsInfo;
import com.example.info.RouteBusInfo;
import com.example.info.RouteStationInfo;
import com.example.info.SegmentInfo;
import com.example.info.StationInfo;
import com.example.info.StationRealTimeInfo;
import com.example.service.MessageService;
import com.example.service.RouteService;
import com.example.tools.FileTool;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;
import com.zxing.view.RefreshableView;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Pull-to-refresh on the list calls `onRefresh`, which starts one more bus-position fetch. The
 * `STILL_GET_ALLBUS` message that fetch posts ends the refresh animation.
 */
public class A02_StationList1Activity extends AbActivity implements RefreshableView.RefreshListener {
	/**
	 * Assigned the current instance in `onCreate`; it is a static field, so it refers to the most
	 * recently created screen.
	 */
	public static Activity instance = null;
	/**
	 * Cleared by the ERROR case when a route reply failed but `jStr` still holds text. While it is
	 * false, the STATION_LIST_GET search skips both direction matching and the jump-station
	 * lookup.
	 */
	private boolean isInternet = true;
	/**
	 * Set in `onPause` and cleared in `onResume`. The delayed refresh thread checks it and does
	 * not restart `allBusRunnable` while the screen is paused.
	 */
	private boolean isPause = false;
	private boolean isRemind = false;

	/**
	 * Real-time arrivals returned by `getCon`. The child panel reads only element 0 and its first
	 * one or two buses, and it shows them under whichever station is currently expanded.
	 */
	private List<StationRealTimeInfo> StationRealTimeInfoList;
	/**
	 * Parsed route reply. Only element 0 is used, and its segment list is indexed by `quORfan` for
	 * the direction and by `click_pos` or a row position for the station. The GSON_ROUTE worker
	 * thread replaces it.
	 */
	public List<RouteStationInfo> RouteStationInfoList;
	/**
	 * Static copy of the route list, filled by `initRouteStationInfoList` just before the map
	 * screen is opened.
	 */
	public static ArrayList<RouteStationInfo> RouteStationInfoList_array;

	private ExpandableListView list;
	private TextView firstBus, money, lastBus;
	private Context _Context;
	/**
	 * Route ID from the intent, or "" when the extra is missing. After a successful parse it is
	 * replaced by the ID inside the reply, so a route opened by name still gets an ID for the bus
	 * and station URLs.
	 */
	private String _RouteID;
	/**
	 * Station to jump to on first load. The search sets it to "" once found, so the jump happens
	 * only once.
	 */
	private String _StationID;
	private String _RouteName;
	/**
	 * Direction name from the intent. When it equals a segment's name, the search selects that
	 * segment.
	 */
	private String _SegmentName;
	private M00_BMapApiDemoApp appState;
    /**
     * Cleared in `onDestroy`. The delayed refresh thread checks it, so the bus-position loop stops
     * restarting after the screen is destroyed.
     */
    boolean isOpenThread=true;
    /**
     * The direction buttons set this flag and start their own fetch. The next delayed refresh
     * thread then sees it, clears it and skips its restart, so the old loop ends instead of
     * running beside the new one.
     */
    boolean isChange=false;//判断是否切换线路

	private ArcMenu arc_menu;

	/**
	 * Index i of these arrays is menu item i, whose action `initArcMenu` picks: 0 map, 1 route
	 * notices, 2 share, 3 feedback, 4 favourite. The second array differs only in the last icon
	 * and is used when the route is already a favourite.
	 */
	private static final int[] ITEM_DRAWABLES = { R.drawable.mapmenu, R.drawable.lineannouncement, R.drawable.share, R.drawable.feedback_gray, R.drawable.favoritess };
	private static final int[] ITEM_DRAWABLES2 = { R.drawable.mapmenu, R.drawable.lineannouncement, R.drawable.share, R.drawable.feedback_gray, R.drawable.favoritess_red };

	private RelativeLayout Menu;
	private TextView  routeName;
	private ImageButton showMap;
	private ImageButton back_btnHome;
	private ImageButton back;
	private TextView routedesc;
	private RefreshableView abPullView;
	private TextView tv_route_news;
	private Button secondDirectionButton;
	private Button firstDirectionButton;
	private SharedPreferences sharedPreferences_flashTime;
    /**
     * Bus positions for the current segment, parsed by `allBusRunnable`. While it is null, rows
     * show no bus icons. The direction buttons reset it to null so the old segment's buses vanish
     * right away.
     */
    private AllRouteBusInfo allRouteBusInfo = null;
    
    
    /**
     * Codes posted to `handler` from worker threads. The handler is created in a field initializer
     * while the activity is constructed, so these cases run on the main thread and may touch
     * views.
     */
    private static final int STATION_LIST_GET = 0;
	private static final int STATION_LIST_UNGET = 1;
	private static final int ERROR = 2;
	private static final int REAL_LIST_GET = 3;
	private static final int GSON_ROUTE = 4;
	private static final int BUS_LIST_UNGET = 5;
	private static final int STATION_LIST_UNGET2 = 6;
	private static final int STILL_GET_ALLBUS=7;
	private static final int ADD_SHOWMAPLISTENER=8;
	private static final int GET_ROUTE_NEWS=10;
	/**
	 * LEFT and RIGHT only move the selected-tab background between the two direction buttons.
	 */
	private static final int LEFT = 96;
	private static final int RIGHT = 97;
	/**
	 * Re-attaches the adapter from the handler's thread; `showQuOrFanUI` sends it after a
	 * direction change.
	 */
	private static final int flush_adapter = 98;
	/**
	 * Sent after bus positions arrive, after the reminder service is stopped and after a result
	 * code 11. It ends the pull refresh, may show the day-ended label and redraws the rows.
	 */
	private static final int OTHER = 99;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String longStr;
			switch (msg.what) {
                // With a single segment, the first tab is marked selected and the second direction
                // button is hidden.
                case STATION_LIST_GET: {
                    if (RouteStationInfoList.get(0).getSegmentList().size() == 1) {
                        firstDirectionButton.setBackgroundResource(R.drawable.tab_selected_holo);
                        secondDirectionButton.setVisibility(View.GONE);
                    }
                    // The search for the requested segment and the jump station runs on its own
                    // thread. It reports the chosen tab back through LEFT or RIGHT, because the
                    // buttons may only be changed on the handler's thread. The labels below wait
                    // for it, as they read the segment index it sets.
                    Thread search = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each worker thread here prepares a Looper and calls `quitSafely`
                            // before `loop`. As a result `loop` returns as soon as it starts, and
                            // the thread then ends.
                            Looper.prepare();
                            boolean stationFound = false; //找到跳转站点后停止查找
                            if (isInternet) {
                                // Stays -1 unless the jump station is found, in which case it
                                // holds that station's index within its segment.
                                int stationCount = -1;
                                // 根据上下行和站点索引获取数据
                                for (int i = 0; i < RouteStationInfoList.get(0).getSegmentList().size(); i++) {
                                    // A segment whose name matches `_SegmentName` sets `quORfan`,
                                    // but a later match of the jump station overrides it. For
                                    // example, a requested second direction whose station only
                                    // appears in segment 0 ends with `quORfan` = 0.
                                    SegmentInfo info = RouteStationInfoList.get(0).getSegmentList().get(i);
                                    // 匹配指定的上下行
                                    if (!"".equals(_SegmentName) && info.getSegmentName().equals(_SegmentName)) {
                                        quORfan = i;
                                    }
                                    // 判断跳转站点
                                    if (!"".equals(_StationID)) {
                                        // Scans the segment's stations only while `_StationID` is
                                        // non-empty; after the first hit it is "" and no later
                                        // segment is scanned.
                                        for (int j = 0; j < info.getStationList().size(); j++) {
                                            if (info.getStationList().get(j).getStationID().equals(_StationID)) {
                                                _StationID = "";
                                                stationFound = true;
                                                quORfan = i;
                                                stationCount = j;
                                                break;
                                            }
                                        }
                                    }
                                    // Leaves the segment loop on a hit, so `quORfan` stays on the
                                    // segment that contains the station.
                                    if (stationFound)
                                        break;
                                }
                                // Index 0 selects the first tab; any other index, normally 1,
                                // selects the second.
                                if (quORfan == 0 ) {
                                    handler.sendEmptyMessage(LEFT);
                                }else{
                                    handler.sendEmptyMessage(RIGHT);
                                }
                                // Fetches real-time data for the jump station. Its REAL_LIST_GET
                                // reply scrolls to that row and expands it.
                                if (stationCount!=-1){
                                    getCon(stationCount);
                                }
                            }
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    });
                    search.start();
                    try {
                        // `join` blocks the handler's thread until the search ends, so the labels
                        // below read the final `quORfan`.
                        search.join();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first tab's text is set only when `_StationID` is "", that is, when none
                    // was requested or it was found. A requested ID that matches no station leaves
                    // the button's text unchanged.
                    if ("".equals(_StationID)) {
                        if (RouteStationInfoList.get(0).getSegmentList() != null
                                && RouteStationInfoList.get(0).getSegmentList().get(0) != null) {
                            System.out.println("得到的值是"
                                    + RouteStationInfoList.get(0).getSegmentList().get(0).getSegmentName());
                            firstDirectionButton.setText("开往→"
                                    + RouteStationInfoList.get(0).getSegmentList().get(0).getSegmentName());
                        }
                    }

                    // The second tab gets a label only when at least two segments exist.
                    if (RouteStationInfoList.get(0).getSegmentList() != null
                            && RouteStationInfoList.get(0).getSegmentList().size() >= 2) {
                        secondDirectionButton.setText("开往→"
                                + RouteStationInfoList.get(0).getSegmentList().get(1).getSegmentName());
                    }

                    // First/last shift text and fare come from the selected segment `quORfan`.
                    // "暂无数据" is shown when a value is missing.
                    if (RouteStationInfoList.get(0).getSegmentList() != null
                            && RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo() != null) {

                        longStr = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo()
                                .toString();
                        firstBus.setText(longStr);
                    } else {
                        firstBus.setText("暂无数据");
                    }

                    // The second shift line is hidden entirely when that segment has no second
                    // shift info.
                    if (RouteStationInfoList.get(0).getSegmentList() != null
                            && RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo2() != null) {
                        longStr = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo2()
                                .toString();
                        lastBus.setVisibility(View.VISIBLE);
                        lastBus.setText(longStr);
                    } else {
                        lastBus.setVisibility(View.GONE);
                    }

                    if (RouteStationInfoList.get(0).getSegmentList() != null
                            && RouteStationInfoList.get(0).getSegmentList().get(quORfan).getRoutePrice() != null) {
                        money.setText("票价:" + RouteStationInfoList.get(0).getSegmentList().get(quORfan).getRoutePrice().toString()
                                + "元");
                    } else {
                        money.setText("暂无数据");
                    }
                    // The adapter is attached only now, after `RouteStationInfoList` holds a
                    // parsed route, because `getGroupCount` and the row views index its element 0.
                    list.setAdapter(adapter);
                    _RouteName = RouteStationInfoList.get(0).getRouteName().toString();
                    SpannableString sp = new SpannableString(_RouteName);
                    routeName.setText(sp);

                    // Listeners are installed each time a route list arrives. Each call sets the
                    // listeners again on the same views, replacing the earlier ones.
                    initListener();
                    break;
                }
                // The server returned "[]" and `jStr` now holds the cached copy from
                // `FileTool.read`. A cached copy that is not "", "error" or "[]" is parsed through
                // GSON_ROUTE, so the last known route still shows.
                case STATION_LIST_UNGET:
                    T.showLong(getApplicationContext(), "暂无车辆！");
                    if (jStr.equals("") || jStr.equals("error") || jStr.equals("[]")) {

                    } else {
                        handler.sendEmptyMessage(GSON_ROUTE);
                    }
                    break;
                // Sent both by the route loaders (empty message, so arg1 is 0) and by `getCon`
                // (arg1 = station). `click_pos` therefore becomes 0 after a failed route load.
                // Both branches show the same toast; only a non-empty `jStr` also clears
                // `isInternet`.
                case ERROR:

                    isSelectedOpen = true;
                    click_pos = msg.arg1;
                    if (jStr != null && !jStr.equals("")) {
                        isInternet = false;
                        T.showLong(getApplicationContext(), "网络异常！");
                    } else {
                        T.showLong(getApplicationContext(), "网络异常！");
                    }

                    break;

                // The reply in `getCon` filled `StationRealTimeInfoList`. Re-attaching the adapter
                // resets expansion, and the station in arg1 is then scrolled to and expanded,
                // which calls `onGroupExpanded`.
                case REAL_LIST_GET://获取实时信息成功
                    ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
                    list.setAdapter(adapter);
                    isSelectedOpen = true;
                    click_pos = msg.arg1;
                    list.setSelection(msg.arg1);
                    list.expandGroup(msg.arg1);
                    break;
                case GSON_ROUTE:
                    try {
                        // Parsing runs off the handler's thread. A route is only accepted when
                        // jStr is not null, "error" or "[]". A reply that gives no route reports
                        // STATION_LIST_UNGET2 from the thread itself.
                        new Thread(new Runnable() {
                            // A parse failure, or a parsed list with no element 0, posts
                            // STATION_LIST_UNGET2 and returns before any fetch starts.
                            public void run() {

                                Gson gson = new Gson();
                                Type listType = new com.google.gson.reflect.TypeToken<LinkedList<RouteStationInfo>>() {
                                }.getType();
                                // The field is replaced by a new empty list before parsing. The
                                // parsed list then replaces it in turn.
                                RouteStationInfoList = new ArrayList<RouteStationInfo>();

                                Log.v("json", jStr);
                                if (jStr != null && !jStr.equals("error") && !jStr.equals("[]")) {
                                    try {
                                        RouteStationInfoList = gson
                                                .fromJson(
                                                        jStr,
                                                        listType
                                                );
                                        //从服务器返回的线路详情中获取路线ID
                                        _RouteID = String.valueOf(RouteStationInfoList.get(0).getRouteID());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(STATION_LIST_UNGET2);
                                        return;
                                    }
                                    // ADD_SHOWMAPLISTENER has no case of its own in the handler's
                                    // switch and falls to `default`.
                                    handler.sendEmptyMessage(ADD_SHOWMAPLISTENER);

                                    // The first bus-position fetch starts beside STATION_LIST_GET.
                                    // Its STILL_GET_ALLBUS message starts the timed reload loop.
                                    new Thread(allBusRunnable).start();
                                    handler.sendEmptyMessage(STATION_LIST_GET);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(STATION_LIST_UNGET2);
                    }
                    break;
                // The station had no buses ("[]" or no real-time list). It is still opened as in
                // REAL_LIST_GET, and the child panel shows its empty state.
                case BUS_LIST_UNGET:
                    T.showLong(getApplicationContext(), "暂无车辆！");
                    ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
                    list.setAdapter(adapter);
                    isSelectedOpen = true;
                    click_pos = msg.arg1;
                    list.setSelection(msg.arg1);
                    list.expandGroup(msg.arg1);
                    break;
                case STATION_LIST_UNGET2:
                    T.showLong(getApplicationContext(), "暂无车辆！");
                    break;

                //刷新定时控件
                case STILL_GET_ALLBUS:
                    if (abPullView != null) {
                        abPullView.finishRefresh();
                    }
                    switch (Utils.SystemRefreshTime(A02_StationList1Activity.this)){

                        case 0:
                            T.showLong(getApplicationContext(),"定时刷新未开启！请开启后重新选择线路");
                            break;
                        default:
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    Looper.prepare();
                                    try {
                                        Thread.sleep(Utils.SystemRefreshTime(A02_StationList1Activity.this));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The restart needs the screen alive, unpaused and not just
                                    // switched to another direction.
                                    if (isOpenThread&&!isChange &&!isPause) {

                                        new Thread(allBusRunnable).start();

                                    }else if(isChange){
                                        isChange=false;
                                    }
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            }).start();
                            break;
                    }

                    break;

                // `getIsEnd()` equal to "1" shows the "service ended today" note beside the route
                // name. Any other value leaves the label as it was.
                case OTHER:
                    if(abPullView!=null){
                        abPullView.finishRefresh();
                    }
                    if(allRouteBusInfo!=null&&allRouteBusInfo.getIsEnd()!=null){
                        if(!allRouteBusInfo.getIsEnd().equals("")){
                            if("1".equals(allRouteBusInfo.getIsEnd())){
                                routedesc.setText("（当日运营已结束）");
                            }
                        }
                    }
                    ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
                    break;

                // `setAdapter` rebuilds the rows for the current `quORfan` and drops any expanded
                // group.
                case flush_adapter:
                    list.setAdapter(adapter);
                    break;

                case LEFT: {
                    firstDirectionButton.setBackgroundResource(R.drawable.tab_selected_holo);
                    secondDirectionButton.setBackgroundResource(0);
                    break;
                }
                case RIGHT: {
                    firstDirectionButton.setBackgroundResource(0);
                    secondDirectionButton.setBackgroundResource(R.drawable.tab_selected_holo);
                    break;
                }

                // `news` is assigned by the `getNews` thread before it sends this code.
                case GET_ROUTE_NEWS:
                    String title=news.getTitle();
                    tv_route_news.setText(title);
                    break;
                default :
                    break;
			}
		}
	};

	// 车辆信息线程
	private Runnable allBusRunnable = new Runnable() {
		// Loads bus positions for the segment selected when it runs. Whatever the outcome, it
		// posts STILL_GET_ALLBUS, so the refresh animation ends and the timed loop keeps going.
		public void run() {

			Looper.prepare();
			String jStr_AllBus = null;
			try {
                Log.v("kaishi","kaishi");
				// An exception here, for example with no route parsed yet, is caught below;
				// `jStr_AllBus` stays null and nothing is parsed.
				String http=LocalUrl.getBusBySegmentUrl(_RouteID, RouteStationInfoList.get(0).getSegmentList().get(quORfan).getSegmentID());
				jStr_AllBus = HttpHelper.getServerGetResult(http);
                System.out.println("地址6"+LocalUrl.getBusBySegmentUrl(_RouteID, RouteStationInfoList.get(0).getSegmentList().get(quORfan).getSegmentID()));
				Log.v("s",jStr_AllBus);
			} catch (Exception e) {
				System.out.println("进来异常了");
				e.printStackTrace();
			}
			// Only a reply that is not null, "error" or "[]" replaces `allRouteBusInfo`. A failed
			// fetch keeps the previous positions on screen.
			if (jStr_AllBus != null && !jStr_AllBus.equals("error")&& !jStr_AllBus.equals("[]")) {
				Gson gson = new Gson();
				allRouteBusInfo = gson.fromJson(jStr_AllBus, AllRouteBusInfo.class);
				handler.sendEmptyMessage(OTHER);
			}
			handler.sendEmptyMessage(STILL_GET_ALLBUS);
			Looper.myLooper().quitSafely();
			Looper.loop();
		} 
	}; 

    /**
     * First route notice from `getNews`. Its title is shown above the list, and a tap opens its
     * full text.
     */
    private NewsInfo news;
	/**
	 * Index into the route's segment list for the direction shown: 0 for the first tab, 1 for the
	 * second. The startup search and the two direction buttons change it.
	 */
	private int quORfan = 0;
	/**
	 * Groups are the stations of segment `quORfan`. Each has exactly one child, the detail panel
	 * with arrivals and action buttons.
	 */
	private ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}


		// Returns 0 when the selected segment or its station list is null.
		@Override
		public int getGroupCount() {
			if(RouteStationInfoList.get(0).getSegmentList().get(quORfan)!=null && RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList()!=null){
				return RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {

			return groupPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return 1;
		}

		// Recycled rows keep a `ViewHolder` in the view tag. Every branch below sets each
		// indicator so no stale bus icon stays from the earlier row.
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (getGroupCount() == 0) {
				convertView = null;

			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(A02_StationList1Activity.this).inflate(R.layout.item_station, null);
					holder = new ViewHolder();

					holder.TitleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
					holder.StationName = (TextView) convertView.findViewById(R.id.title_textView1);
					holder.StationNum = (TextView) convertView.findViewById(R.id.textView1);
					
					holder.BusNum = (TextView) convertView.findViewById(R.id.textView2); // 到站的车辆数
					holder.BusIcon = (ImageView) convertView.findViewById(R.id.imageView1);
					holder.ll_stationbus01=(LinearLayout) convertView.findViewById(R.id.ll_stationbus01);
					
					holder.BusNum1 = (TextView) convertView.findViewById(R.id.textView3); // 离站的车辆数
					holder.BusIcon1 = (ImageView) convertView.findViewById(R.id.imageView2);
					holder.ll_stationbus02=(LinearLayout) convertView.findViewById(R.id.ll_stationbus02);

					convertView.setTag(holder);
				} else {

					holder = (ViewHolder) convertView.getTag();
				}
				
				if(!isExpanded){
					holder.StationNum.setBackgroundResource(R.drawable.chengbg);
				}else {
					holder.StationNum.setBackgroundResource(R.drawable.lvbg);
				}

				holder.StationName.setText(RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(groupPosition).getStationName()
						.toString());
				// Position 0 shows "01", 8 shows "09", 99 shows "100".
				holder.StationNum.setText(String.format("%02d", groupPosition + 1));
				
				// Without bus data, both the arriving and departing indicators are cleared and
				// hidden.
				if (allRouteBusInfo == null || allRouteBusInfo.getRStaRealTInfoList() == null) {
					holder.BusIcon.setBackgroundDrawable(null);
					holder.BusNum.setText("");
					holder.ll_stationbus01.setVisibility(View.GONE);
					holder.BusIcon1.setBackgroundDrawable(null);
					holder.BusNum1.setText("");
					holder.ll_stationbus02.setVisibility(View.GONE);
				}else{
					// Entries are matched by `getRStanum()` to the zero-based row. A non-matching
					// entry clears the row, and a matching one with buses sets it and breaks. For
					// entries at stations 2 and 5, row 5 is first cleared by entry 2 and then set
					// by entry 5. Row 3 stays cleared.
					List<RouteBusInfo> routeBusInfoList = allRouteBusInfo.getRStaRealTInfoList();
					for (RouteBusInfo info : routeBusInfoList) {
						boolean b =false;
						if (info.getRStanum() == groupPosition) {
							if (info.getStopBusNum()>0) {
								// A bus type of 1 picks the alternate red icon for stopped buses;
								// any other type uses the default red one.
								if(info.getBusType()==1){
									holder.BusIcon.setBackgroundResource(R.drawable.bus_red_1);
									holder.ll_stationbus01.setVisibility(View.VISIBLE);
								}else{
									holder.BusIcon.setBackgroundResource(R.drawable.bus_red);
									holder.ll_stationbus01.setVisibility(View.VISIBLE);
								}
								holder.BusNum.setText(info.getStopBusNum() + "辆到站");
								b = true;
							} else {
								holder.BusIcon.setBackgroundDrawable(null);
								holder.BusNum.setText("");
							    holder.ll_stationbus01.setVisibility(View.GONE);
							}
							if(info.getExpArriveBusStaNum()>0) {
								// A bus type of 2 picks the alternate green icon for departing
								// buses; any other type uses the default green one.
								if(info.getBusType()==2){
									holder.BusIcon1.setBackgroundResource(R.drawable.bus_greed_1);
									holder.ll_stationbus02.setVisibility(View.VISIBLE);
								}else{
									holder.BusIcon1.setBackgroundResource(R.drawable.bus_greed);
									holder.ll_stationbus02.setVisibility(View.VISIBLE);
								}
								holder.BusNum1.setText(info.getExpArriveBusStaNum() + "辆离站");
								b = true;
							} else {
								holder.BusIcon1.setBackgroundDrawable(null);
								holder.BusNum1.setText("");
								holder.ll_stationbus02.setVisibility(View.GONE);
							}
							if (b){
								break;
							}
						} else {
							holder.BusIcon.setBackgroundDrawable(null);
							holder.BusNum.setText("");
							holder.ll_stationbus01.setVisibility(View.GONE);
							holder.BusIcon1.setBackgroundDrawable(null);
							holder.BusNum1.setText("");
							holder.ll_stationbus02.setVisibility(View.GONE);
						}
					}
				}

			}
			return convertView;
		}

		// `getChildrenCount` returns 1, so the else branch builds every panel. The arrival data
		// shown comes from the last `getCon` reply, and the buttons act on the station at
		// `click_pos`.
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder1;
			if (getChildrenCount(groupPosition) == 0) {

				convertView = null;

			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(A02_StationList1Activity.this).inflate(R.layout.item_station_child, null);
					holder1 = new ViewHolderChild();
					holder1.Layout1 = (LinearLayout) convertView.findViewById(R.id.con_bus_1_layout);
					holder1.bus1At = (TextView) convertView.findViewById(R.id.con_textView1);
					holder1.bus1Name = (TextView) convertView.findViewById(R.id.con_textView2);
					holder1.bus1Space = (TextView) convertView.findViewById(R.id.con_textView3);

					holder1.Layout2 = (LinearLayout) convertView.findViewById(R.id.con_bus_2_layout);
					holder1.bus2At = (TextView) convertView.findViewById(R.id.con_textView01);
					holder1.bus2Name = (TextView) convertView.findViewById(R.id.con_textView02);
					holder1.bus2Space = (TextView) convertView.findViewById(R.id.con_textView03);

					holder1.bt1 = (TextView) convertView.findViewById(R.id.con_button1);
					holder1.bt2 = (TextView) convertView.findViewById(R.id.con_button2);
					holder1.bt3 = (TextView) convertView.findViewById(R.id.con_button3);
					holder1.bt4 = (TextView) convertView.findViewById(R.id.con_button4);
					holder1.bt5 = (TextView) convertView.findViewById(R.id.con_button5);

					holder1.iv1 = (ImageView) convertView.findViewById(R.id.con_imageView1);
					holder1.iv2 = (ImageView) convertView.findViewById(R.id.con_imageView2);
					holder1.iv3 = (ImageView) convertView.findViewById(R.id.con_imageView3);
					holder1.ic_tobig1 = (ImageView)convertView.findViewById(R.id.con_tobig1);
					holder1.ic_tobig2 = (ImageView) convertView.findViewById(R.id.con_tobig2);
					convertView.setTag(holder1);
				} else {
					holder1 = (ViewHolderChild) convertView.getTag();
				}
				// Recycled panels may have hidden these icons. They are made visible first, and
				// the empty case hides them again.
				holder1.iv1.setVisibility(View.VISIBLE);
				holder1.iv2.setVisibility(View.VISIBLE);
				holder1.iv3.setVisibility(View.VISIBLE);
				// With no arrivals, one line is shown. It reads "当日运营已结束！" when the bus data's
				// `getIsEnd()` is "1", and is blank otherwise.
				if (StationRealTimeInfoList == null
						|| StationRealTimeInfoList.size() == 0
						|| StationRealTimeInfoList.get(0).getRealtimeInfoList() == null
						|| StationRealTimeInfoList.get(0).getRealtimeInfoList().size() == 0) {
					holder1.Layout1.setVisibility(View.VISIBLE);
					holder1.Layout2.setVisibility(View.GONE);
					if(allRouteBusInfo!=null){
						if(allRouteBusInfo.getIsEnd()!=null&&!allRouteBusInfo.getIsEnd().equals("")){
							if(allRouteBusInfo.getIsEnd().equals("1")){
								holder1.bus1At.setText("当日运营已结束！");
							}else{
								holder1.bus1At.setText("");
							}
						}else{
							holder1.bus1At.setText("");
						}
					}else{
						holder1.bus1At.setText("");
					}
					holder1.bus1Name.setText("");
					holder1.bus1Space.setText("");
					holder1.iv1.setVisibility(View.GONE);
					holder1.iv2.setVisibility(View.GONE);
					holder1.iv3.setVisibility(View.GONE);
					holder1.ic_tobig1.setVisibility(View.GONE);
					holder1.ic_tobig2.setVisibility(View.GONE);
				} else if (StationRealTimeInfoList.get(0).getRealtimeInfoList().size() == 2) {
					// Two arrivals fill both lines. Each line shows the station name with the
					// first forecast, the bus name and the second forecast.
					holder1.Layout1.setVisibility(View.VISIBLE);
					holder1.Layout2.setVisibility(View.VISIBLE);

					holder1.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName() + "("
							+ StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo1().toString() + ")");
					holder1.bus1Name.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getBusName() + "");
					holder1.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());

					holder1.bus2At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getArriveStaName() + "("
							+ StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getForeCastInfo1() + ")");
					holder1.bus2Name.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getBusName() + "");
					holder1.bus2Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getForeCastInfo2());
					// Opens the bus picture screen for the first arriving bus at the open station.
					holder1.ic_tobig1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(A02_StationList1Activity.this, ShowBusPictureActivity.class);
							intent.putExtra("routeID",_RouteID);
							intent.putExtra("segmentID",RouteStationInfoList.get(0).getSegmentList().get(quORfan).getSegmentID()+"");
							intent.putExtra("stationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos).getStationID().toString());
							intent.putExtra("busId", StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getBusID());
							startActivity(intent);
						}
					});
					// The second enlarge icon shows the second bus of the list; the first icon, here
					// and in the one-bus layout below, shows bus 0.
					holder1.ic_tobig2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i = new Intent(A02_StationList1Activity.this, ShowBusPictureActivity.class);
							i.putExtra("routeID",_RouteID);
							i.putExtra("segmentID",RouteStationInfoList.get(0).getSegmentList().get(quORfan).getSegmentID()+"");
							i.putExtra("stationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos).getStationID().toString());
							i.putExtra("busId", StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getBusID());
							startActivity(i);
						}
					});
				} else if (StationRealTimeInfoList.get(0).getRealtimeInfoList().size() == 1) {
					holder1.Layout1.setVisibility(View.VISIBLE);
					holder1.Layout2.setVisibility(View.GONE);

					holder1.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName() + "("
							+ StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo1().toString() + ")");
					holder1.bus1Name.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getBusName() + "");
					holder1.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());
					holder1.ic_tobig1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i = new Intent(A02_StationList1Activity.this, ShowBusPictureActivity.class);
							i.putExtra("routeID",_RouteID);
							i.putExtra("segmentID",RouteStationInfoList.get(0).getSegmentList().get(quORfan).getSegmentID()+"");
							i.putExtra("stationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos).getStationID().toString());
							i.putExtra("busId", StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getBusID());
							startActivity(i);
						}
					});
				}

				// 判断站点是否已经收藏
				boolean isFavo = RouteService.isFavouriteRouteStation(getApplicationContext(), RouteStationInfoList.get(0), quORfan,
						groupPosition);
				// 设置按钮显示状态
				if (isFavo) {
					// The favourite state is checked for this row's position in the current
					// direction, not for `click_pos`.
					holder1.bt2.setBackgroundResource(R.drawable.gj_info_btn2_red);
				} else {
					holder1.bt2.setBackgroundResource(R.drawable.gj_info_btn2);
				}
				// 判断服务是否存在
				if (isServiceRunning(getApplicationContext(), "com.example.service.MessageService")) {

					//如果该站台有提醒信息，则置为激活状态
					if (RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos).getStationID().toString()
							.equals(appState.getStationIDInService())) {
						// The reminder button turns red only while `MessageService` runs and the
						// app state's reminder station equals the open station.
						holder1.bt4.setBackgroundResource(R.drawable.gj_bt4_red_selector);			
					} else {
						holder1.bt4.setBackgroundResource(R.drawable.gj_bt4_selector);			
					}
				} else {
					holder1.bt4.setBackgroundResource(R.drawable.gj_bt4_selector);			
				}

				// button点击事件
				holder1.bt1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// `RouteID` "-1" goes with the station details. Missing fields throw into
						// the empty catch, so the screen still opens with whatever extras were
						// set.
						Intent intent = new Intent();
						intent.setClass(A02_StationList1Activity.this, StationInfoActivity.class);
						try {
							intent.putExtra("StationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationID().toString());
							intent.putExtra("RouteID", "-1");
							intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationName().toString());
							intent.putExtra("Memo", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationmemo().toString());
						} catch (Exception e) {

						}
						startActivity(intent);

					}
				});
				// Toggles the station as a favourite through `RouteService`. A true result is
				// shown as added, with the red icon; false is shown as removed.
				holder1.bt2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 try {
                             String PoiTypeStr;
                             PoiTypeStr = new StringBuilder()
                                     .append(String.valueOf(RouteStationInfoList
                                             .get(0).getSegmentList()
                                             .get(quORfan).getStationList()
                                             .get(click_pos).getStationPostion()
                                             .getLongitude()))
                                     .append(",")
                                     .append(String.valueOf(RouteStationInfoList
                                             .get(0).getSegmentList()
                                             .get(quORfan).getStationList()
                                             .get(click_pos).getStationPostion()
                                             .getLatitude())).toString();
                             // 收藏或取消收藏该站点
                                 boolean result = new RouteService().saveFavouriteRouteStation(
                                         getApplicationContext(),
                                         RouteStationInfoList.get(0), quORfan,
                                         click_pos, RouteStationInfoList.get(0)
                                                 .getRouteType());
                                 if (result) {
                                     v.setBackgroundResource(R.drawable.gj_info_btn2_red);
                                     T.showLong(getApplicationContext(), "收藏成功");
                                 } else {
                                     v.setBackgroundResource(R.drawable.gj_info_btn2);
                                     T.showLong(getApplicationContext(), "取消收藏成功");
                                 }

						} catch (Exception e) {
							Log.e("ERROR", "ERROR IN CODE: " + e.toString());
							e.printStackTrace();
						}
					}
				});

				// Reloads arrivals for the open station; the reply re-expands it through
				// REAL_LIST_GET or BUS_LIST_UNGET.
				holder1.bt3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							getCon(click_pos);
						} catch (Exception e) {
							Log.e("ERROR", "ERROR IN CODE: " + e.toString());
							e.printStackTrace();
						}
					}
				});

				// While a reminder service runs, a confirm dialog offers to stop it first.
				// Otherwise the reminder screen opens at once.
				holder1.bt4.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (isServiceRunning(getApplicationContext(),
									"com.example.service.MessageService")) {

								AlertDialog isExit = new AlertDialog.Builder(A02_StationList1Activity.this)
										.create();
								isExit.setTitle("系统提示");
								isExit.setMessage("确定要关闭“"
										+ appState.getRouteNameInService()
										+ "," 
										+ appState
												.getStationNameInService()
										+ "”的提醒,并打开新的提醒设置？");
								// `setButton` and `setButton2` attach `listener` as the positive
								// and negative buttons. A new reminder is therefore not opened
								// here; the user taps the button again after the service stops.
								isExit.setButton("是", listener);
								isExit.setButton2("否", listener);
								isExit.show();
							} else {
								ShowRemind();
							}
						} catch (Exception e) {
							Log.e("ERROR", "ERROR IN CODE: " + e.toString());
							e.printStackTrace();
						}
						
					}
				});

				// Opens the start map for the open station with its name and coordinates. Missing
				// data leaves those extras out instead of blocking the screen.
				holder1.bt5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(A02_StationList1Activity.this, C01_StartMapActivity.class);
						intent.putExtra("have_title", false);
						intent.putExtra("bj2", 77);
						try {
							intent.putExtra("StationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationID().toString());
							intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationName().toString());
							intent.putExtra("latitude", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationPostion().getLatitude());
							intent.putExtra("longitude", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
									.getStationPostion().getLongitude());
						} catch (Exception e) {

						}
						startActivity(intent);
					}
				});

			}
			return convertView;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			/**
			 * 展开一项时就把其他项收起来 需要遍历所有项判断当前哪一项展开了，如果展开了就把其收起来
			 */
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				// 如果i不等于groupPosition
				if (i != groupPosition) {
					// 判断一下当前这一项有没有展开
					if (list.isGroupExpanded(groupPosition)) {
						// 让其收起
						list.collapseGroup(i);
					}
				}
			}
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {

		}

	};

	/**
	 * Answers the reminder dialog. "是" stops `MessageService` and redraws through OTHER so the
	 * reminder button loses its red state. The dialog built here sets no neutral button.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// "是"按钮关闭提醒服务

				try {
					stopService(new Intent(getApplicationContext(), MessageService.class));
					handler.sendEmptyMessage(OTHER);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case DialogInterface.BUTTON_NEGATIVE:// "否"按钮取消对话框
				break;
			case DialogInterface.BUTTON_NEUTRAL:// 第三个按钮退出程序
				((M00_BMapApiDemoApp) getApplicationContext()).setAllRoute_GOT(true);
				System.exit(0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Tracks whether the station at `click_pos` is open. `runnableRefresh` reloads arrivals only
	 * while this is true.
	 */
	private boolean isSelectedOpen = false;
	/**
	 * 10000 means no station is selected. `showMap` and `runnableRefresh` test for it, and
	 * direction changes reset to it.
	 */
	private int click_pos = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception during setup is logged and the screen stays open.
		try {
			super.onCreate(savedInstanceState);
			//保持屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setAbContentView(R.layout.activity_station_list1);
			instance=this;
			_Context = this;
			_RouteID = getIntent().getStringExtra("RouteID");
			if (_RouteID == null) {
				_RouteID = "";
			}
			_StationID = getIntent().getStringExtra("StationID");
			if (_StationID == null) {
				_StationID = "";
			}
			_RouteName = getIntent().getStringExtra("RouteName");
			if (_RouteName == null) {
				_RouteName = "";
			}

			_SegmentName = getIntent().getStringExtra("SegmentName");
			if (_SegmentName == null) {
				_SegmentName = "";
			}

			isRemind = getIntent().getBooleanExtra("IsRemind", false);
			// `mAbTitleBar` must be set before `initUI`, which hides it.
			mAbTitleBar = getTitleBar();

			appState = (M00_BMapApiDemoApp) getApplicationContext();
			sharedPreferences_flashTime = getSharedPreferences("perLong", Context.MODE_PRIVATE);
			initUI();

			// A route name in the intent makes the load use the name; otherwise it uses the route
			// ID. Each has its own cache file.
			if("".equals(_RouteName)){
				getJstr(_RouteID);
			}else{
				getJstrbyRouteName(_RouteName);
			}

			getNews();

		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Runs off the UI thread. STILL_GET_ALLBUS from the fetch ends the refresh and also starts
	 * another delayed reload when timed refresh is on.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		new Thread(allBusRunnable).start();
	}

	/**
	 * 比较时间
	 */
	public static int compare_date(String DATE1, String DATE2) {

		// The pattern uses a 12-hour hour field. Only times of day are compared, since both parse
		// to the same epoch date.
		DateFormat df = new SimpleDateFormat("hh:mm:ss");
		Date dt1 = null;
		try {
			dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);

			System.out.println("系统时间"+dt1.getTime()+" 接口返回时间:"+dt2.getTime());

			// Returns 1 when DATE2 is earlier than DATE1, -1 when it is later or equal, and 0 when
			// either fails to parse. ("08:30:00", "08:00:00") gives 1.
			boolean result = dt2.before(dt1);
			if (result) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else {
				System.out.println("dt1在dt2后");
				return -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * Opens the reminder setup for the open station with request code 11.
	 */
	private void ShowRemind() {
		Intent intent = new Intent();
		intent.setClass(A02_StationList1Activity.this, A07_Add.class);
		intent.putExtra("RouteID", _RouteID);
		intent.putExtra("RouteName", RouteStationInfoList.get(0).getRouteName().toString());
		intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
				.getStationName().toString());
		intent.putExtra("StationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(click_pos)
				.getStationID().toString());
		startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code. A launched screen that returns 11 triggers a redraw,
		// whatever the request code.
		switch (resultCode) {
		case 11:
			handler.sendEmptyMessage(OTHER);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Copies each route element into the static list before the map screen opens.
	 */
	private void initRouteStationInfoList() {
		RouteStationInfoList_array = new ArrayList<RouteStationInfo>();
		if (RouteStationInfoList != null && RouteStationInfoList.size() > 0) {
			for (int j = 0; j < RouteStationInfoList.size(); j++) {
				RouteStationInfoList_array.add(RouteStationInfoList.get(j));
			}
		}

	}

	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 1000 running services and matches the component class name exactly. It
		// returns false when the list is empty.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			System.out.println(serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Matches on the service's package name instead of class. A `SecurityException` is logged and
	 * gives false.
	 */
	public static boolean isServiceStarted(Context context, String PackageName) {
		boolean isStarted = false;
		int intGetTastCounter = 1000;
		ActivityManager mActivityManager;
		List<ActivityManager.RunningServiceInfo> mRunningService;
		try {
			mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			mRunningService = mActivityManager.getRunningServices(intGetTastCounter);
			for (ActivityManager.RunningServiceInfo amService : mRunningService) {
				if (amService.service.getPackageName().compareTo(PackageName) == 0) {
					isStarted = true;
					break;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isStarted;
	}


	/**
	 * Raw reply text shared across threads. The route loaders write route JSON, `getCon` reuses it
	 * for station replies and nulls it after parsing, and `onDestroy` clears it.
	 */
	private String jStr;
	//获取线路
	private void getJstr(final String RouteID) {
		((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
		// The outcome decides the next step. "[]" loads the cache and posts STATION_LIST_UNGET. A
		// usable reply is cached and parsed through GSON_ROUTE. "error", "" or an exception loads
		// the cache and posts ERROR.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				try {
					Log.v("kaishi","开始读网");
					jStr = HttpHelper.getServerGetResult(LocalUrl.getRouteStationUrl(RouteID));
					System.out.println("地址2"+LocalUrl.getRouteStationUrl(RouteID));
					//测试
					L.v(LocalUrl.getRouteStationUrl(RouteID));
                        Log.v("kaishi","读网结束");
						// A null reply throws here and is handled by the catch like a network
						// error.
						if (jStr.equals("[]")) {

							// The cache file name is "RouteStationList_Route" plus the route ID,
							// so each route keeps its own last good reply.
							jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_Route" + RouteID);
							handler.sendEmptyMessage(STATION_LIST_UNGET);
						} else if (!jStr.equals("error") && !jStr.equals("")) {
							//将数据保存到本地
							FileTool.save(A02_StationList1Activity.this, "RouteStationList_Route" + RouteID, jStr);
							handler.sendEmptyMessage(GSON_ROUTE);

						} else {
							jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_Route" + RouteID);
							handler.sendEmptyMessage(ERROR);
						}
				} catch (Exception e) {
					jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_Route" + RouteID);
					handler.sendEmptyMessage(ERROR);
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Same flow as `getJstr`, keyed by route name, with a cache file of
	 * "RouteStationList_RouteName" plus the name.
	 */
	private void getJstrbyRouteName(final String RouteName) {
		((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				try {
					Log.v("kaishi", "开始读网");
					String url = LocalUrl.getRouteStationByNameUrl(RouteName);
					jStr = HttpHelper.getServerGetResult(url);
					System.out.println("地址3" + LocalUrl.getRouteStationByNameUrl(RouteName));
					//测试
					L.v(LocalUrl.getRouteStationByNameUrl(RouteName));
					Log.v("kaishi", "读网结束");
					if (jStr.equals("[]")) {
						jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_RouteName" + RouteName);
						handler.sendEmptyMessage(STATION_LIST_UNGET);
					} else if (!jStr.equals("error") && !jStr.equals("")) {
						FileTool.save(A02_StationList1Activity.this, "RouteStationList_RouteName" + RouteName, jStr);
						handler.sendEmptyMessage(GSON_ROUTE);
					} else {
						jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_RouteName" + RouteName);
						handler.sendEmptyMessage(ERROR);
					}
				} catch (Exception e) {
					jStr = FileTool.read(A02_StationList1Activity.this, "RouteStationList_RouteName" + RouteName);
					handler.sendEmptyMessage(ERROR);
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();
	}

	// 获取实时信息
	public void getCon(final int position) {
		// Loads arrivals for the station at `position` in the current segment. Every outcome posts
		// a message with arg1 = position: "[]" or a reply with no real-time list gives
		// BUS_LIST_UNGET, "error" or "" gives ERROR, and a full reply gives REAL_LIST_GET.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();

				try {
					// The URL uses `_RouteID` and the station's ID. An index outside the list
					// throws and posts ERROR.
					List<StationInfo> staList = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList();
					Gson gson = new Gson();
					jStr = HttpHelper.getServerGetResult(LocalUrl.getStaInfoUrl(_RouteID,staList.get(position).getStationID().toString()));
					System.out.println("地址4:"+LocalUrl.getStaInfoUrl(_RouteID,staList.get(position).getStationID().toString()));
					if (jStr.equals("error") || jStr.equals("")||jStr.equals("[]")) {
						if(jStr.equals("[]")){
							jStr = null;
							Message msg = new Message();
							msg.what = BUS_LIST_UNGET;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = ERROR;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}
					} else {
						Type listType = new TypeToken<LinkedList<StationRealTimeInfo>>() {
						}.getType();
						StationRealTimeInfoList = new ArrayList<StationRealTimeInfo>();
						StationRealTimeInfoList = gson.fromJson(jStr, listType);
						// An empty parsed list makes `get(0)` throw, so that case reaches the
						// catch and posts ERROR.
						if (StationRealTimeInfoList == null
								|| StationRealTimeInfoList.get(0) == null
								|| StationRealTimeInfoList.get(0).getRealtimeInfoList() == null) {
							jStr = null;
							Message msg = new Message();
							msg.what = BUS_LIST_UNGET;
							msg.arg1 = position;
							handler.sendMessage(msg);
						} else {
							jStr=null;
							Message msg = new Message();
							msg.what = REAL_LIST_GET;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = ERROR;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();
	}

	private void initListener() {
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Clicking a different station fetches its data and marks it open. Clicking the
				// same station again only flips isSelectedOpen, because the list itself collapses it.
				if (click_pos != groupPosition) {
					getCon(groupPosition);
					isSelectedOpen=true;
				}else{
					isSelectedOpen = !isSelectedOpen;
				}
				click_pos = groupPosition;
				// Returning false lets the list expand or collapse the group itself, which fires
				// `onGroupExpanded`.
				return false;
			}

		});
		
		// 跳转站点详情
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// The flat row index is turned into a group index, so a long press on either a station
			// row or its panel opens that station.
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				position = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(position)); // the station of the row
				Intent intent = new Intent();
				intent.setClass(A02_StationList1Activity.this, StationInfoActivity.class);
				intent.putExtra("StationID", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(position).getStationID()
						.toString());
				intent.putExtra("RouteID", "-1");
				intent.putExtra("StationName", RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(position)
						.getStationName().toString());

				startActivity(intent);
				return false;
			}
		});

		// The order matters. The labels are updated for the new `quORfan`, the selection is
		// cleared, and `isChange` stops the old timed loop. Old bus data is dropped, rows are
		// collapsed and redrawn, and a fresh fetch is started for the new segment.
		secondDirectionButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					quORfan = 1;
					showQuOrFanUI();
					click_pos = 10000;
					isChange=true;
					handler.removeCallbacks(allBusRunnable);
					allRouteBusInfo = null;
					collapseGroupAll();

					((BaseExpandableListAdapter) adapter).notifyDataSetChanged();

					new Thread(allBusRunnable).start();
					firstDirectionButton.setBackgroundResource(0);
					secondDirectionButton.setBackgroundResource(R.drawable.tab_selected_holo);
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		// Mirror of the second button for segment 0.
		firstDirectionButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					quORfan = 0;
					showQuOrFanUI();
					click_pos = 10000;
					isChange=true;
					handler.removeCallbacks(allBusRunnable);
					allRouteBusInfo = null;
					collapseGroupAll();

					((BaseExpandableListAdapter) adapter).notifyDataSetChanged();

					new Thread(allBusRunnable).start();
					firstDirectionButton.setBackgroundResource(R.drawable.tab_selected_holo);
					secondDirectionButton.setBackgroundResource(0);
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Collapses the first expanded group it finds and stops there.
	 */
	private void collapseGroupAll() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (list.isGroupExpanded(i)) {
				list.collapseGroup(i);
				break;
			}
		}
	}

	// 改变上下行时UI更新
	private void showQuOrFanUI() {
		// Uses the same segment fields as STATION_LIST_GET, read for the direction just chosen.
		if (RouteStationInfoList.get(0).getSegmentList() != null
				&& RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo() != null) {

			String longStr = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo()
					.toString();
			firstBus.setText(longStr);
		} else {
			firstBus.setText("暂无数据");
		}

		if (RouteStationInfoList.get(0).getSegmentList() != null
				&& RouteStationInfoList.get(0).getSegmentList().get(quORfan).getRoutePrice() != null) {
			money.setText(new StringBuffer("票价:")
					.append(RouteStationInfoList.get(0).getSegmentList()
							.get(quORfan).getRoutePrice().toString()).append("元"));
		} else {
			money.setText("暂无数据");
		}

		if (RouteStationInfoList.get(0).getSegmentList() != null
				&& RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo2() != null) {

			String longStr = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getFirtLastShiftInfo2()
					.toString();
			lastBus.setVisibility(View.VISIBLE);
			lastBus.setText(longStr);
		} else {
			lastBus.setVisibility(View.GONE);
		}

		// The adapter is re-attached through `flush_adapter` posted from a short thread. It
		// therefore runs on the handler's thread after the click handler returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(flush_adapter);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();

	}

	// 显示地图
	private void showMap() {
		// The map opens only when `FileTool.ExistSDCard()` is true; otherwise a toast asks for a
		// memory card.
		if (FileTool.ExistSDCard()) {
			initRouteStationInfoList();
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(A02_StationList1Activity.this, A03_BaiDuMapActivity1.class);
					intent.putExtra("RouteID", _RouteID);
					intent.putExtra("quorfan",quORfan);
					// The station extra is null when nothing is selected (10000); otherwise it is
					// the open station's ID.
					intent.putExtra("StationID", click_pos == 10000 ? null : RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList()
							.get(click_pos).getStationID().toString());
					intent.putExtra("isround",RouteStationInfoList.get(0).getRouteType());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}, 1000);
		}else{
			T.showLong(getApplicationContext(), "请插入内存卡");
		}
	}

	//初始化页面
	private void initUI() {
		// The pull view's listener must be set before the first refresh. `tv_route_news` gets its
		// click listener here, while its text arrives later from `getNews`.
		abPullView = (RefreshableView) findViewById(R.id.ab_pull);
		abPullView.setRefreshListener(this);

		list = (ExpandableListView) findViewById(R.id.ListView1);
		list.setGroupIndicator(null);

		// 上下行点击
		secondDirectionButton = (Button) findViewById(R.id.station_sreach_on_poi);
		firstDirectionButton = (Button) findViewById(R.id.route_sreach_on_poi);

		routeName = (TextView) findViewById(R.id.route_id);
		routedesc = (TextView) findViewById(R.id.routedesc);
        tv_route_news = (TextView) findViewById(R.id.tv_route_news);
        tv_route_news.setOnClickListener(onNewsClickListener);
		firstBus = (TextView) findViewById(R.id.textView1);
		lastBus = (TextView) findViewById(R.id.textView2);
		money = (TextView) findViewById(R.id.textView3);

        // 返回
		back=(ImageButton) findViewById(R.id.back_btn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(A02_StationList1Activity.this, A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		// The framework title bar is hidden because the layout supplies its own buttons.
		mAbTitleBar.setVisibility(View.GONE);
		loadArcMenu();
	}

	// 刷新ArcMenu的显示状态(特别对收藏操作影响最大)
	private void RefreshArcMenu() {
		// Menu item 4 is the favourite; its icon follows the route's stored favourite state after
		// a toggle.
		ImageView item = (ImageView) arc_menu.getItem(4);
		if (RouteService.IsFavorateRouteLine(this, _RouteID)) {
			item.setImageResource(R.drawable.favoritess_red);
		} else {
			item.setImageResource(R.drawable.favoritess);
		}
	}

    /**
     * Does nothing until `getNews` has stored a notice. Then it opens the notice's full text.
     */
    View.OnClickListener onNewsClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (news!=null){
            Intent intent=new Intent();
            intent.setClass(_Context, D030_NewsConActivity.class);
            intent.putExtra("title", news.getTitle());
            intent.putExtra("content", news.getContent());
            intent.putExtra("time", news.getRealeaseTime());
            intent.putExtra("id", news.getID());
            startActivity(intent);
            }
        }
    };
	
	/**
	 * The initial icon set depends on whether the route is already a favourite.
	 */
	private void loadArcMenu() {
		arc_menu = (ArcMenu) findViewById(R.id.arc_menu);
		if (RouteService.IsFavorateRouteLine(this, _RouteID)) {
			initArcMenu(arc_menu, ITEM_DRAWABLES2);
		} else {
			initArcMenu(arc_menu, ITEM_DRAWABLES);
		}

	}

	/**
	 * Each item captures its index in `position`, and the switch below maps that index to an
	 * action.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Actions 1 and 3 run after 700 ms and the map after 1000 ms, through a new
					// Handler on the UI thread.
					switch (position) {
					case 0:
						showMap();
						break;
					case 1:// 线路公告
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setClass(_Context, D03_PushActivity.class);
								intent.putExtra("OpenType", "NP");
								intent.putExtra("RouteID", _RouteID);
								intent.putExtra("Title", _RouteName);
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						}, 700);

						break;
					case 2:// 分享
						// For stations A, B, C in the current direction, the text reads route
						// name, " 经过站点：", then "A-B-C".
						String message = _RouteName + " 经过站点：";
						for (int i = 0; i < RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().size(); i++) {
							StationInfo info = RouteStationInfoList.get(0).getSegmentList().get(quORfan).getStationList().get(i);
							if (i == 0) {
								message += info.getStationName();
							} else {
								message += "-" + info.getStationName();
							}
						}
						Utils.showShare(_Context, false, message);

						break;
					case 3:// 意见反馈
						h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								String content = "";
								// The feedback text is prefilled with the route name only when a
								// route has been parsed.
								if (RouteStationInfoList.size() > 0) {
									content = "#对" + RouteStationInfoList.get(0).getRouteName() + "车的意见#：";
								}
								Utils.showFeedback(_Context, content);
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

							}
						}, 700);

						break;
					case 4:// 收藏
						RouteService routeService = new RouteService();
						// The current favourite state is read again from `RouteService`, so a tap
						// saves or deletes the route with the direction shown and the toast
						// reports which.
						boolean isFav = RouteService.IsFavorateRouteLine(_Context, _RouteID);
						if (isFav) {
							routeService.deleteFavouriteRoute(_Context, RouteStationInfoList.get(0), quORfan);
							isFav = false;
						} else {
							routeService.saveFavouriteRoute(_Context, RouteStationInfoList.get(0), quORfan,
									RouteStationInfoList.get(0).getRouteType());
							isFav = true;
						}

						if (isFav) {
							T.showLong(getApplicationContext(), "收藏成功");
						} else {
							T.showLong(getApplicationContext(), "取消收藏成功");
						}
						RefreshArcMenu();
						break;
					default:
						break;
					}

				}
			}

			);

		}
	}

	/**
	 * Stops the station refresh, and `isOpenThread` keeps any sleeping reload thread from starting
	 * another fetch.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnableRefresh);
	    isOpenThread=false;
        jStr=null;
		super.onDestroy();
	}




	/**
	 * Re-reads arrivals for the open station and reposts itself every `SystemRefreshTime` ms. It
	 * stops when timed refresh is 0, and `onPause` and `onDestroy` remove it.
	 */
	private Runnable runnableRefresh = new Runnable() {
		@Override
		public void run() {
			// Skipped while no station is open (10000) or the open one was collapsed.
			if (isSelectedOpen && click_pos != 10000)
                getCon(click_pos);
			if (Utils.SystemRefreshTime(A02_StationList1Activity.this) > 0)
				handler.postDelayed(this, Utils.SystemRefreshTime(A02_StationList1Activity.this));
		}
	};

	/**
	 * Loads the route's notices and keeps only the first. It has its own local `jStr`, so the
	 * shared route reply is not touched.
	 */
	private void getNews() {
		new Thread() {
			public void run() {
				try {
                    String jStr= HttpHelper.getServerGetResult(LocalUrl.getNewsNPUrl(_RouteID,""));
                    System.out.println("地址5"+LocalUrl.getNewsNPUrl(_RouteID,""));
					Log.v("news", jStr);
					if (jStr!=null&&!jStr.equals("error") && !jStr.equals("[]")) {
						Gson gson = new Gson();
						LinkedList<NewsInfo> list = gson.fromJson(jStr, new TypeToken<LinkedList<NewsInfo>>() {
						}.getType());
						// Both a null and an empty parsed list leave the old notice and send
						// nothing.
						if (list!=null&&list.size() != 0) {
							news = list.get(0);
							handler.sendEmptyMessage(GET_ROUTE_NEWS);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

@Override
protected void onPause() {
	super.onPause();
	StatService.onPause(this);
	// Stops the station refresh. The flag makes the pending bus reload skip its restart.
	isPause=true;
    try {
        handler.removeCallbacks(runnableRefresh);
    }catch (Exception e){

    }
}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		Utils.ClientRegister(this);
		isPause=false;
		// Each resume posts STILL_GET_ALLBUS. When timed refresh is on, that starts one more
		// delayed reload thread, and the station refresh is scheduled again.
		handler.sendEmptyMessage(STILL_GET_ALLBUS);
		if (Utils.SystemRefreshTime(this) > 0) {
			handler.postDelayed(runnableRefresh, Utils.SystemRefreshTime(this));
		}

	}

	/**
	 * Caches the views of a station row. It is kept in the row's tag so recycled rows skip
	 * `findViewById`.
	 */
	public class ViewHolder {
		public LinearLayout ll_stationbus02;
		public LinearLayout ll_stationbus01;
		public TextView StationName;
		public TextView StationNum;

		public TextView BusNum;
		public TextView BusNum1;

		public ImageView BusIcon;
		public ImageView BusIcon1;

		public LinearLayout TitleLayout;

	}

	/**
	 * Caches the views of the detail panel: two arrival lines, five action buttons and the picture
	 * icons for each bus.
	 */
	public class ViewHolderChild {
		public TextView bus1At;
		public TextView bus1Name; 
		public TextView bus1Space;

		public TextView bus2At;
		public TextView bus2Name; 
		public TextView bus2Space;

		public TextView bt1, bt2, bt3, bt4, bt5;

		public LinearLayout Layout1,Layout2;
		
		public ImageView ic_tobig1,ic_tobig2;

		public ImageView iv1,iv2,iv3;

	}

}
