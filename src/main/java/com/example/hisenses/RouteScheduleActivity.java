/*
 * Shows the departure timetable of one bus route. onCreate reads the route ID and name from the
 * launching Intent and starts a worker thread. That thread fetches the schedule JSON, parses it
 * into the shared linemoment field and reports back to the main-thread handler with a message
 * code. On success the handler builds the header, the list adapter and the floating share/feedback
 * menu, all of which read linemoment. The list has two layouts: one direction, with two departure
 * times per row, or two directions, with up and down side by side.
 */
package com.example.hisenses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.capricorn.ArcMenu;
import com.example.info.Linemoment;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.gybus.R;

public class RouteScheduleActivity extends AbActivity {
	
	/**
	 * Route ID from the Intent; a missing extra becomes an empty string so the schedule URL is
	 * never built from null.
	 */
	private String _RouteID;
	private String _RouteName;
	private ListView mListView = null;
	/**
	 * Holds the raw response only until it is parsed or rejected; it is set back to null
	 * afterwards.
	 */
	private String jStr;//JSON字符串
	/**
	 * Written by the worker thread before message 99 is sent; initUI, the adapter and the menu
	 * listeners all read it and assume it is non-null.
	 */
	private Linemoment linemoment;
	private ListViewAdapter mListviewAdapter;
	private TextView tv_route_name;//公交线路名
	private TextView tv_route_news;
	
	private ImageButton back,back_btnHome;
	private TextView no_data;
	
	private Context _Context;
	private ArcMenu arc_menu;
	/** 每一项Item的Drawable*/
	private static final int[] ITEM_DRAWABLES = { R.drawable.share, R.drawable.feedback_gray };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Keeps the screen on while this timetable is showing.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			_Context=this;
			Intent intent=getIntent();
			_RouteID = intent.getStringExtra("RouteID");
			if(_RouteID==null){
				_RouteID="";
			}
			_RouteName =intent.getStringExtra("RouteName");
			if(_RouteName==null){
				_RouteName="";
			}
			
			// mInflater is not declared here, so it comes from the base activity.
			View mainView = mInflater.inflate(R.layout.activity_route_schedule, null);
			setContentView(mainView);
			getTitleBar();
			
			no_data=(TextView)findViewById(R.id.no_data);
			
