/*
 * Lists the favourite stations saved in the local table "FavouriteRouteStation1". When a row is
 * tapped, it hands that station back to the calling activity as a result and closes. onCreate runs
 * initUI, the empty initCallBack, getData and initListView in that order, because the adapter
 * reads favouriteStations as soon as it is attached. Any exception during setup is only logged,
 * leaving the screen partly built. onResume and onPause report to Baidu's StatService.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;
import com.e2future.widget.MarqueeTextView;
import com.example.info.RouteStationSQL;
import com.example.tools.MyListView;
import com.example.tools.RWDBtool;
import com.example.tools.Utils;
import com.hisense.gybus.R;

import java.util.ArrayList;

public class B03_FavoritesPoiActivity extends Activity {
	private ImageButton back;
	private ImageButton back_btnHome;
	private MyListAdapter listAdapter;
	private MyListView listView;
	private ArrayList<RouteStationSQL> favouriteStations;
	private Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// 防止锁屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,

			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// requestWindowFeature has to come before setContentView; Android rejects it once
			// content has been set.
			requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar

			setContentView(R.layout.activity_collect);
			initUI();
			initCallBack();
			// 取数据
			getData();
			// Runs after getData because the adapter reads favouriteStations as soon as it is attached.
			initListView();
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	private void getData() {
		// Read once per onCreate; onResume does not reload it, so favourites changed elsewhere
		// appear only when this activity is created again.
		favouriteStations = RWDBtool.readDB_RouteStationSQL(B03_FavoritesPoiActivity.this,
				"FavouriteRouteStation1", "-1");
	}

	private void initCallBack() {
	}

	private void initUI() {
		listView = (MyListView) findViewById(R.id.listview);
		back = (ImageButton) findViewById(R.id.back_btn);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				B03_FavoritesPoiActivity.this.finish();
			}
		});

		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(B03_FavoritesPoiActivity.this, A00IndexPageActivity.class);
				startActivity(intent);
				B03_FavoritesPoiActivity.this.finish();
			}
		});
	}

	private void initListView() {
		// 实例化列表控件
		listView = (MyListView) findViewById(R.id.listview);

		// 列表适配器
		listAdapter = new MyListAdapter();

		// 将列表适配器关联列表框
		listView.setAdapter(listAdapter);
	}

	public void onResume() {
		super.onResume();
		// 统计分析
		StatService.onResume(this);
		Utils.ClientRegister(this);

	}

	protected void onPause() {
		super.onPause();
		// 统计分析
		StatService.onPause(this);
	}

	/**
	 * Cached in the recycled view's tag so getView skips findViewById when a row is reused.
	 */
	public final class ViewHolder {
		public MarqueeTextView nameTextView1;
		public MarqueeTextView Memo;
	}

	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty list gives 0 rows, so getView is never called and the list shows nothing.
			if (favouriteStations.size() == 0) {
				return 0;
			}
			return favouriteStations.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the station, so getItem callers receive an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.sql_item, null);
				holder.nameTextView1 = (MarqueeTextView) convertView.findViewById(R.id.textView1);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			
			// Name and memo are joined with no separator, e.g. name "A" and memo "(B)" show as
			// "A(B)".
			holder.nameTextView1.setText(favouriteStations.get(position).getStationName().toString()
					+ favouriteStations.get(position).getStationMemo());

			// Set again on every bind so a recycled row's listener uses the position it now shows.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					intent = new Intent();
					

					// The memo extra drops the first and last characters, so "(B)" becomes "B"; a
					// memo shorter than two characters makes substring throw
					// StringIndexOutOfBoundsException.
					intent.putExtra("name", favouriteStations.get(position).getStationName()
							.toString());
					intent.putExtra("position", favouriteStations.get(position).getPoiPosition()
							.toString());
					// memo without its first and last character
					intent.putExtra("Memo", favouriteStations.get(position).getStationMemo().toString()
							.substring(1, favouriteStations.get(position).getStationMemo().length() - 1));
					intent.putExtra("id",favouriteStations.get(position).getStationID());
					// The caller must have started this screen with startActivityForResult and
					// must check for result code 2120 in onActivityResult to receive these extras.
					B03_FavoritesPoiActivity.this.setResult(2120, intent);
					finish();

				}
			});
			return convertView;
		}

	}
}
