/*
 * Plans a public-transit trip between two points and lists the route plans returned by the map
 * search. onCreate takes the endpoints from the intent, in either of two extra layouts, shows any
 * plan list already passed in, then starts a fresh search. Each search result is filtered by
 * dropOutOfService against the service hours held by the application object, using the time taken
 * once in initView, and replaces the list. The three tab buttons change the search policy and
 * search again, and a tapped plan opens S01_SlidingActivity with the same endpoints and policy.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.hisenses.adapter.TransitInfoAdapter;
import com.example.hisenses.adapter.TransitTypeAdapter;
import com.example.tools.MyListView;
import com.hisense.gybus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransitInfoActivity extends AbActivity{
	private M00_BMapApiDemoApp application;
	private ImageButton back_btn;
	private TextView tv_title;
	private Button bt1 ,bt2,bt3;
	private LatLng from,to;
	private String transittype = "quick";
	private TransitInfoAdapter transitAdapter;
	private TransitTypeAdapter typeadapter;
	private boolean isfirst = true;
	private RoutePlanSearch mRouteSearch = null;
	private MyListView lv_transitinfo = null;
	private String tv_loc1;
	private String tv_loc2 = "";
	private TransitRouteResult transitResult;
    private PlanNode nodefrom,nodeto;
    private String nowDate = "";
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    
    //time between validation; an end time before the start time is moved past midnight
    private static boolean between(String currentTime, String startTime, String endTime) {
         // The times of day are compared as text, which orders correctly only when all three use
         // the zero-padded "yyyy-MM-dd HH:mm:ss" layout, as sdf produces for nowDate. The dates
         // are dropped, as the service hours hold for every day.
         currentTime = currentTime.substring(11);
         startTime = startTime.substring(11);
         endTime = endTime.substring(11);
         // Only a service window that crosses midnight, where the start time sorts after the end
         // time as text, needs the shift below.
         if(startTime.compareTo(endTime) > 0) {
              // Characters 0-2 are the hour. For an end hour of "01:30:00" this gives
              // "25:30:00": the hour plus 24, then the rest from index 2. A current time before
              // the start is past midnight too and moves the same way.
              endTime = String.format("%d%s", Integer.valueOf(endTime.substring(0, 2)) + 24,
                        endTime.substring(2));
              if (currentTime.compareTo(startTime) < 0)
                   currentTime = String.format("%d%s", Integer.valueOf(currentTime.substring(0, 2)) + 24,
                             currentTime.substring(2));
          }
           // Continuing the example with a start of "06:00:00" and a current time of "00:45:00":
           // the current time becomes "24:45:00", which sorts at or after "06:00:00" and at or
           // before "25:30:00", so the bus counts as running. Both bounds are inclusive.
           return currentTime.compareTo(startTime) >= 0 && currentTime.compareTo(endTime) <= 0;
          }
	/** Drops from the result the routes whose bus line is outside its service hours at nowDate. */
	static void dropOutOfService(TransitRouteResult transitResult, M00_BMapApiDemoApp application, String nowDate) {
		// Drop routes whose bus line is not running at the current time
		try {
			// With no service-hours list the result is left unchanged.
			if(application.semlists !=null){
				// Each service-hours entry is checked against every route line, so a route can be
				// dropped by whichever entry matches one of its bus steps first.
				for(int k=0;k<application.semlists.size();k++){
						for(int i=0;i<transitResult.getRouteLines().size();i++){
							int size = transitResult.getRouteLines().get(i).getAllStep().size();
							for(int j=0;j<size;j++){
								// Only bus steps carry a vehicle uid to match; walking steps are
								// skipped.
								if(transitResult.getRouteLines().get(i).getAllStep().get(j).getStepType().name().equals("BUSLINE")){
									String uid = transitResult.getRouteLines().get(i).getAllStep().get(j).getVehicleInfo().getUid();
									if(uid.equals(application.semlists.get(k).getBaidumapid())){
										System.out.println("首班车是"+application.semlists.get(k).getFstsendtime()+";末班车是"+application.semlists.get(k).getLstsendtime());
										boolean isok=between(nowDate, application.semlists.get(k).getFstsendtime(), application.semlists.get(k).getLstsendtime());
										if(!isok){
											System.out.println("删除了!!!!!!");
											// Removing route i shifts the next route into index i,
											// so i is stepped back to check it, and break leaves
											// the step scan because the removed route needs no
											// more checks.
											transitResult.getRouteLines().remove(i);
											i--;
											break;
										}
									}
								}
							}
						}
					
				}
			}
		} catch (Exception e) {
			// Any exception stops the filtering, and routes already removed stay removed.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_transitinfo);
		application = (M00_BMapApiDemoApp) getApplicationContext();
		nodefrom = getIntent().getParcelableExtra("nodefrom");
		nodeto = getIntent().getParcelableExtra("nodeto");
        tv_loc1 = getIntent().getStringExtra("tv_loc1");
        tv_loc2 = getIntent().getStringExtra("tv_loc2");
        from = getIntent().getParcelableExtra("from");
        to = getIntent().getParcelableExtra("to");
        // The fallback runs only when no "nodefrom" node was passed. Positions are
        // "longitude,latitude", while LatLng takes latitude first, so "106.7,26.6" becomes
        // LatLng(26.6, 106.7).
        if (nodefrom == null && getIntent().hasExtra("StartPoiPosition")) {
            // the older plan flow (B01, ImagePageDetailActivity) gives names and "lon,lat" positions
            String[] p1 = getIntent().getStringExtra("StartPoiPosition").split(",");
            String[] p2 = getIntent().getStringExtra("StopPoiPosition").split(",");
            from = new LatLng(Double.parseDouble(p1[1]), Double.parseDouble(p1[0]));
            to = new LatLng(Double.parseDouble(p2[1]), Double.parseDouble(p2[0]));
            nodefrom = PlanNode.withLocation(from);
            nodeto = PlanNode.withLocation(to);
            tv_loc1 = getIntent().getStringExtra("StartPoiName");
            tv_loc2 = getIntent().getStringExtra("StopPoiName");
        }
        // initView must run before initData, since initData fills lv_transitinfo, and it also sets
        // nowDate for the filtering; initSearch must run before getData, which uses mRouteSearch.
        this.initTitleBar();
        this.initView();
        this.initData();
        this.initSearch();
        this.getData();
	}
	private void initSearch(){
		mRouteSearch = RoutePlanSearch.newInstance();
		mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener(){

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				// Only a result with NO_ERROR reaches the list; null or any other error code
				// leaves the current list on screen.
				if(result ==null ){
					
				}else if(result.error != SearchResult.ERRORNO.NO_ERROR){
					
				}else if(result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
					
				}else if(result.error == SearchResult.ERRORNO.NO_ERROR){
					transitResult = result;
					dropOutOfService(transitResult, application, nowDate);
					// A new adapter is built for each result, so a policy change replaces the
					// whole list.
					transitAdapter = new TransitInfoAdapter(getApplicationContext(),transitResult);
					lv_transitinfo.setAdapter(transitAdapter);
				}
			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				
			}
			
		});
	}
	
    private void initTitleBar() {
        AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("乘车方案");
        mAbTitleBar.setLogo(R.drawable.arrow_back);
        mAbTitleBar.setTitleBarBackground(R.color.black);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
    }
	
	private void initData(){
		try {
			// A plan list passed by the caller is shown at once; if it is absent or the adapter
			// throws, the message is logged and the list waits for the search started in onCreate.
			transitResult = getIntent().getParcelableExtra("transitlist");
			transitAdapter = new TransitInfoAdapter(getApplicationContext(),transitResult);
			lv_transitinfo.setAdapter(transitAdapter);
		} catch (Exception e) {
			Log.e("\u05ea\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",e.getMessage());
		}
	}
	private void initView() {
		Date date = new Date();
		// The time is taken once here, so searches started later from the tab buttons filter
		// against the time the screen opened.
		this.nowDate = sdf.format(date);
		bt1 = (Button)this.findViewById(R.id.bt1);
		bt2 = (Button)this.findViewById(R.id.bt2);
		bt3 = (Button)this.findViewById(R.id.bt3);
		back_btn = (ImageButton)this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TransitInfoActivity.this.finish();
			}
		});
		
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// transittype is set before getData because getData reads it to choose the policy.
				loadButton(1);
				transittype = "quick";
				getData();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadButton(2);
				transittype = "lesstransfer";
			    getData();
			}
		});
		
		bt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadButton(3);
				transittype = "lesswalk";
				getData();
			}
		});
		
		lv_transitinfo = (MyListView) this.findViewById(R.id.lv_transitinfo);
		lv_transitinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent myintent = new Intent(getApplicationContext(),S01_SlidingActivity.class);
				// The clicked position is passed less one as "position", together with both
				// endpoints and the current policy.
				myintent.putExtra("position", position-1);
				myintent.putExtra("tv_loc1", tv_loc1);
				myintent.putExtra("tv_loc2", tv_loc2);
				myintent.putExtra("from", from);
				myintent.putExtra("to", to);
				myintent.putExtra("nodefrom", nodefrom); 
				myintent.putExtra("nodeto", nodeto);
				myintent.putExtra("transittype", transittype);
				startActivity(myintent);
			}
		});
		
		
		
	}
	private void getData(){
		TransitRoutePlanOption toption = new TransitRoutePlanOption();
		// The search is limited to the city given here, whatever the endpoints are.
		toption.city("贵阳市");
		toption.from(this.nodefrom);
		toption.to(this.nodeto);
		// The first search uses "quick", the initial value, so it is time-first; any other value
		// leaves the option's policy unset.
		switch (transittype) {
		case "lesstransfer":
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			break;
			
		case "quick":
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
			break;

		case "lesswalk":
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
			break;
			
		default:
			break;
		}
		
		mRouteSearch.transitSearch(toption);
		
	}
	/**
	 * Highlights the selected tab button.
	 * @param type index of the selected button (1-3)
	 */
    private void loadButton(int type){
    	
    	// All three buttons are cleared first so only one stays highlighted; a type other than 1
    	// to 3 leaves none highlighted.
    	bt1.setBackgroundResource(android.R.color.transparent); 
    	bt2.setBackgroundResource(android.R.color.transparent); 
    	bt3.setBackgroundResource(android.R.color.transparent);
    	if(type == 1){
    		bt1.setBackgroundResource(R.drawable.tab_selected_holo);
    	}else if(type == 2){
    		bt2.setBackgroundResource(R.drawable.tab_selected_holo);
    	}else if(type ==3){
    		bt3.setBackgroundResource(R.drawable.tab_selected_holo);
    	}
    }
	@Override
	public void finish() {
		super.finish();
	}
	
	
}
