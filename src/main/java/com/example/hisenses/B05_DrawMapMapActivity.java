/*
 * Parses the plan from the "item" extra and shows its start and stop as the title. A worker thread
 * then turns each station of each leg into a StaInfo, with one station-info request per station
 * id. The legs are posted to a main-thread handler. It draws a polyline for every leg with at
 * least two points, puts start and end markers on each leg's first and last station, and moves the
 * map to the first station. Any failure during fetching empties the whole list, so the handler
 * only shows a toast. The MapView receives the activity's lifecycle calls.
 */
package com.example.hisenses;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.info.StaInfo;
import com.example.info.tubar.item;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

/**
 * Draws one bus plan (the tubar item from B040, extra "item") on the map: each bus leg as a line
 * through its stations, with a marker at every station where the rider gets on or off.
 */
public class B05_DrawMapMapActivity extends Activity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.b05_draw_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Parsed once on the main thread; the title and the worker thread both read this same
		// plan.
		final item plan = new Gson().fromJson(getIntent().getStringExtra("item"), item.class);
		((TextView) findViewById(R.id.tv_title)).setText(plan.getStart() + "—" + plan.getStop());
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Each inner list is one leg, with its stations in the order plan.getStation()
				// gives them.
				List<List<StaInfo>> legs = (List<List<StaInfo>>) msg.obj;
				// An empty list means the fetch failed or the plan has no legs; nothing is drawn
				// then.
				if (legs.isEmpty()) {
					T.showLong(getApplicationContext(), "网络异常");
					return;
				}
				for (List<StaInfo> leg : legs) {
					List<LatLng> points = new ArrayList<LatLng>();
					for (StaInfo s : leg) {
						points.add(new LatLng(s.getLatitude(), s.getLongitude()));
					}
					// A polyline needs two or more points; a one-station leg still gets its
					// markers, both on the same spot.
					if (points.size() > 1) {
						// Lines are 10 pixels wide; the alpha byte 0xAA leaves them partly
						// see-through over the map.
						mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xAA1E88E5).points(points));
					}
					addStop(leg.get(0), R.drawable.nav_route_result_start_point);
					addStop(leg.get(leg.size() - 1), R.drawable.nav_route_result_end_point);
				}
				// Reached only with a non-empty list; the map zooms to level 14 on the first
				// station of the first leg.
				StaInfo first = legs.get(0).get(0);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(first.getLatitude(), first.getLongitude()), 14));
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// a station is written "name;…;stationId"
				List<List<StaInfo>> legs = new ArrayList<List<StaInfo>>();
				try {
					Gson gson = new Gson();
					for (String[] stations : plan.getStation()) {
						List<StaInfo> leg = new ArrayList<StaInfo>();
						for (String station : stations) {
							// Quotes are stripped and the third ";" field is taken, so "A;B;123"
							// gives "123"; a station with fewer fields throws, and the catch below
							// handles it.
							String id = station.replace("\"", "").split(";")[2].trim();
							// Stations are fetched one by one, each with its own blocking request.
							leg.add(gson.fromJson(HttpHelper.getServerGetResult(LocalUrl.getStationInfo(id)), StaInfo.class));
						}
						legs.add(leg);
					}
				} catch (Exception e) {
					// One failed station discards every leg, so the map is never drawn half done.
					legs.clear();
				}
				// The what value 0 is not checked by the handler.
				handler.sendMessage(handler.obtainMessage(0, legs));
			}
		}).start();
	}

	private void addStop(StaInfo s, int icon) {
		// Markers get zIndex 9 for draw order among overlays, and each carries its station name as
		// its title.
		Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(s.getLatitude(), s.getLongitude()))
				.icon(BitmapDescriptorFactory.fromResource(icon)).zIndex(9));
		marker.setTitle(s.getStationName());
	}

	@Override
	protected void onResume() {
		// MapView must receive onResume, onPause and onDestroy together with the activity.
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
		mMapView.onDestroy();
		super.onDestroy();
	}
}
