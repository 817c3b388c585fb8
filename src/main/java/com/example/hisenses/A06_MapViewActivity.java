/*
 * Shows one vehicle, named by the "BusName" extra, on a Mapbar map, along with a panel of its
 * details. DemoMapView receives `handler` and posts zoom-button state (code 100) and readiness
 * (code 1). Readiness centres the renderer on LocalUrl's default point and starts the first fetch.
 * getJstr loads the vehicle JSON into `info` on a worker thread and posts 3 or 5; code 3 recentres
 * on the vehicle, adds a marker, stamps the refresh time and chains to code 4 to fill the text
 * rows. The refresh button hides the earlier markers and fetches again.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.info.BusInfo;
import com.example.tools.DemoMapView;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.gybus.R;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.Vector2DF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class A06_MapViewActivity extends Activity implements View.OnClickListener {

	public ImageView mZoomInImageView = null;
	private ImageView mZoomOutImageView = null;
	private ImageButton shuaxin = null;
	private TextView dateTimeText = null;

	private DemoMapView mDemoMapView;// 地图界面
	private MapRenderer mRenderer;// 地图上的区域
	/**
	 * Starts at LocalUrl's integer default point and is replaced by the vehicle's scaled position
	 * after each successful fetch.
	 */
	private Point mPoint = new Point(LocalUrl.lon, LocalUrl.lat);
	/**
	 * Markers added since the last refresh; the refresh button hides them and empties the list.
	 */
	private List<CustomAnnotation> busAnnotations = new ArrayList<CustomAnnotation>();

	/**
	 * Written by the worker thread and read in cases 3 and 4, which run only after the thread
	 * posts.
	 */
	private BusInfo info;
	private LinearLayout bus_con;
	private LinearLayout lin12;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
	
	private ImageButton back;

	/**
	 * Created on the main thread, so every view and map change in this class happens inside these
	 * cases.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Bundle b = msg.getData();
				// The Bundle carries "zoomIn" and "zoomOut" flags that enable or grey out the two
				// zoom buttons.
				mZoomInImageView.setEnabled(b.getBoolean("zoomIn"));
				mZoomOutImageView.setEnabled(b.getBoolean("zoomOut"));
				break;
			case 1:
				// mRenderer is assigned only here, which this class never sends itself; case 3 and
				// addBusPoi rely on it being set.
				mRenderer = mDemoMapView.getMapRenderer();
				mRenderer.setWorldCenter(mPoint);
				getJstr();

				break;
			case 3:
				// A null or empty bus id shows the no-information toast and leaves the map and
				// panel unchanged.
				if (info.getBusid() != null
						&& !info.getBusid().equals("")) {
					bus_con.setVisibility(View.VISIBLE);
					lin12.setVisibility(View.VISIBLE);
					T.showLong(getApplicationContext(), "刷新成功");
					// Degrees are scaled by 100000 and truncated: a longitude of 106.71234 becomes
					// 10671234.
					mPoint=	new Point((int)(info.getLongitude()*100000), (int)(info.getLatitude()*100000));
					mRenderer.setWorldCenter(mPoint);
					mRenderer.setZoomLevel(10);
					dateTimeText.setText(getTime());
					addBusPoi();
					// The text rows are filled by a separate message queued behind this one.
					handler.sendEmptyMessage(4);
				} else {
					T.showLong(getApplicationContext(), "暂无信息");
				}	
				break;
			case 4:
				// Each row falls back to its "暂无信息" label when the field is null; tv3 is never
				// written.
				tv1.setText(info.getBusName() == null ? "车辆: 暂无信息":"车辆："+ info.getBusName());
				tv2.setText(info.getRoutename() == null ? "线路: 暂无信息":"线路："+ info.getRoutename());
				tv4.setText(info.getOnoffworkInfo() == null ? "工作时间: 暂无信息":"工作时间："+ info.getOnoffworkInfo());
				tv5.setText(info.getCurrShiftInfo() == null ? "当前班次: 暂无信息":"当前班次："+ info.getCurrShiftInfo());
				tv6.setText(info.getRundirtion() == null ? "下一站: 暂无信息":"下一站："+ info.getRundirtion());
				tv7.setText(info.getNextShiftInfo() == null ? "下一班次: 暂无信息":"下一班次："+ info.getNextShiftInfo());
				break;
			case 5:
				T.showLong(getApplicationContext(), "暂无信息");
				break;	
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.mapview);
			initMap();
			initView();
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	} 

	private void initMap() {
		try {
			mDemoMapView = (DemoMapView) findViewById(R.id.glView_mapview);
			mDemoMapView.setZoomHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used only through getTime on the main thread; at 14:05:09 it yields "刷新时间:14:05:09".
	 */
	private SimpleDateFormat sDateFormat=new SimpleDateFormat("HH:mm:ss");  
	private void initView() {
		bus_con = (LinearLayout) findViewById(R.id.bus_con);
		lin12 = (LinearLayout) findViewById(R.id.lin12);
		tv1 = (TextView) findViewById(R.id.bus_con_text1);
		tv2 = (TextView) findViewById(R.id.bus_con_text2);
		tv4 = (TextView) findViewById(R.id.bus_con_text4);
		tv5 = (TextView) findViewById(R.id.bus_con_text5);
		tv6 = (TextView) findViewById(R.id.bus_con_text6);
		tv7 = (TextView) findViewById(R.id.bus_con_text7);
		mZoomInImageView = (ImageView) findViewById(R.id.btn_zoom_in);
		mZoomOutImageView = (ImageView) findViewById(R.id.btn_zoom_out);
		shuaxin = (ImageButton) findViewById(R.id.imageButton1);
		mZoomInImageView.setOnClickListener(this);
		mZoomOutImageView.setOnClickListener(this);
		shuaxin.setOnClickListener(this);
		dateTimeText=(TextView) findViewById(R.id.textView1);
		back= (ImageButton) findViewById(R.id.back_btn);
		bus_con.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(A06_MapViewActivity.this,
						RuiMingVideoActivity.class);
				// Passes the same BusName extra as "busId" to the video screen.
				intent.putExtra("busId", getIntent().getStringExtra("BusName")
						.toString());
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});

	}

	private String getTime() {  
        String date= sDateFormat.format(new Date());  
        return "刷新时间:"+date;
    } 

	protected void getJstr() {
		new Thread(new Runnable() {
			public void run() {
				// Stays null when the request throws, which then leads to code 5.
				String jStr_route = null;
				try {
					jStr_route = HttpHelper
							.getServerGetResult(LocalUrl.getBusInfoUrl(getIntent()
									.getStringExtra("BusName").toString()));
					System.out.println("车辆查询：" + LocalUrl.getBusInfoUrl(getIntent()
							.getStringExtra("BusName").toString()));
					Log.v("car", jStr_route);

				} catch (Exception e) {

					e.printStackTrace();
				}
				// A null body, "error" or "[]" means no data; anything else is parsed as a single
				// BusInfo object.
				if (jStr_route == null || jStr_route.equals("error") || jStr_route.equals("[]") ) {
					handler.sendEmptyMessage(5);
				} else {
					Gson gson = new Gson();
					try {
						info = gson.fromJson(jStr_route, BusInfo.class);
						handler.sendEmptyMessage(3);
					} catch (Exception e) {
						// A reply that is not the vehicle's JSON counts as no data.
						handler.sendEmptyMessage(5);
					}
				}
			}
		}).start();

	}
	
	// 添加车辆位置
		private void addBusPoi() {
			// The marker uses the same scaled coordinates as the centre, with a fixed pivot and
			// the position_bus bitmap, and is not clickable.
			Vector2DF pivot = new Vector2DF(0.5f, 0.82f);
			CustomAnnotation mCustomAnnotation = new CustomAnnotation(4, new Point(
					(int) (info.getLongitude() * 100000),
					(int) (info.getLatitude() * 100000)), 21212, pivot,
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.position_bus));
			mCustomAnnotation.setClickable(false);
			mRenderer.addAnnotation(mCustomAnnotation);
			busAnnotations.add(mCustomAnnotation);
		}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_zoom_in:
				mDemoMapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
				break;
			case R.id.btn_zoom_out:
				mDemoMapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
				break;
			case R.id.imageButton1:
				// Old markers are only hidden, not removed from the renderer, before the list is
				// cleared and a new fetch starts.
				for (CustomAnnotation annotation : busAnnotations) {
					annotation.setHidden(true);
				}
				busAnnotations.clear();
				getJstr();
				break;
			default:

				break;
			}
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (mDemoMapView != null) {
			mDemoMapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (mDemoMapView != null) {
			mDemoMapView.onResume();
		}
		Utils.ClientRegister(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * The field is nulled after the map view is destroyed so that the null checks in onPause and
	 * onResume skip it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDemoMapView != null) {
			mDemoMapView.onDestroy();
		}
		mDemoMapView = null;
	}

}
