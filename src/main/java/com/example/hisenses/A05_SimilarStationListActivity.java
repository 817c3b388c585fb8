/*
 * Shows the stations whose names resemble the one passed in the "StationName" extra, and opens
 * StationInfoActivity for a tapped row. onCreate starts Mapbar positioning, wires the views,
 * creates the result handler and launches the first query. A worker thread fetches the list
 * through HttpHelper, parses it with Gson into SimilarStationInfoList and posts INIT, ERROR or
 * NULL to `handler`, which runs on the main thread and either fills the list or shows a toast. The
 * first location fix triggers one more query with real coordinates, so the list can be loaded
 * twice. The location client is detached and stopped in onDestroy.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.e2future.widget.MarqueeTextView;
import com.example.info.SimilarStationInfo;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.example.tools.MyListView;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;
import com.mapbar.android.location.LocationClient;
import com.mapbar.android.location.LocationClientOption;
import com.mapbar.android.location.QFAuthResultListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 相似站点列表
 */
public class A05_SimilarStationListActivity extends Activity implements LocationListener,QFAuthResultListener {
	private MyListView listview;
	private Intent intent;
	private String StationName;// 查询的站点名称
	/**
	 * Written by the worker thread and read by the adapter on the main thread only after INIT
	 * arrives; each successful query replaces it as a whole.
	 */
	private List<SimilarStationInfo> SimilarStationInfoList;// 相似站点信息

	private String jStr;
	/**
	 * INIT serves both handlers: for `handler` it means the parsed list is ready, and for
	 * mLocationHandler it means msg.obj carries a Location.
	 */
	private static final int INIT = 1;
	private static final int ERROR = 3;// 网络超时或错误
	private static final int NULL = 4;// 无相关站点
	/**
	 * Assigned in initCallBack, which onCreate runs before getJStr, because the worker thread
	 * posts through this field.
	 */
	private Handler handler;

	private ImageButton back;
	private ImageButton back_btnHome;// 首页

	// 定位--------------------------------------------------------
	private LocationClient mLocationClient;

