/*
 * Shows one route plan as a list of walking and bus legs, with live arrivals for the first
 * boarding stop. The plan arrives as JSON in the "plan" extra and is parsed into the static item.
 * getData then starts a worker thread that fetches real-time data and posts a result code to
 * handler, which closes the progress dialog and binds MyListViewAdapter. The adapter draws each
 * row from item and StationRealTimeInfoList. While the activity is resumed, runnableRefresh
 * repeats the fetch, and the arc menu maps, shares, gives feedback or toggles the plan as a
 * favourite.
 */
package com.example.hisenses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.baidu.mobstat.StatService;
import com.capricorn.ArcMenu;
import com.e2future.widget.MarqueeTextView;
import com.example.info.RealtimeInfo;
import com.example.info.RouteStationInfo;
import com.example.info.StationRealTimeInfo;
import com.example.info.tubar.item;
import com.example.info.tubar.linedetail;
import com.example.info.tubar.walk;
import com.example.service.RouteService;
import com.example.tools.FileTool;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.MyListView;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能说明：规划结果详情显示
 * 
 */
public class B040_RoutePlanDetailActivity extends AbActivity {
	/**
	 * Created on the first real-time result and then reused; later results only call
	 * notifyDataSetChanged on it before it is set on the list again.
	 */
	private MyListViewAdapter myadapter;
	/** 返回 **/
	private ImageButton back;
	/** 返回 **/
	private ImageButton back_btnHome;
	/** 线路方案明细 **/
	private MyListView MylistView = null;
	private TextView startPoi;
	private TextView stopPoi;
	private MarqueeTextView tv_title;
	/**
	 * initRouteStationInfoList copies this list, so it must be set before that method runs.
	 */
	public List<RouteStationInfo> RouteStationInfoList;
	/** 上下文 **/
	private Context _Context;
	/** 菜单按钮 **/
	private ArcMenu arc_menu; 
	/**实时信息**/
	private List<StationRealTimeInfo> StationRealTimeInfoList;
	/**
	 * At most one progress dialog is kept: getData cancels the previous one before showing a new
	 * one, and handler cancels it when a result or an error arrives.
	 */
	private ProgressDialog dialog;
	private String jStr ="" ;
	/**
	 * The plan parsed in initUI. Because it is static, it holds the last plan parsed by any
	 * instance, and every method and listener here reads the plan through it.
	 */
	public static item item;
	/**
	 * Filled by initRouteStationInfoList with a copy of RouteStationInfoList.
	 */
	public static ArrayList<RouteStationInfo> RouteStationInfoList_array;
	/** 站点信息的 **/
	private static final int STATION_LIST_GET = 0;
	/** 站点信息的 **/
	private static final int STATION_LIST_UNGET = 1;
	/** 链接服务器异常时 **/
	private static final int ERROR = 2;
	/** 实时信息的 **/
	private static final int REAL_LIST_GET = 3;
	/** GSON转化 **/
	private static final int GSON_ROUTE = 4;
	/** 实时信息的 **/
	private static final int BUS_LIST_UNGET = 5;
	/** 站点信息的 **/
	private static final int STATION_LIST_UNGET2 = 6;
	/** 仍旧显示所有的 **/
	private static final int STILL_GET_ALLBUS = 7;
	/** 添加显示所有地图按钮监听事件 **/
	private static final int ADD_SHOWMAPLISTENER = 8;
	/** 取得web的消息 **/
	private static final int GET_ROUTE_NEWS = 10;
	/**
	 * Order matters here: initUI parses the plan into item before getData reads its first leg. Any
	 * exception during setup is logged and not rethrown.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setAbContentView(R.layout.activity_rout_plan_detail);
			_Context = this;
			//获取TitleBar对象
			mAbTitleBar = getTitleBar();
			initUI();
			getData();
			// The library title bar is fetched and then hidden, since the layout's own title text
			// and back buttons are used instead.
			mAbTitleBar.setVisibility(View.GONE);
		}catch(Exception e){
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		try{
		    // Stops the periodic refresh while the activity is not in front; onResume posts it
		    // again.
		    handler.removeCallbacks(runnableRefresh);  
		}catch(Exception e){
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();  
		// Removes any pending refresh so the runnable does not call getData after the activity is
		// destroyed.
		handler.removeCallbacks(runnableRefresh);  
	}  
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this); 
		// A refresh time of zero or less turns periodic refresh off. Because onPause removes the
		// runnable, each resume starts only one chain of refreshes.
		if(Utils.SystemRefreshTime(this)>0){
	        handler.postDelayed(runnableRefresh, Utils.SystemRefreshTime(this));
		}
		/*设置推送*/
		Utils.ClientRegister(this);
	}
	/**
	 * 刷新数据
	 */
	private Runnable runnableRefresh = new Runnable(){  
		  public void run() {
			  getData(); 
			  if(Utils.SystemRefreshTime(B040_RoutePlanDetailActivity.this)>0){
			     // Reposts itself, so refreshing continues until onPause or onDestroy removes it.
			     // The interval is read again on each cycle, so a changed setting takes effect on
			     // the next run.
			     handler.postDelayed(this, Utils.SystemRefreshTime(B040_RoutePlanDetailActivity.this));
			  }
		}};
	/**
	 * Shows a progress dialog and starts the real-time query for the boarding stop of the plan's
	 * first bus leg. The route id is the first line detail's lineid up to the first "-", so "12-1"
	 * gives "12". The station id is the third ";" field of that leg's first station entry, so
	 * "a;b;c" gives "c". The plan needs at least one line detail and one station entry, or get(0)
	 * throws. Runs from onCreate and on every refresh, and each call opens a new dialog in place
	 * of the one before.
	 */
	private void getData(){
		/*获取站点信息*/
		 if(dialog!=null) dialog.cancel();
		 dialog = ProgressDialog.show(B040_RoutePlanDetailActivity.
					this, "提示",
					"查询中..."); 
		/* 获取到路线id **/
		String routeid=item.getLinedetails().get(0).getLineid().split("-")[0];  
		/* 获取到(拿到id) **/
		String stationid=item.getStation().get(0)[0].split(";")[2];
		getCon(routeid,stationid);
	}
	  /**
	   * Each call starts its own thread, so overlapping refreshes can run at once. Results come
	   * back only as message codes to handler, and the parsed data is left in the
	   * StationRealTimeInfoList field for the adapter to read on the main thread.
	   */
	  public void getCon(final String routeid,final String stationid) {    
	       new Thread(new Runnable() {  
	           @SuppressWarnings("deprecation")  
	           public void run() {      
	    		   /*拿到整站信息*/
			       Looper.prepare();
			       // The Looper prepared above lets code on this thread create Handlers. It is
			       // quit before loop(), so loop() runs what was posted to it and the thread ends.
			       try {   
			              /*声明Gson组件*/
			               Gson gson = new Gson();
			               /* 0:url **/
						   String jStr = HttpHelper.getServerGetResult(LocalUrl.getStaInfoUrl(routeid,stationid));
						   System.out.println("地址a a :"+LocalUrl.getStaInfoUrl(routeid,stationid));
						   // "[]" is tested inside the outer check, so an empty array reads as "no
						   // buses" and clears the list, while "error" and "" read as a network failure.
						   if (jStr.equals("error")||jStr.equals("")||jStr.equals("[]")){
							   if(jStr.equals("[]")){
								   jStr =null ;
								   StationRealTimeInfoList = null;
								   Message msg = new Message();
								   msg.what = BUS_LIST_UNGET;
								   handler.sendMessage(msg);
							   }else{
							       Message msg = new Message(); 
							       msg.what = ERROR; 
							       handler.sendMessage(msg); 
							   }
							} else { 
								/* 获取List集合类型 **/
							   	Type listType = new TypeToken<LinkedList<StationRealTimeInfo>>() {}.getType();  
							    /* 外部实时信息初始化 **/
							    StationRealTimeInfoList = new ArrayList<StationRealTimeInfo>();
							    // Gson fills a LinkedList of StationRealTimeInfo, replacing the
							    // empty list created on the line above.
							    StationRealTimeInfoList = gson.fromJson(jStr, listType);  
							    /* 判断是否获取到实时信息 **/
							    if(StationRealTimeInfoList==null ||  StationRealTimeInfoList.get(0)==null || StationRealTimeInfoList.get(0).getRealtimeInfoList()==null){
							       jStr =null ;
							       Message msg = new Message();
								   msg.what = BUS_LIST_UNGET;
								   handler.sendMessage(msg);
								   
							    }else{
							       /* 转化完成(解析具体信息) **/
							       jStr =null ;
							       Message msg = new Message();
								   msg.what = REAL_LIST_GET;
								   handler.sendMessage(msg);
							    }
							}
			            } catch (Exception e) {
			               // Any exception is reported as ERROR, whether it comes from the HTTP
			               // call, from parsing or from get(0) on an empty parsed list.
			               Message msg = new Message();
						   msg.what = ERROR;
						   handler.sendMessage(msg);
			            }
                        Looper.myLooper().quitSafely();
                        Looper.loop(); 
	              }  
	           }).start(); 
	}
    /** 定义Handler响应机制 **/
    /**
     * 监听消息发过来时执行的事情
     */
    private Handler handler = new Handler() {
    	// The handler is created as a field of the activity, so it is bound to the main thread's
    	// looper and the worker thread's messages are handled on the UI thread. Only ERROR,
    	// REAL_LIST_GET and BUS_LIST_UNGET are acted on; the other codes fall to default.
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg); 
    		switch (msg.what) {
    		case ERROR:
    			if(dialog!=null)                                  
    			{ 
    			    dialog.cancel();
    			}
				// On error only the dialog is closed, so the list keeps whatever it showed before.
				T.showLong(B040_RoutePlanDetailActivity.this, "网络出错了！");
				break;
    		case REAL_LIST_GET:
    			/*完成主界面更新,拿到数据*/                                  
    			if(dialog!=null)                                  
    			{ 
    			    dialog.cancel();
    			}
    			if(myadapter!=null){
    				myadapter.notifyDataSetChanged();
    			}else{
	    			myadapter = new MyListViewAdapter(); 
	    		}
		    	// Setting the adapter again after notifyDataSetChanged rebinds every row from the
		    	// current StationRealTimeInfoList.
		    	MylistView.setAdapter(myadapter);
    			break;
    		// Handled the same way as REAL_LIST_GET. StationRealTimeInfoList is null or lacks
    		// real-time data here, so row 0 shows the no-bus text.
    		case BUS_LIST_UNGET:
    			/*完成主界面更新,拿到数据*/                                  
    			if(dialog!=null)                                  
    			{ 
    			    dialog.cancel();
    			}
    			if(myadapter!=null){
    				myadapter.notifyDataSetChanged();
    			}else{
	    			myadapter = new MyListViewAdapter(); 
	    		}
		    	MylistView.setAdapter(myadapter);
				break;
    		default:
    			break;
			}
    	}
    };
    /**
     * 
     * 打开页面初始化类容
     * 
     */
    private void initUI(){
    	//拿到Bundle数据
    	String  value  =  getIntent().getStringExtra("plan");
    	/*json数据加载*/ 
		Gson gson = new Gson();
		// Every other method reads the plan from item, so this must run first. If the "plan" extra
		// is missing, value is null and this line throws.
		item= gson.fromJson(value.toString(), item.class);
		//加入--设置起点站终点站
		startPoi = (TextView)findViewById(R.id.start_text);
		startPoi.setText(item.getStart());
		stopPoi = (TextView)findViewById(R.id.stop_text);
		stopPoi.setText(item.getStop());
		//加入--设置title
		tv_title = (MarqueeTextView)findViewById(R.id.tv_title);
		// For example, start "A" and stop "B" give the title "A -> B".
		tv_title.setText(item.getStart()+" -> "+item.getStop());
		MylistView = (MyListView) findViewById(R.id.myListView1);
    	//拿到监听
    	back=(ImageButton)findViewById(R.id.back_btn);
    	//设定监听
    	back.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			/*关闭当前activity*/ 
			B040_RoutePlanDetailActivity.this.finish();
		}});
    	//拿到监听
    	back_btnHome=(ImageButton)findViewById(R.id.back_btnHome);
    	//设定监听
    	back_btnHome.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			// With CLEAR_TOP, if the index page is already in the task, the activities above it
			// are closed instead of a new copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(B040_RoutePlanDetailActivity.this,A00IndexPageActivity.class);
			startActivity(intent);
			/*关闭当前activity*/ 
			B040_RoutePlanDetailActivity.this.finish();
		}});
    	// This runs last because loadArcmenu reads item, which is set at the start of initUI.
    	loadArcmenu();
    }
	/**
	 * 
	 * 刷新菜单按钮
	 * 
	 */
	private void RefreshArcmenu(){
		// Only the icon of the fourth menu item, index 3 of the drawable arrays, is swapped. This
		// redraws it after case 3 toggles the favourite.
		Gson gson = new Gson();
		String sitems = gson.toJson(item);
		ImageView menuItem  = ((ImageView)arc_menu.getItem(3)); 
		if(RouteService.IsFavouritePlan(B040_RoutePlanDetailActivity.this,sitems,item.getStart(), item.getStop(),item.getStartMemo(), item.getEndMemo())){
	    	menuItem.setImageResource(R.drawable.favoritess_red);                  	
	    }else{
	    	menuItem.setImageResource(R.drawable.favoritess);                  	
	    }
	}
	/**
	 * 
	 * 加载前菜单按钮
	 * 
	 */
	private void loadArcmenu() {
		arc_menu = (ArcMenu) findViewById(R.id.arc_menu);
		Gson gson = new Gson();
		String sitems = gson.toJson(item);
		if((!  "我的位置".equals(item.getStart()) && !  "我的位置".equals(item.getStop())) 
		     ||	(! "当前位置".equals(item.getStart()) && ! "当前位置".equals(item.getStop())) ){
			boolean showCheck = false;
			if("地图上的点".equals(item.getStart())){
				/*显示选择按钮**/
				showCheck = true;
			}
			if("地图上的点".equals(item.getStop())){
				/*显示选择按钮**/
				showCheck = true;
			}
			
		}
		// The favourite check uses the plan re-serialised from item together with its start, stop
		// and memos. Its answer picks which drawable set fills the menu.
		if(RouteService.IsFavouritePlan(B040_RoutePlanDetailActivity.this,sitems,item.getStart(), item.getStop(),item.getStartMemo(), item.getEndMemo())){
	    	initArcMenu(arc_menu, ITEM_DRAWABLES1);	                  	
	    }else{
	    	initArcMenu(arc_menu, ITEM_DRAWABLES);	                  	
	    }
	}
	/**
	 * The two sets differ only in the fourth icon, which shows whether the plan is a favourite.
	 * initArcMenu maps index 0 to the map, 1 to share, 2 to feedback and 3 to favourite.
	 */
	private static final int[] ITEM_DRAWABLES = { R.drawable.mapmenu, R.drawable.share,R.drawable.feedback_gray, R.drawable.favoritess};
	private static final int[] ITEM_DRAWABLES1 = { R.drawable.mapmenu, R.drawable.share,R.drawable.feedback_gray, R.drawable.favoritess_red};
	/**
	 * 
	 * 初始化旋转按钮
	 * 
	 * @param menu
	 * @param itemDrawables
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		// Adds one ImageView per drawable. Each listener captures its index in position, so the
		// switch below knows which item was tapped.
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView vitem = new ImageView(this);
			vitem.setImageResource(itemDrawables[i]);  
			final int position = i;
			menu.addItem(vitem, new OnClickListener() {
				public void onClick(View v) {

					switch (position) {
					case 0:
						//地图
						showMap();
						break;
					case 1: 
						boolean result;
						// Builds the share text leg by leg: each walk leg i is followed by bus leg
						// i when linedetails has an entry at i.
						String msgString= "从"+item.getStart()+"->"+item.getStop()+"的线路方案:";
						for(int i=0;i<item.getWalkroutes().size();i++){
							walk foot=item.getWalkroutes().get(i);
							String strbus ="";
							boolean showbus=false;
							if(item.getLinedetails().size()>i){
								showbus=true;
								String[] stations= item.getStation().get(i);
								linedetail busLinedetail= item.getLinedetails().get(i); 
								// The direction is the i-th ":"-separated part of item.getLine(),
								// taking the text after the first "-" with ")" removed. For
								// "1(X-Y):2(Z-W)" and i = 1, this gives "W".
								strbus ="乘坐"+busLinedetail.getShortname()+" 开往"+item.getLine().split(":")[i].split("-")[1].replace(")", "")+"。";
								// A station name is the first ";" field of a station entry with
								// quotes removed. The stop count is the number of entries minus
								// one, so three entries give "途径2站".
								strbus =strbus+"在"+stations[0].split(";")[0].replace("\"", "")+"车站上车,途径"+String.valueOf(stations.length-1)+"站，";
								strbus =strbus+"在"+stations[stations.length-1].split(";")[0].replace("\"", "")+"车站下车。";
							}
							
							// A walk leg with zero distance adds no walking text, only the bus
							// part if there is one. A positive distance ends at the bus leg's
							// boarding station or, when there is no bus leg, at the destination.
							if(Double.parseDouble(foot.getDistance())>0){
								msgString=msgString+"步行"+foot.getDistance()+"米，";
								if(showbus){
									msgString=msgString+"到达"+item.getStation().get(i)[0].split(";")[0].trim().replace("\"", "") +"车站。";
									msgString=msgString+strbus;
								}else{
									msgString=msgString+"到达目的地。";
								}
							}else{
								if(showbus){
									msgString=msgString+strbus;
								}
							}
						}
						boolean hidessoController=false;
						Utils.showShare(_Context,hidessoController,msgString);
						break;
					case 2:
						// Feedback opens after a 700 ms delay through a Handler made on the main
						// thread, and the fade transition is applied at that point.
						new Handler().postDelayed(new Runnable() {    
		                   public void run() {    
		                	   Utils.showFeedback(_Context,"#对"+item.getStart()+"到"+item.getStop()+"的意见#：");			                  		
		                	   B040_RoutePlanDetailActivity.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		                   }    
		                }, 700);   
						break;
					case 3: 
							// saveFavouritePlan toggles the saved state: true means the plan was
							// saved and false means it was removed, as the two toasts show.
							RouteService routeService = new RouteService();
							 /*把方案加入历史记录方案(判断是否重复)**/
						    result = routeService.saveFavouritePlan(B040_RoutePlanDetailActivity.this,getIntent().getStringExtra("plan"),item.getStart(),item.getStop(),
						    		item.getStartMemo(),item.getEndMemo());
						    if(result){
							    T.showLong(getApplicationContext(), "收藏成功");
						    }else{
						    	T.showLong(getApplicationContext(), "取消收藏成功");
						    }
						    RefreshArcmenu();
						break;
					default:
						break;
					}

				}

			});
		}
	}
	
	/**
	 * 显示地图
	 */
	private void showMap(){
		// The map screen opens only when an SD card is present. It receives the plan re-serialised
		// from item under the "item" extra.
		if(FileTool.ExistSDCard() ){
	      Intent intent = new Intent();
		  /*打开新的activity,页面跳转*/
		  intent.setClass(this,B05_DrawMapMapActivity.class);
		  /*载入数据*/
		  Gson gson = new Gson();
	      String value = gson.toJson(item);
	      /*json写入数据*/
	      intent.putExtra("item",value);
	      /*跳转*/
		  startActivity(intent);
		  overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}else{
		  T.showLong(getApplicationContext(), "请插入内存卡");
		}
	}
	/**
	 * 
	 * 初始化线路站点信息
	 */
	private void initRouteStationInfoList() {
		// Replaces the static array with a fresh element-by-element copy. RouteStationInfoList
		// must be non-null, or size() throws.
		RouteStationInfoList_array= new ArrayList<RouteStationInfo>();
        for(int j=0;j<RouteStationInfoList.size();j++){
        	RouteStationInfoList_array.add(RouteStationInfoList.get(j));
	    }  
	}
	/**
	 * 明细查询--内置适配器，为适应各自的布局变化
	 * 
	 * */
    class MyListViewAdapter extends BaseAdapter {
    	/**
    	 * 
    	 * 获得Count
    	 * 
    	 * 
    	 * @return
    	 */
    	@Override  
		public int getCount() {  
    		// There is one row per walk leg, and bus leg i is drawn in row i when it exists. Bus
    		// legs beyond the number of walk legs therefore get no row.
    		return item.getWalkroutes().size();   
		}  
    	 
    	/**
    	 * 
    	 * 获得Item
    	 * 
    	 */
    	@Override  
    	public Object getItem(int position) {  
    	    // Returns the position itself, because rows read their data from item by position
    	    // rather than through getItem.
    	    return position;  
    	}  
    	/**
    	 * 
    	 * 获得Item Id
    	 * 
    	 */
    	public long getItemId(int position) {  
    		return position;  
    	}  
    	
    	/**
    	 * 
    	 * 获得view
    	 * 
    	 */
		@Override  
		public View getView(final int position, View convertView, ViewGroup parent) { 
	         final ViewRouteHolder holder;
		     /*无缓存情况--加载布局**/
		     if (convertView == null) {
		    	 holder = new ViewRouteHolder();  
			     // Views are looked up once for each new row and kept in a ViewRouteHolder stored
			     // as the view's tag, so recycled rows reuse it.
			     convertView = getLayoutInflater().inflate( R.layout.item_route_plan_list, null);  
			     holder.busNo=(TextView) convertView.findViewById(R.id.busNo);
			     holder.direction=(TextView) convertView.findViewById(R.id.direction);
			     holder.startStation=(TextView) convertView.findViewById(R.id.startStation);
			     holder.Stationcount=(TextView) convertView.findViewById(R.id.Stationcount);
			     holder.stopStation=(TextView) convertView.findViewById(R.id.stopStation);
			     holder.footdistance=(TextView) convertView.findViewById(R.id.footdistance);
			     
			     holder.stopStation_foot=(TextView) convertView.findViewById(R.id.stopStation_foot);
			     
			     holder.lfoot=(LinearLayout) convertView.findViewById(R.id.lfoot);
			     
			     holder.lbus=(LinearLayout) convertView.findViewById(R.id.lbus);
			     
			     holder.lbegin=(LinearLayout) convertView.findViewById(R.id.lbegin);
			     holder.lend=(LinearLayout) convertView.findViewById(R.id.lend);
			     
			     holder.bus1At=(TextView) convertView.findViewById(R.id.con_textView1);
			     holder.bus1Space=(TextView) convertView.findViewById(R.id.con_textView3);
			     holder.bus2At=(TextView) convertView.findViewById(R.id.con_textView01);
			     holder.bus2Space=(TextView) convertView.findViewById(R.id.con_textView03);
			     
			     holder.con_bus_2_layout=(LinearLayout) convertView.findViewById(R.id.con_bus_2_layout);
			     holder.con_bus_1_layout=(LinearLayout) convertView.findViewById(R.id.con_bus_1_layout);
			     
			     holder.bus_title=(TextView) convertView.findViewById(R.id.bus_title);
			     
			     convertView.setTag(holder);  
			     
			     // These lookups happen after setTag but still fill the stored holder, since the
			     // tag refers to the same object.
			     holder.tvBegin=(TextView) convertView.findViewById(R.id.tvBegin);
			     holder.tvEnd=(TextView) convertView.findViewById(R.id.tvEnd);
			 /*有缓存读取缓存**/ 
		     }else {  
		    	 holder = (ViewRouteHolder) convertView.getTag();  
			 }
		     
		     Boolean showBus=false;
		     
		     // A recycled row may keep the visibility it had at another position, so the begin and
		     // end labels are hidden first. With one walk leg, row 0 shows both labels.
		     holder.lbegin.setVisibility(View.GONE);
		     holder.lend.setVisibility(View.GONE);
		     
		     if(position==0){
		    	 holder.lbegin.setVisibility(View.VISIBLE);
		    	 holder.tvBegin.setText(item.getStart());
		     }
		     if(position==this.getCount()-1){
		    	 holder.lend.setVisibility(View.VISIBLE);
		    	 holder.tvEnd.setText(item.getStop());
		     }
		     
		     // Only row 0 shows live buses, because getData queries the boarding stop of the first
		     // bus leg.
		     if(position==0){
		    	 //判断是否获取到实时信息
		    	 if((StationRealTimeInfoList==null) || (StationRealTimeInfoList.size()==0) || (StationRealTimeInfoList.get(0).getRealtimeInfoList()==null) || (StationRealTimeInfoList.get(0).getRealtimeInfoList().size()==0)){
			    	    	holder.bus_title.setVisibility(View.VISIBLE);
			    	    	holder.bus_title.setText("暂无实时公交");
			    	    	
			    	    	holder.con_bus_1_layout.setVisibility(View.GONE);
			    	    	holder.con_bus_2_layout.setVisibility(View.GONE);
		    	 }else{
		    		 // Two results fill both slots and one result fills only the first. Each slot
		    		 // shows the arriving station name and the forecast text.
		    		 if(StationRealTimeInfoList.get(0).getRealtimeInfoList().size()==2){
		    			 holder.bus_title.setVisibility(View.VISIBLE);
		    			 holder.bus_title.setText("最近2辆车");
		    			 
		    			 holder.con_bus_1_layout.setVisibility(View.VISIBLE);
		    			 holder.con_bus_2_layout.setVisibility(View.VISIBLE);
		    			 
		    			 holder.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName());
		    			 holder.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());
		    			 holder.bus2At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getArriveStaName());
		    			 holder.bus2Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(1).getForeCastInfo2());
		    			 
		    		 }else if(StationRealTimeInfoList.get(0).getRealtimeInfoList().size()==1){
		    			 holder.bus_title.setVisibility(View.VISIBLE);
		    			 holder.bus_title.setText("最近1辆车");
		    			 
		    			 holder.con_bus_2_layout.setVisibility(View.GONE);
		    			 
		    			 holder.con_bus_1_layout.setVisibility(View.VISIBLE);
		    			 
		    			 holder.bus1At.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getArriveStaName());
		    			 holder.bus1Space.setText(StationRealTimeInfoList.get(0).getRealtimeInfoList().get(0).getForeCastInfo2().toString());
		    		 }
		    	 }
		     }else{
		    	 // Other rows hide the whole live panel, which clears any state left from a
		    	 // recycled row 0.
		    	 holder.bus_title.setVisibility(View.GONE);
    	    	 
    	         holder.con_bus_1_layout.setVisibility(View.GONE);
    	    	 holder.con_bus_2_layout.setVisibility(View.GONE);
		     }
		     //加载---公交
		     if(item.getLinedetails().size()<=position){
		    	 holder.lbus.setVisibility(View.GONE);
		     }else{
		    	 String[] stations= item.getStation().get(position);
		    	 holder.lbus.setVisibility(View.VISIBLE);
		    	 showBus=true;
		    	 /*画出logo--起点--方向--需要坐多少站**/
		    	 holder.busNo.setText(item.getLinedetails().get(position).getShortname());
		    	 // The direction is parsed the same way as in the share text: for "1(X-Y)" at this
		    	 // position it shows "Y".
		    	 holder.direction.setText(item.getLine().split(":")[position].split("-")[1].replace(")", ""));
		    	 holder.startStation.setText(stations[0].split(";")[0].replace("\"", ""));
		    	 // Here the count is the number of station entries, so three entries show 3.
		    	 holder.Stationcount.setText(String.valueOf(stations.length));
		    	 holder.stopStation.setText(stations[stations.length-1].split(";")[0].replace("\"", ""));
		    	 //设置监听
		    	 holder.busNo.setOnClickListener(new OnClickListener() {
		    		public void onClick(View v) {
					       Intent intent = new Intent();
						   /*打开新的activity,页面跳转*/
						   intent.setClass(B040_RoutePlanDetailActivity.this,A02_StationList1Activity.class);
						   /** 线路 **/
						   intent.putExtra("RouteName",item.getLinedetails().get(position).getShortname());
						   /*跳转*/
						   startActivity(intent);
					}});
		    	 //设置监听
		    	 holder.startStation.setOnClickListener(new OnClickListener() {
		    		public void onClick(View v) {
					       Intent intent = new Intent();
						   /*打开新的activity,页面跳转*/
						   intent.setClass(B040_RoutePlanDetailActivity.this,StationInfoActivity.class);
						   /** 站点ID **/
						   intent.putExtra("StationID",item.getStation().get(position)[0].split(";")[2].replace("\"", "").trim());
						   /** 线路ID **/
						   intent.putExtra("RouteID", "-1");
						   /*跳转*/
						   startActivity(intent);
					}});
		    	 //设置监听
		    	 holder.stopStation.setOnClickListener(new OnClickListener() {
		    		public void onClick(View v) {
					       Intent intent = new Intent();
						   /*打开新的activity,页面跳转*/
						   intent.setClass(B040_RoutePlanDetailActivity.this,StationInfoActivity.class);
						   /** 站点ID **/
						   intent.putExtra("StationID",item.getStation().get(position)[item.getStation().get(position).length-1].split(";")[2].replace("\"", "").trim());
						   /** 线路ID **/
						   intent.putExtra("RouteID", "-1");
						   /*跳转*/
						   startActivity(intent);
					}});
		     }
		     
		     //加载---步行
		     if(item.getWalkroutes().size()<=position){
		    	 holder.lfoot.setVisibility(View.GONE);
		     }else{
		    	 
	    		 //步行距离为0，屏蔽
	    		 if (Double.parseDouble(item.getWalkroutes().get(position).getDistance())==0){
	    			 holder.lfoot.setVisibility(View.GONE);
			     }else{
			    	 Resources resource = getBaseContext().getResources(); 
		    		 holder.lfoot.setVisibility(View.VISIBLE);
		    		 holder.footdistance.setText("步行"+item.getWalkroutes().get(position).getDistance()+"米");
		    		 //否则显示步行的终点是目的地
		    		 if(showBus){
		    			 holder.stopStation_foot.setText(item.getStation().get(position)[0].split(";")[0].trim().replace("\"", ""));
		    			 ColorStateList csl= resource.getColorStateList(R.color.title);
					     holder.stopStation_foot.setTextColor(csl);
		    			 //设置监听
		    			 holder.stopStation_foot.setOnClickListener(new OnClickListener() {
				    		public void onClick(View v) {
							       Intent intent = new Intent();
								   /*打开新的activity,页面跳转*/
								   intent.setClass(B040_RoutePlanDetailActivity.this,StationInfoActivity.class);
								   /** 站点ID **/
								   intent.putExtra("StationID",item.getStation().get(position)[0].split(";")[2].replace("\"", "").trim()); 
								   /** 线路ID **/
								   intent.putExtra("RouteID", "-1");
								   /*跳转*/
								   startActivity(intent);
							}});
		    		 }else{
		    			 holder.stopStation_foot.setText("目的地");
		    			 ColorStateList csl= resource.getColorStateList(R.color.fontcolor);
					     holder.stopStation_foot.setTextColor(csl);
		    		 }
			     }
		     }
		     return convertView;  
		}  
	}  
	/**
	 * 
	 * 优化listview方法
	 * 
	 *
	 */
	public final class ViewRouteHolder {  
		/**
		 * Holds one row's views: the bus part, the walk part, the begin and end labels, and the
		 * two live-bus slots.
		 */
		public TextView busNo; 
		public TextView direction; 	 
		public TextView startStation; 
		public TextView Stationcount; 
		
		public TextView stopStation; 
		public TextView footdistance; 
		public TextView stopStation_foot;
		
		public TextView bus1At; 
		public TextView bus1Space;
		
		public TextView bus2At; 
		public TextView bus2Space;
		
		public LinearLayout con_bus_2_layout; 
		public LinearLayout con_bus_1_layout;
		
		public TextView bus_title;
		
		public LinearLayout lfoot; 
		public LinearLayout lbus; 
		
		public LinearLayout lbegin; 
		public LinearLayout lend; 
		
		public TextView tvBegin; 
		public TextView tvEnd; 
	}  
}