			back=(ImageButton)findViewById(R.id.back_btn);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
			back_btnHome=(ImageButton) findViewById(R.id.back_btnHome);
			back_btnHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
                    // With CLEAR_TOP, if the index page is already in the task, the activities
                    // above it are closed instead of stacking a new copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(RouteScheduleActivity.this, A00IndexPageActivity.class);
                    startActivity(intent);
                     finish();
				}
			});
			GetList();
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}
	
	private void GetList(){
		// The network call runs off the main thread; its results reach the views only through
		// handler messages.
		new Thread(runnable).start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs where
	 * views may be touched.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			// 97 means the fetch or parse threw, 99 means linemoment is ready, and 90 means the
			// response was null, empty or "[]".
			case 97:
				showToast("连接服务器异常!");
				break;
			case 99:
				no_data.setVisibility(View.GONE);
				initUI();
				break;
			case 90:
				no_data.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
		
	private Runnable runnable = new Runnable()
	{
		public void run()
		{
			// The worker gets its own looper, but it is quit before loop() is entered, so loop()
			// returns at once and the thread ends.
			Looper.prepare();
			try { 
				jStr = HttpHelper.getServerGetResult(LocalUrl.getRouteScheduleUrl(_RouteID));
				Log.v("json", jStr);
				System.out.println("时刻表："+LocalUrl.getRouteScheduleUrl(_RouteID));
				// A response of "error" passes this test but not the inner one, so no message is
				// sent and the screen keeps its current state.
				if (jStr != null && !jStr.equals("")&&!jStr.equals("[]")) {
					if (!jStr.equals("error") && !jStr.equals("")) {
						Gson gson = new Gson();
						  linemoment = gson.fromJson(jStr, Linemoment.class);
						   jStr = null;
						   handler.sendEmptyMessage(99);
					}
				} else {
					jStr = null;
					handler.sendEmptyMessage(90);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(97);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	};
	
	private TextView tv_rtitle11;
	private LinearLayout ll_rtitle2;
	/**
	 * Reached only through message 99, so linemoment is already set.
	 */
	private void initUI() {
		tv_route_name=(TextView)findViewById(R.id.tv_route_name);
		tv_route_name.setText(_RouteName);
		tv_route_news=(TextView)findViewById(R.id.tv_route_news);
		tv_route_news.setText(linemoment.getLineMDescript());
		
		tv_rtitle11=(TextView)findViewById(R.id.tv_rtitle11);
		ll_rtitle2=(LinearLayout)findViewById(R.id.ll_rtitle2);
		// An up description alone selects single-direction mode with one title line. Both
		// descriptions select two-direction mode with up and down titles. If the up description is
		// null, neither branch runs.
		if(linemoment.getSegmomentUpDescript()!=null && linemoment.getSegmomentDownDescript()==null)
		{
			tv_rtitle11.setVisibility(View.VISIBLE);
			ll_rtitle2.setVisibility(View.GONE);
			tv_rtitle11.setText(linemoment.getSegmomentUpDescript() + "始发");
		}	
		if(linemoment.getSegmomentUpDescript()!=null && linemoment.getSegmomentDownDescript()!=null)
		{
			tv_rtitle11.setVisibility(View.GONE);
			ll_rtitle2.setVisibility(View.VISIBLE);
			
			TextView title = (TextView)findViewById(R.id.tv_rtitle21);
			title.setText(linemoment.getSegmomentUpDescript() + "始发");
			
			TextView title1 = (TextView)findViewById(R.id.tv_rtitle22);
			title1.setText(linemoment.getSegmomentDownDescript() + "始发");
		}
		
		mListviewAdapter = new ListViewAdapter();
		mListView = (ListView)findViewById(R.id.mListView);
		mListView.setAdapter(mListviewAdapter);
		
		// The title bar is hidden once the timetable is shown.
		mAbTitleBar.setVisibility(View.GONE);
		loadArcmenu();
	}
	
	private class ListViewAdapter  extends BaseAdapter{
		@Override
		public int getCount(){
			int upListCount=0,downListCount=0,Count=0;
			if(linemoment.getSegupmList()!=null)upListCount=linemoment.getSegupmList().size();
			if(linemoment.getSegdownmList()!=null)downListCount=linemoment.getSegdownmList().size();
			
			// With a non-empty down list, the row count is the longer list's size, one departure
			// per side. Otherwise up times are packed two per row, so 7 up times give ceil(7/2.0)
			// = 4 rows.
			if(downListCount>0 && upListCount>=downListCount){
				Count=upListCount;
			}else if(downListCount>0 && upListCount<downListCount){
				Count=downListCount;
			}else{
				Count=upListCount;
				Count=(int) Math.ceil(Count/2.0);//奇数向上取整
			}
			return Count;
		}

		@Override
		public Object getItem(int position) {
			// Every row returns the whole schedule; getView picks entries by position instead.
			return linemoment;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each branch below rewrites both columns to keep stale times
			// off a reused view.
			if (convertView == null) 
				convertView = LayoutInflater.from(RouteScheduleActivity.this).inflate(R.layout.routeschedulelistitem, null);
			LinearLayout ll_title1 = (LinearLayout) convertView.findViewById(R.id.ll_title1);
			LinearLayout ll_title2 = (LinearLayout) convertView.findViewById(R.id.ll_title2);
			LinearLayout ll_items = (LinearLayout) convertView.findViewById(R.id.ll_items);
			TextView no1 = (TextView) convertView.findViewById(R.id.tv_no31);
			TextView item1 = (TextView) convertView.findViewById(R.id.tv_title31);
			TextView no2= (TextView) convertView.findViewById(R.id.tv_no32);
			TextView item2= (TextView) convertView.findViewById(R.id.tv_title32);
			
			if(linemoment.getSegmomentUpDescript()!=null && linemoment.getSegmomentDownDescript()==null)
			{
				ll_title1.setVisibility(View.GONE);
				ll_title2.setVisibility(View.GONE);
				ll_items.setVisibility(View.VISIBLE);
				
				// Single-direction mode: row p shows up entries 2p and 2p+1, labelled 2p+1 and
				// 2p+2. For example, row 3 shows entries 6 and 7 as 7 and 8. With an odd count,
				// the last row's right cell is blanked.
				if (position + position < linemoment.getSegupmList().size()) {
					no1.setText(String.valueOf(position + position + 1));
					item1.setText(linemoment.getSegupmList().get(position + position).getSendTime());
				} else if (no1 != null) {
					no1.setText("");
					item1.setText("");
				}
				if (position + position + 1 < linemoment.getSegupmList().size()) {
					no2.setText(String.valueOf(position + position + 2));
					item2.setText(linemoment.getSegupmList().get(position + position + 1).getSendTime());
				} else {
					no2.setText("");
					item2.setText("");
				}

			}
			// Two-direction mode: row p shows up entry p on the left and down entry p on the
			// right, both numbered p+1. Cells are blanked once the shorter list runs out.
			if(linemoment.getSegmomentUpDescript()!=null && linemoment.getSegmomentDownDescript()!=null)
			{
				ll_title1.setVisibility(View.GONE);
				ll_title2.setVisibility(View.GONE);
				ll_items.setVisibility(View.VISIBLE);
				
				if (position < linemoment.getSegupmList().size()) {
					no1 = (TextView) convertView.findViewById(R.id.tv_no31);
					no1.setText(String.valueOf(position + 1));
					item1 = (TextView) convertView.findViewById(R.id.tv_title31);
					item1.setText(linemoment.getSegupmList().get(position).getSendTime());
				} else {
					no1.setText("");
					item1.setText("");
				}
				if (position < linemoment.getSegdownmList().size()) {
					no2 = (TextView) convertView.findViewById(R.id.tv_no32);
					no2.setText(String.valueOf(position + 1));
					item2 = (TextView) convertView.findViewById(R.id.tv_title32);
					item2.setText(linemoment.getSegdownmList().get(position).getSendTime());
				} else {
					no2.setText("");
					item2.setText("");
				}
			}
			return convertView;
		}
	}
	
	
	/**
	 * 加载悬浮菜单
	 */
	private void loadArcmenu() {
		arc_menu=(ArcMenu)findViewById(R.id.arc_menu);
		initArcMenu(arc_menu, ITEM_DRAWABLES);		
	}

	/**
	 * 初始化悬浮菜单
	 * @param menu
	 * @param itemDrawables
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		// One menu item per drawable. Index 0 shares and index 1 opens feedback, matching the
		// order of ITEM_DRAWABLES.
		final int itemCount = itemDrawables.length;	
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);
			
			// The loop index is copied into a final local so each listener keeps its own item's
			// position.
			final int position = i;
			menu.addItem(item, new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					switch (position) {
					case 0:// share只发送信息，不需要Feedback
						// The share text is the route name header, then each non-null direction's
						// description line followed by its times joined with "-".
						String msg=_RouteName+" 线路时刻表：\r\n";
						if(linemoment.getSegupmList()!=null){
							msg+=linemoment.getSegmomentUpDescript()+"\r\n";
							for(int j=0;j<linemoment.getSegupmList().size();j++){
								if(j==0)msg+=linemoment.getSegupmList().get(j).getSendTime();
								else msg+="-"+linemoment.getSegupmList().get(j).getSendTime();
							}
						}
						if(linemoment.getSegdownmList()!=null){
							msg+=linemoment.getSegmomentDownDescript()+"\r\n";
							for(int j=0;j<linemoment.getSegdownmList().size();j++){
								if(j==0)msg+=linemoment.getSegdownmList().get(j).getSendTime();
								else msg+="-"+linemoment.getSegdownmList().get(j).getSendTime();
							}
						}
						Utils.showShare(_Context,false, msg);
						break;					
					case 1://打开Feedback
						// Feedback opens 700 ms after the tap, with a fade transition.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Utils.showFeedback(_Context,"#对"+_RouteName+"线路时刻表的意见#：");
								overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
							}
						}, 700);
						
						break;
					
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the activity returns to the foreground.
		Utils.ClientRegister(this);
	}

}
