/*
 * Centres the map either on the station the caller passes or on the first location fix. A worker
 * thread then fetches the nearby IC points, bicycle points and stations within the configured
 * distance into static fields of SlidingMenuLeftActivity. Each kind button opens
 * E03_MapAroundActivity for a result with the current centre and distance. A returned place is
 * marked on the map and stored in pickTitle and pickPoint. btn_go then passes those to
 * DaoChengActivity. The handler runs on the main thread and only decides, once the lists are in,
 * whether to open the IC list without a tap.
 */
package com.example.hisenses;

import java.util.LinkedList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.info.CycleInfo;
import com.example.info.ICInfo;
import com.example.info.StaInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

/**
 * 周边: a map around the user (or around the station the caller gives with bj2=77). The nearby
 * stations, bicycle hire points and IC-card recharge points are fetched for E03_MapAroundActivity;
 * the place picked there is shown on the map and can be taken to the trip planner.
 * ic_card=888 opens the IC-card recharge points at once.
 */
public class C01_StartMapActivity extends Activity {

	/**
	 * Posted once the three static lists have each been filled or set to null.
	 */
	private static final int LISTS_GOT = 1;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * The default centre divides LocalUrl.lat and lon by 100000 (a stored 2657000 gives 26.57
	 * degrees). It is used until the caller's station or a location fix replaces it.
	 */
	private LatLng center = new LatLng(LocalUrl.lat / 100000.0, LocalUrl.lon / 100000.0);
	private TextView tv_pick;
	private Button btn_go;
	private String pickTitle;
	/**
	 * Filled only by onActivityResult from the reply of E03_MapAroundActivity, and read by
	 * btn_go's click.
	 */
	private LatLng pickPoint;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c01_start_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		tv_pick = (TextView) findViewById(R.id.tv_pick);
		btn_go = (Button) findViewById(R.id.btn_go);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_station).setOnClickListener(new Around("公交站点"));
		findViewById(R.id.btn_cycle).setOnClickListener(new Around("自行车租赁"));
		findViewById(R.id.btn_ic).setOnClickListener(new Around("IC卡充值"));
		btn_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(C01_StartMapActivity.this, DaoChengActivity.class);
				intent.putExtra("isAround", true);
				intent.putExtra("key", pickTitle);
				// LatLng is Parcelable, so the point travels as it is and DaoChengActivity gets it
				// back with getParcelableExtra.
				intent.putExtra("point", pickPoint);
				intent.putExtra("title", "到这里去");
				startActivity(intent);
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The IC list opens only after the lists have been fetched, so
				// E03_MapAroundActivity gets the IC list that showCenter just filled.
				if (msg.what == LISTS_GOT && getIntent().getIntExtra("ic_card", 0) == 888) {
					new Around("IC卡充值").onClick(null);
				}
			}
		};
		// With bj2 equal to 77 no location client is made and mLocClient stays null, which
		// onDestroy checks.
		if (getIntent().getIntExtra("bj2", 0) == 77) {
			// Missing extras give 0 for each coordinate.
			center = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
			((TextView) findViewById(R.id.tv_Title)).setText(getIntent().getStringExtra("StationName") + "周边");
			showCenter();
		} else {
			mLocClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll"); // the map's coordinates, as DaoChengActivity asks
			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// With no location, center keeps its earlier value (the LocalUrl default), and
					// the map is still centred on it.
					if (location != null && mMapView != null) {
						center = new LatLng(location.getLatitude(), location.getLongitude());
					}
					// Stopped after the first callback, so showCenter runs once per start of the
					// client.
					mLocClient.stop();
					showCenter();
				}
			});
			mLocClient.start();
		}
	}

	/** Centres the map and fetches the nearby lists that E03_MapAroundActivity shows. */
	private void showCenter() {
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, 16));
		// Radius and centre are captured on the main thread, so the worker uses one consistent
		// pair even if center changes later.
		final int range = Utils.GetSystemDistance(this);
		final LatLng c = center;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				try {
					// Each list is fetched in its own try, so one failed request nulls only its
					// own list and the other two are still fetched.
					SlidingMenuLeftActivity.ics = gson.fromJson(HttpHelper.getServerGetResult(LocalUrl.getICUrl(c.latitude, c.longitude, range)),
							new TypeToken<LinkedList<ICInfo>>() {}.getType());
				} catch (Exception e) {
					SlidingMenuLeftActivity.ics = null;
				}
				try {
					SlidingMenuLeftActivity.cycs = gson.fromJson(HttpHelper.getServerGetResult(LocalUrl.getCycleUrl(c.latitude, c.longitude, range)),
							new TypeToken<LinkedList<CycleInfo>>() {}.getType());
				} catch (Exception e) {
					SlidingMenuLeftActivity.cycs = null;
				}
				try {
					// This URL takes longitude before latitude, unlike the IC and bicycle calls,
					// with an empty third argument.
					LinkedList<StaInfo> stas = gson.fromJson(HttpHelper.getServerGetResult(LocalUrl.getStaUrl(c.longitude, c.latitude, "")),
							new TypeToken<LinkedList<StaInfo>>() {}.getType());
					// The loop runs backwards so that remove(i) never shifts an index still to be
					// visited; with range 500, a station 620 m away is dropped.
					for (int i = stas.size() - 1; i >= 0; i--) {
						float[] d = new float[1];
						// distanceBetween writes the distance in metres into d[0].
						android.location.Location.distanceBetween(c.latitude, c.longitude,
								stas.get(i).getStationPostion().getLatitude(), stas.get(i).getStationPostion().getLongitude(), d);
						if (d[0] > range) {
							stas.remove(i);
						}
					}
					SlidingMenuLeftActivity.stas = stas;
				} catch (Exception e) {
					SlidingMenuLeftActivity.stas = null;
				}
				// Posted even when all three fetches failed, so the IC auto-open still runs, with
				// whatever lists were stored.
				handler.sendEmptyMessage(LISTS_GOT);
			}
		}).start();
	}

	/** Opens the nearby list of one kind. */
	private class Around implements OnClickListener {
		/**
		 * Tells E03_MapAroundActivity which of the three lists to show.
		 */
		private final String keyStr;

		Around(String keyStr) {
			this.keyStr = keyStr;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(C01_StartMapActivity.this, E03_MapAroundActivity.class);
			intent.putExtra("keyStr", keyStr);
			// Uses center at the moment of the click, and reads the distance setting again rather
			// than reusing showCenter's value.
			intent.putExtra("centerpoint", center);
			intent.putExtra("distanse", Utils.GetSystemDistance(C01_StartMapActivity.this));
			// Request code 1 is sent, but onActivityResult only checks resultCode.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, leaves the map and the earlier pick unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		pickTitle = data.getStringExtra("mar_title");
		pickPoint = data.getParcelableExtra("point");
		// A reply without a point shows a toast and keeps the earlier marker and pick text;
		// pickTitle has already been replaced by then.
		if (pickPoint == null) {
			T.showShort(getApplicationContext(), "该地点没有位置信息");
			return;
		}
		// Clearing first leaves only the newest pick's marker on the map.
		mBaiduMap.clear();
		Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(pickPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_route_result_end_point)));
		marker.setTitle(pickTitle);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(pickPoint, 17));
		// Without an "index" extra the line starts with "0. ".
		tv_pick.setText(data.getIntExtra("index", 0) + ". " + pickTitle + "\n" + data.getStringExtra("mar_adress"));
		btn_go.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only the location branch of onCreate creates the client.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onDestroy();
		// The location listener tests mMapView for null before it moves the centre.
		mMapView = null;
		super.onDestroy();
	}
}
