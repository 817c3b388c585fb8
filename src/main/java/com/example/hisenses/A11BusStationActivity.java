/*
 * Shows only the bus-number field of the shared transit layout, plus one history tab. A click
 * trims the input and rejects it when empty. Otherwise a worker thread fetches the bus-info URL,
 * parses the reply with Gson and posts FOUND or NOT_FOUND, carrying the bus name, to a handler on
 * the main thread. On FOUND the handler replaces any older history row for that name and opens the
 * map. On NOT_FOUND it shows a toast. onResume rebuilds the tab each time, so a search just made
 * is listed when the user comes back.
 */
package com.example.hisenses;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbSlidingTabView;
import com.example.info.BusInfo;
import com.example.info.RouteStationSQL;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

/**
 * 车辆查询: looks a bus up by its number, keeps the number in the "t" search history and shows
 * the bus on the map (A06_BaiduMapActivity).
 */
public class A11BusStationActivity extends AbActivity {

	/**
	 * FOUND and NOT_FOUND are the message codes the worker thread posts to the handler.
	 */
	private static final int FOUND = 1;
	private static final int NOT_FOUND = 2;
	private EditText busEdit;
	private AbSlidingTabView mAbSlidingTabView;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_transit);
		getTitleBar().setVisibility(View.GONE);
		findViewById(R.id.route_edit_layout).setVisibility(View.GONE);
		findViewById(R.id.station_edit_layout).setVisibility(View.GONE);
		findViewById(R.id.bus_edit_layout).setVisibility(View.VISIBLE);
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		busEdit = (EditText) findViewById(R.id.bus_edit);
		// Created on the main thread in onCreate, so handleMessage runs where toasts and
		// startActivity may be called.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FOUND) {
					String busName = (String) msg.obj;
					ContentValues cv = new ContentValues();
					// key1 holds the "t" category that the history read in onResume filters on;
					// key2 and key3 both hold the bus name.
					cv.put("key1", "t");
					cv.put("key2", busName);
					cv.put("key3", busName);
					// The earlier row for the same name is deleted before the write, so searching
					// "K5" twice leaves one row.
					RWDBtool.del_repeatHistory(A11BusStationActivity.this, "historySearch", "t", busName);
					RWDBtool.writeInDB(A11BusStationActivity.this, "historySearch", cv);
					Intent intent = new Intent();
					intent.setClass(A11BusStationActivity.this, A06_BaiduMapActivity.class);
					intent.putExtra("BusName", busName);
					startActivity(intent);
				} else {
					T.showShort(getApplicationContext(), "未查到该车辆！");
				}
			}
		};
		findViewById(R.id.bus_search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String busName = busEdit.getText().toString().trim();
				if (busName.length() == 0) {
					T.showLong(getApplicationContext(), "未输入所查车辆！");
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The request runs on this worker thread, not on the main thread.
						String jStr = HttpHelper.getServerGetResult(LocalUrl.getBusInfoUrl(busName));
						boolean found = false;
						try {
							BusInfo info = new Gson().fromJson(jStr, BusInfo.class);
							// A null reply, text Gson cannot parse, a null object or an empty
							// busid all leave found false and lead to NOT_FOUND.
							found = info != null && info.getBusid() != null && info.getBusid().length() > 0;
						} catch (Exception e) {
							// "error", "[]" or nothing: no such bus
						}
						// The name is sent as msg.obj, so the handler uses the searched value even
						// if the field has been edited since.
						handler.sendMessage(handler.obtainMessage(found ? FOUND : NOT_FOUND, busName));
					}
				}).start();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
		// The application object's favourite list is set empty and its history list reloaded for
		// category "t" before the page is built.
		app.setFavoriteList(new ArrayList<RouteStationSQL>());
		app.setHistoryList(RWDBtool.readDB_RouteStationTruckHistory(this, "historySearch", "t"));
		// Old pages are removed first, so repeated onResume calls do not stack tabs.
		mAbSlidingTabView.removeAllItemViews();
		List<Fragment> fragments = new ArrayList<Fragment>();
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("历史信息");
		S01_ListFragment page = new S01_ListFragment();
		Bundle bundle = new Bundle();
		// The page receives type 1 and the same "t" category that the history rows are written
		// with.
		bundle.putInt("type", 1);
		bundle.putString("category", "t");
		page.setArguments(bundle);
		fragments.add(page);
		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.addItemViews(tabTexts, fragments);
	}
}
