/*
 * Shows one vehicle's current position on a Baidu map, together with its details. onCreate sets up
 * the map and the views, then getJstr starts a worker thread that fetches the vehicle record for
 * the "BusName" intent extra and parses it with Gson into the shared info field. The worker then
 * posts message 3 on success or message 5 on failure to the handler. Message 3 places a marker,
 * zooms to it and posts message 4, which fills the detail texts, so info must be set before either
 * message is handled.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.example.info.BusInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

public class A06_BaiduMapActivity extends Activity {

	private TextView tv1, tv2, tv4, tv5, tv6, tv7;
	private LinearLayout bus_con;
	private ImageButton back;
	/**
	 * Null until a successful parse; written on the worker thread in getJstr and read in handler
	 * cases 3 and 4.
	 */
	private BusInfo info;
	
	/**
	 * MapView 是地图主控件
	 */
	MapView mMapView;
	private BaiduMap mBaiduMap;
	
	/**
	 * 当前的gps定位模式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	/**
	 * UIl地图控制类
	 */
	private UiSettings mUiSettings;
	
	/**
	 * 定位SDK核心类
	 */
	private LocationClient mLocClient;
	
	/**
	 * Marker icon, created in initView and shared by every marker that case 3 adds.
	 */
	private BitmapDescriptor bd;

	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 3:

				// An empty or null bus id means the record has no vehicle, so the panel stays
				// hidden, no marker is placed and message 4 is never posted.
				if (info.getBusid() != null && !info.getBusid().equals("")) {

					bus_con.setVisibility(View.VISIBLE);
					
					T.showLong(getApplicationContext(), "刷新成功");

					System.out.println("得到的坐标" + info.getLatitude() + ";"
							+ info.getLongitude());
					
					LatLng llLatLng = new LatLng(info.getLatitude(),info.getLongitude());
					MarkerOptions marko = new MarkerOptions().position(llLatLng).icon(bd).zIndex(5);
					// Each message 3 adds a new overlay, and earlier markers are not removed here.
					Marker marker = (Marker) mBaiduMap.addOverlay(marko);
					MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(llLatLng, 18);
					mBaiduMap.animateMapStatus(mapStatus);
					
					// Posts the text refresh only after the marker exists, so the panel and the
					// map update together.
					handler.sendEmptyMessage(4);

				} else {

					T.showLong(getApplicationContext(), "暂无信息");
					
				}

				break;

			case 4:
			    
				// Each label falls back to its "暂无信息" text only when the getter returns null; an
				// empty string shows the bare prefix.
				tv1.setText(info.getBusName() == null ? "车辆: 暂无信息"
						: "车辆：" + info.getBusName());
				tv2.setText(info.getRoutename() == null ? "线路: 暂无信息"
						: "线路：" + info.getRoutename());
				tv4.setText(info.getOnoffworkInfo() == null ? "工作时间: 暂无信息" : "工作时间："+ info.getOnoffworkInfo());
				tv5.setText(info.getCurrShiftInfo() == null ? "当前班次: 暂无信息" : "当前班次："+ info.getCurrShiftInfo());
				tv6.setText(info.getRundirtion() == null ? "下一站: 暂无信息" : "下一站："+ info.getRundirtion());
				tv7.setText(info.getNextShiftInfo() == null ? "下一班次: 暂无信息" : "下一班次："+ info.getNextShiftInfo());
				

				break;

			case 5://  暂无信息

				T.showLong(getApplicationContext(), "暂无信息");
				
				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bus_map);
		// initView must finish before getJstr, because the worker's messages use bd and the text
		// views that initView assigns.
		initMap();
		initView();

		getJstr();

	}

	@Override
	protected void onPause() {
		// The MapView must get the activity's lifecycle calls so the map pauses, resumes and frees
		// its resources with the screen.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initView() {
		bd = BitmapDescriptorFactory.fromResource(R.drawable.position_bus);
		bus_con = (LinearLayout) findViewById(R.id.bus_con);
		tv1 = (TextView) findViewById(R.id.bus_con_text1);
		tv2 = (TextView) findViewById(R.id.bus_con_text2);
		tv4 = (TextView) findViewById(R.id.bus_con_text4);
		tv5 = (TextView) findViewById(R.id.bus_con_text5);
		tv6 = (TextView) findViewById(R.id.bus_con_text6);
		tv7 = (TextView) findViewById(R.id.bus_con_text7);
		
		back = (ImageButton) findViewById(R.id.back_btn);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				A06_BaiduMapActivity.this.finish();
				
			}
			
		});
		
		bus_con.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(A06_BaiduMapActivity.this,RuiMingVideoActivity.class);
				// Passes the same "BusName" extra on as "busId"; calling toString on it requires
				// the launching intent to carry that extra.
				intent.putExtra("busId", getIntent().getStringExtra("BusName").toString());
				startActivity(intent);				
			}
		});

	}

	protected void getJstr() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String jStr_route = null;
				try {
					// A blocking network call, which is why it runs on this worker thread rather
					// than the main thread.
					jStr_route = HttpHelper
							.getServerGetResult(LocalUrl
									.getBusInfoUrl(getIntent().getStringExtra(
											"BusName")
											.toString()));
					System.out.println("车辆查询："
							+ LocalUrl.getBusInfoUrl(getIntent()
									.getStringExtra("BusName").toString()));
					Log.v("car", jStr_route);

				} catch (Exception e) {

					e.printStackTrace();

				}

				// The replies "error" and "[]", as well as a null result after an exception, all
				// count as no data and lead to message 5.
				if (jStr_route != null && !jStr_route.equals("error")
						&& !jStr_route.equals("[]")) {

					Gson gson = new Gson();
					try {
						info = gson.fromJson(jStr_route, BusInfo.class);

						handler.sendEmptyMessage(3);
					} catch (Exception e) {
						// A reply that is not the vehicle's JSON counts as no data.
						handler.sendEmptyMessage(5);
					}

				} else {

					handler.sendEmptyMessage(5);

				}

			}

		}).start();

	}

	private void initMap() {

		// Any exception during setup is only printed, which can leave later map fields unassigned.
		try {
			
			mMapView = (MapView) findViewById(R.id.bmapView);

			// 初始化 定位模式 == 普通
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			// 初始化地图控制类
			mBaiduMap = mMapView.getMap();
			mUiSettings = mBaiduMap.getUiSettings();
			
			mUiSettings.setCompassEnabled(true);
			
			// 显示地图标注
			mBaiduMap.showMapPoi(true);
			
			//设置实时路况
			mBaiduMap.setTrafficEnabled(true);

			// 隐藏地图缩放控件
			mMapView.showZoomControls(false);
			
			//放大和缩小的控件的位置
			mMapView.setZoomControlsPosition(new Point(100, 300));

			// 设置缩放大小
			MapStatus ms = new MapStatus.Builder().zoom(18).overlook(0).build();

			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);

			// Zooms to level 18 with no tilt over 1000 ms, before any vehicle position is known;
			// the center is moved later by case 3.
			mBaiduMap.animateMapStatus(u, 1000);// 1000 为动画时长

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

}
