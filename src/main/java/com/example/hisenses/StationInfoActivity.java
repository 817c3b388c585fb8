package com.example.hisenses;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.titlebar.AbTitleBar;
import com.example.hisenses.adapter.StationInfoAdapter;
import com.example.info.StaInfo;
import com.example.info.StationRealTimeInfo;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import java.util.List;

/**
 * Shows real-time data for one station, fetched by station id and fetched again every 10 seconds
 * by RefreshTicker.
 */
public class StationInfoActivity extends AbActivity{
	private AbTitleBar mAbTitleBar;
	private M00_BMapApiDemoApp application = null;
	private AbHttpUtil mAbHttpUtil = null;
	private ListView lv_routelist = null;
	private String stationid = "";
	private List<StationRealTimeInfo> realtimelist = null;
	private StationInfoAdapter mAdapter = null;
	private RefreshTicker refreshTicker = null;
	private Thread mThread = null;
	private String stationname = "";
	/**
	 * Created on the main thread, so message 1 from RefreshTicker runs refreshData there, and the
	 * request is started from the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshData();
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setAbContentView(R.layout.acitivity_station_routelist);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // A missing extra gives null here, and string concatenation then puts the text "null" into
        // the query URL.
        stationid = getIntent().getStringExtra("StationID");
        stationname = getIntent().getStringExtra("StationName");
        this.initTitleBar();
        // initView must come before initData, because the success callback sets the adapter on
        // lv_routelist.
        this.initView();
        this.initData();
	}
    @SuppressLint("NewApi")
	private void initTitleBar() {
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(this.stationname);
        if (stationname == null) // most callers pass the id alone: the title is the name the server gives it
        	mAbHttpUtil.get(com.example.tools.LocalUrl.getStationInfo(stationid), new AbStringHttpResponseListener(){
        		public void onStart() {}
        		public void onFinish() {}
        		public void onFailure(int statusCode, String content, Throwable error) {}
        		public void onSuccess(int statusCode, String content) {
        			mAbTitleBar.setTitleText(new Gson().fromJson(content, StaInfo.class).getStationName());
        		}
        	});
        mAbTitleBar.setLogo(R.drawable.arrow_back);
        mAbTitleBar.setTitleBarBackground(R.color.black);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.setAlpha(0.8f);
    }
    
    @Override  
    public void onDestroy() {  
        Thread refresh = mThread;
        mThread = null;
        if (refresh != null) refresh.interrupt();
        super.onDestroy();   
    }
    @Override
    public void onResume(){
    	super.onResume();
    }
    @Override
    public void onPause(){
    	super.onPause();
    }
    
    
	private void initData() {
		String myurl = com.example.tools.LocalUrl.server + "/BusService/Query_ByStationID/?RouteID=-1&StationID="+this.stationid;
    	mAbHttpUtil.get(myurl, new AbStringHttpResponseListener(){
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("failure","\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd");
			}
			@Override
			public void onFinish() {

			}
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("success","\ufffd\ufffd\ufffd\u0633\u0279\ufffd");
				Log.e("success",content);
				try {
					realtimelist = StationRealTimeInfo.analysisJson(content);
					mAdapter = new StationInfoAdapter(getApplicationContext(),realtimelist);
					lv_routelist.setAdapter(mAdapter);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				// The refresh loop starts only after the first request succeeds, even if parsing
				// threw; a failed first request means no periodic refresh. A screen the user has
				// already left starts none.
				if (isFinishing()) return;
				refreshTicker = new RefreshTicker();
				mThread = new Thread(refreshTicker);
				mThread.start();
			}  		  
		});
	}
	
	
	private void refreshData() {
		String myurl = com.example.tools.LocalUrl.server + "/BusService/Query_ByStationID/?RouteID=-1&StationID="+this.stationid;
    	mAbHttpUtil.get(myurl, new AbStringHttpResponseListener(){
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("failure","\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd");
			}
			@Override
			public void onFinish() {

			}
			@Override
			public void onStart() {

			}
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("success","\ufffd\ufffd\ufffd\u0633\u0279\ufffd");
				Log.e("success",content);
				try {
					List<StationRealTimeInfo> list = StationRealTimeInfo.analysisJson(content);
					realtimelist.clear();
					realtimelist.addAll(list);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} 		  
		});
	}
	
	
    private void initView() {
        lv_routelist = (ListView)this.findViewById(R.id.lv_routelist);
        lv_routelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String routeid = realtimelist.get(position).getRouteID()+"";
				String routename = realtimelist.get(position).getRouteName();
				String stationid = realtimelist.get(position).getStationID();
			}
		});
	}
    // Asks the handler to refresh the real-time data every 10 seconds
    class RefreshTicker implements Runnable{
		
		@Override
		public void run() {
			// The loop runs until onDestroy clears mThread and interrupts the wait, so no refresh is
			// asked for after that; another interrupt is caught and the loop goes on.
			while(mThread == Thread.currentThread()){
		        try {
					// 10*1000 = 10,000 ms between refreshes.
					Thread.sleep(10*1000);
					Message msg = new Message();
					// Must stay 1 to match the case in handler.
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