	private static final int defaultPriority = 17;
	private boolean isPause1 = false;
	/**
	 * Stays 0.0 until a fix is handed over through mLocationHandler. The query started in onCreate
	 * can therefore go out with 0.0/0.0; the first fix sends it again with the position.
	 */
	private double latitude = 0.0;// 纬度
	private double longitude = 0.0;// 经度
	/**
	 * Built as a field initializer on the main thread, so onLocationChanged hands each fix over
	 * here and the coordinate fields are written only on the main thread.
	 */
	private Handler mLocationHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				try {
					Location location = (Location) msg.obj;
					if (location != null) {
						// This is checked before the fields are overwritten. For example, 0.0/0.0
						// followed by a fix at 26.6/106.7 makes first true and sends the query
						// again, while a later fix only updates the stored coordinates.
						boolean first = latitude == 0.0 && longitude == 0.0;
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						if (first) {
							getJStr();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

		};

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_similar_station_list);
			StationName = getIntent().getStringExtra("StationName");
			initLocation();
			initUI();
			initCallBack();
			// This first query usually goes out before any fix, so it carries 0.0/0.0.
			getJStr();

		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();

		}

	}

	// 定位接口实现----------------------------------------------------
	@Override
	public void onProviderDisabled(String provider) {
		System.out.println("----onProviderDisabled----" + provider);

	}

	@Override
	public void onProviderEnabled(String provider) {
		System.out.println("----onProviderEnabled----" + provider);

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		System.out.println("----onStatusChanged----" + provider + "," + status
				+ "," + extras);
	}

	@Override
	public void onAuthResult(boolean arg0, String arg1) {
	}

	/**
	 * Configures scan spans and expiry on the Mapbar client, registers this activity as the
	 * listener and starts it; any exception is shown as a long toast and the screen still loads.
	 */
	private void initLocation() {
		try {
			L.v("1", "开始注册");
			mLocationClient = new LocationClient(A05_SimilarStationListActivity.this,
					"YOUR_MAPBAR_LOCATION_KEY",
					A05_SimilarStationListActivity.this);
			LocationClientOption option = new LocationClientOption();
			option.setPriority(defaultPriority);
			option.setScanSpanGPS(15000);
			option.setGpsExpire(15000);
			option.setScanSpanNetWork(20000);
			option.setResultType(0);
			mLocationClient.setOption(option);
			mLocationClient.addListener(A05_SimilarStationListActivity.this);
			System.out.println("-------开始定位---");
			mLocationClient.start();
		} catch (Exception e) {
			T.showLong(getApplicationContext(), e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		System.out.println("收到定位反馈" + location);
		if (location != null) {
			Message msg = mLocationHandler.obtainMessage(INIT);
			msg.obj = location;
			mLocationHandler.sendMessage(msg);
		}
	}

	// --------------------------------------------------------------------------
	// 获取列表数据
	private void getJStr() {

		// Network and parsing run off the main thread; results reach the views only through
		// messages to `handler`.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					jStr = HttpHelper.getServerGetResult(LocalUrl
							.getStaUrl(longitude, latitude, StationName));
					System.out.println("地址8"
							+ LocalUrl.getStaUrl(longitude, latitude,
									StationName));
					Log.v("json", jStr);
					// An exact "[]" body means no matches, "error" or an empty body means failure,
					// and anything else is parsed as a JSON array; an exception at any step, such
					// as a parse failure, also posts ERROR.
					if (jStr.equals("[]")) {
						handler.sendEmptyMessage(NULL);
					} else {
						if (jStr.equals("error") || jStr.equals("")) {
							handler.sendEmptyMessage(ERROR);

						} else {
							Gson gson = new Gson();

							// The TypeToken subclass keeps the generic element type, so Gson
							// builds SimilarStationInfo objects rather than maps.
							Type listType = new TypeToken<LinkedList<SimilarStationInfo>>() {
							}.getType();
							SimilarStationInfoList = new ArrayList<SimilarStationInfo>();
							SimilarStationInfoList = gson.fromJson(jStr,
									listType);

							// The raw body is dropped once it is parsed; only the list is kept.
							jStr = null;

							handler.sendEmptyMessage(INIT);
						}
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(ERROR);
				}
			}
		}).start();

	}

	private void initCallBack() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case INIT:
					// Each INIT installs a fresh adapter and click listener, so the second query
					// after the first fix rebuilds the list.
					initListView();// 填充方法
					break;
				case ERROR:
					T.showLong(getApplicationContext(), "网络出错了！");
					break;
				case NULL:
					T.showLong(getApplicationContext(), "无相关站点！");
					break;
				}

				super.handleMessage(msg);
			}

		};
	}

	protected void initListView() {
		listview.setAdapter(new MyListAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				intent = new Intent();
				intent.setClass(A05_SimilarStationListActivity.this,
						StationInfoActivity.class);
				// The clicked row index is shifted down by one before the lookup: position 1 reads
				// element 0. The station's ID and name are passed on, together with the
				// DianZhanXuFanHui flag set to true.
				intent.putExtra("StationID", SimilarStationInfoList
						.get(position - 1).getStationID().toString());
				intent.putExtra("StationName", SimilarStationInfoList
						.get(position - 1).getStationName().toString());
				intent.putExtra("DianZhanXuFanHui", true);
				startActivity(intent);
			}

		});
	}

	/**
	 * Binds the list and the two buttons: back closes this screen, and home returns to the index
	 * page.
	 */
	private void initUI() {
		listview = (MyListView) findViewById(R.id.myListView1);
		back = (ImageButton) findViewById(R.id.back_btn);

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
				// With CLEAR_TOP, an index page already in the task gets the activities above it
				// removed instead of a new copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(A05_SimilarStationListActivity.this,
						A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		Utils.ClientRegister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity and stops the client before the activity is torn down.
		mLocationClient.removeListener(this);
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Reports zero rows while the list is null, and returns the position itself as both the item
	 * and the id.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SimilarStationInfoList != null ? SimilarStationInfoList
					.size() : 0;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.sql_item,
						null);
				holder.StationName = (MarqueeTextView) convertView
						.findViewById(R.id.textView1);
				holder.StationMemo = (MarqueeTextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// These guards leave a recycled row's old text in place if the list is null or empty.
			if (SimilarStationInfoList != null) {

				if (SimilarStationInfoList.size() != 0) {
					holder.StationName.setText(SimilarStationInfoList
							.get(position).getStationName().toString());

					holder.StationMemo.setVisibility(View.VISIBLE);
					holder.StationMemo.setText("描述:"
							+ SimilarStationInfoList.get(position)
									.getStationMemo().toString());
				}
			}

			return convertView;
		}
	}

	/**
	 * Caches the row's text views in the view tag so recycled rows skip findViewById; StationID is
	 * never assigned here.
	 */
	public final class ViewHolder {
		public MarqueeTextView StationName;
		public MarqueeTextView StationMemo;
		public TextView StationID;
	}

}
