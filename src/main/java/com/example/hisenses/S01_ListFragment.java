/*
 * Shows either saved favourites (type 0) or search history (type 1, split by category "r", "s" or
 * "t") as a list, taking each list from the application object. onCreateView reads the arguments,
 * inflates the layout and calls initUI, which sets isCreate, picks the list and wires the adapter
 * and click handlers; onResume and setUserVisibleHint reload the list only after that has
 * happened. Tapping a row opens a route, station or map screen. The per-row delete button and the
 * clear-all dialog remove records through RWDBtool and from the same list object the adapter
 * reads, then refresh the adapter. Any other type shows an empty list.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.e2future.widget.MarqueeTextView;
import com.example.info.RouteStationSQL;
import com.example.tools.ListViewForScrollView;
import com.example.tools.RWDBtool;
import com.hisense.gybus.R;

import java.util.ArrayList;

/*
 * 收藏夹历史搜索公用类
 */
public class S01_ListFragment extends Fragment {
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	private ListViewForScrollView MylistView;
	private String category;
	/**
	 * 0 selects favourites and 1 selects history; category only matters for history rows, where
	 * "r", "s" and "t" choose the key used to display, open and delete a row.
	 */
	private int type;
	private MyListAdapter listAdapter;
	/**
	 * Backing data for MyListAdapter; it is reassigned on every reload, so the adapter always
	 * reads whichever list the app getter last returned.
	 */
	private ArrayList<RouteStationSQL> list;
	private float downX;
	private float upX;
	private ImageButton curDel_btn;
	private M00_BMapApiDemoApp app;
	/**
	 * Set by initUI; lets onResume and setUserVisibleHint skip reloading until listAdapter and
	 * delete_all exist, since the visibility hint can arrive before onCreateView.
	 */
	private boolean isCreate = false;
	private Button delete_all;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = this.getActivity();
		mInflater = inflater;
		// getArguments must supply the bundle; a missing "type" reads as 0 (favourites), and a
		// missing "category" is null, which matches no history branch.
		Bundle bundle = getArguments();
		category=bundle.getString("category");
		type=bundle.getInt("type");
		app = (M00_BMapApiDemoApp) mActivity.getApplicationContext();
		View view = inflater.inflate(R.layout.activity_list, null);
		MylistView = (ListViewForScrollView) view
				.findViewById(R.id.myListView1);
		delete_all = (Button) view.findViewById(R.id.delete_all);
		initUI();
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads the list when the page becomes visible but, unlike onResume, leaves the
		// clear-all button's visibility unchanged.
		if(isVisibleToUser&&isCreate){

			if (type == 0) {
				list = app.getFavoriteList();
			} else if (type == 1) {
				list = app.getHistoryList();
			} else {
				list = new ArrayList<RouteStationSQL>();
			}
			listAdapter.notifyDataSetChanged();
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCreate) {
			if (type == 0) {
				list = app.getFavoriteList();
			} else if (type == 1) {
				list = app.getHistoryList();
			} else {
				list = new ArrayList<RouteStationSQL>();
			}
			// Unlike initUI, this shows the clear-all button for any non-empty list, favourites
			// included.
			if(list!=null && list.size()>0){
				delete_all.setVisibility(View.VISIBLE);
			}else{
				delete_all.setVisibility(View.GONE);
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	private void initUI() {
		isCreate = true;
		if (type == 0) {
			list = app.getFavoriteList();
			// On first build the clear-all button is hidden for favourites whatever their count.
			delete_all.setVisibility(View.GONE);
		} else if (type == 1) {
			list = app.getHistoryList();
			if(list!=null && list.size()>0){
				delete_all.setVisibility(View.VISIBLE);
			}else{
				delete_all.setVisibility(View.GONE);
			}
			
		} else {
			list = new ArrayList<RouteStationSQL>();
		}
		listAdapter = new MyListAdapter();
		MylistView.setAdapter(listAdapter);
		//清除所有历史记录
		delete_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				loadExitsDialog();
			}
		});
		MylistView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (type == 0) {
							// routeID of -1 marks a station-only favourite, opened in
							// StationInfoActivity; any other value opens the route's station list
							// with the station preselected.
							System.out.println("得到的position是"+position);
							String name = list.get(position).getName();
							int routeID = list.get(position).getRouteID();
							String stationID = list.get(position).getStationID();
							String memo=list.get(position).getStationMemo();
							Intent intent = new Intent();
							if (routeID != -1) {

								intent.setClass(mActivity,
										A02_StationList1Activity.class);
								intent.putExtra("RouteID",
										String.valueOf(routeID));
								intent.putExtra("StationID", stationID);
								// Passes the name minus its first two characters, so a 5-character
								// name sends its last 3; names of length 2 or less send no
								// SegmentName.
								if (!"".equals(name) && name.length() > 2) {
									String segmentName = name.substring(2);
									intent.putExtra("SegmentName", segmentName);
								}
								mActivity.startActivity(intent);
							} else {
								intent.setClass(mActivity,
										StationInfoActivity.class);
								intent.putExtra("DianZhanXuFanHui", true);
								intent.putExtra("StationID", stationID);
								intent.putExtra("Memo", memo);
								mActivity.startActivity(intent);
							}
						} else if (type == 1) {
							// History rows open by their category key: route ID for "r", station
							// ID plus name and memo for "s", vehicle name on the map for "t".
							if ("r".equals(category)) {
								System.out.println("得到的position是"+position);
								int routeID=list.get(position).getRouteID();
								Intent intent1=new Intent();
								intent1.setClass(mActivity, A02_StationList1Activity.class);
								intent1.putExtra("RouteID", String.valueOf(routeID));
								mActivity.startActivity(intent1);
							} else if ("s".equals(category)) {
								System.out.println("得到的position是"+position);
								String stationID=list.get(position).getStationID();
								String StationName=list.get(position).getStationName();
								String memo=list.get(position).getStationMemo();
								Intent intent2=new Intent();
								intent2.setClass(mActivity, StationInfoActivity.class);
								intent2.putExtra("StationID", stationID);
								intent2.putExtra("StationName", StationName);
								intent2.putExtra("DianZhanXuFanHui", true);
								intent2.putExtra("Memo",memo);
								mActivity.startActivity(intent2);
							} else if ("t".equals(category)) {
								System.out.println("得到的position是"+position);
								String busname=list.get(position).getTruckName();
								Intent intent3=new Intent();
								intent3.setClass(mActivity, A06_BaiduMapActivity.class);
								intent3.putExtra("BusName",  busname);
								mActivity.startActivity(intent3);
							}
						}
					}
				});
	}
	/**
	 * Both buttons report to the shared listener, which tells them apart by BUTTON_POSITIVE and
	 * BUTTON_NEGATIVE.
	 */
	private void loadExitsDialog() {
		AlertDialog isExit = new AlertDialog.Builder(getActivity())
				.create();
		isExit.setTitle("提示");
		isExit.setMessage("是否清空所有历史纪录");
		isExit.setButton("是", listener);
		isExit.setButton2("取消", listener);
		isExit.show();
	}
	/*
	 * 对话框监听
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		// Only the positive button deletes; the negative button and any other value do nothing.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:/* 确定按钮事件 */
				if (type == 0) {// 删除所有公交收藏记录
					// Deletes each favourite record by its row id, then empties the list object
					// itself, which is the one the app getter returned.
					for (int i = 0; i < list.size(); i++) {
						RWDBtool.del(mActivity,
								"FavouriteRouteStation1",
								String.valueOf(list.get(i).getId()));
					}
					list.clear();
				}else if ( type == 1) {// 删除所有历史记录 重复记录

					// Deletes history by category key; with a category other than "r", "s" or "t"
					// no record is deleted, but the list is still cleared.
					for (int i = 0; i < list.size(); i++) {
						if ("r".equals(category)) {
							System.out.println("删除的线路!!!!!!!!!!!!!!");
							RWDBtool.del_repeatHistory(mActivity,
									"historySearch",
									"r",String.valueOf(list.get(i).getRouteID()));
						} else if ("s".equals(category)) {
							System.out.println("删除的站点!!!!!!!!!!!!!!");
							RWDBtool.del_repeatHistory(mActivity,
									"historySearch",
									"s",list.get(i).getStationID());
						} else if ("t".equals(category)) {
							System.out.println("删除的不知道!!!!!!!!!!!!!!");
							RWDBtool.del_repeatHistory(mActivity,
									"historySearch",
									"t",list.get(i).getTruckName());
						}
					}
					list.clear();					
				}
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				// Hidden after any confirmed clear, since the list is now empty.
				delete_all.setVisibility(View.GONE);					
				break;
				
			case AlertDialog.BUTTON_NEGATIVE:/* 取消按钮事件 */
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Reads the fragment's list field directly, so list must be non-null whenever the adapter is
	 * queried.
	 */
	class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The list must be non-null whenever the adapter is queried.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; callers look rows up in list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				
					convertView = mInflater.inflate(R.layout.item, null);
					holder.tvDesc = (MarqueeTextView) convertView
							.findViewById(R.id.tvDesc);
					holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
					holder.tvStation = (MarqueeTextView) convertView
							.findViewById(R.id.tvStation);
					holder.btnDel = (ImageButton) convertView
							.findViewById(R.id.delete);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == 0) {
				System.out.println("进0了");
				// Favourite text joins route name, name and station name with spaces, e.g. "12 AB
				// Central" for route "12", name "AB" and station "Central".
				holder.tvNo.setText(list.get(position).getRouteName()
						.toString()
						+ " "
						+ list.get(position).getName().toString()
						+ " "
						+ list.get(position).getStationName().toString());
				holder.tvStation.setText(list.get(position).getStationName()
						.toString());
			} else if (type == 1) {
				if ("r".equals(category)) {
					holder.tvNo.setText(list.get(position).getRouteName()
							.toString());
				} else if ("s".equals(category)) {
					holder.tvNo.setText(list.get(position).getStationName()
							.toString());
				} else if ("t".equals(category)) {
					holder.tvNo.setText(list.get(position).getTruckName());
				}
				// History rows hide the description line; favourite rows keep it.
				holder.tvDesc.setVisibility(View.GONE);
			}
			holder.btnDel.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind and captures this bind's position, so it
			// always deletes the row currently shown.
			holder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn != null) {
						curDel_btn.setVisibility(View.INVISIBLE);
					}
					if (type == 0) {
						RWDBtool.del(S01_ListFragment.this.mActivity,
								"FavouriteRouteStation1",
								String.valueOf(list.get(position).getId()));
					}else if("r".equals(category)){
						RWDBtool.del_repeatHistory(mActivity,
								"historySearch",
								"r",String.valueOf(list.get(position).getRouteID()));
					}else if("s".equals(category)){
						RWDBtool.del_repeatHistory(mActivity,
								"historySearch",
								"s",list.get(position).getStationID());
					}else if("t".equals(category)){
						RWDBtool.del_repeatHistory(mActivity,
								"historySearch",
								"t",list.get(position).getTruckName());
					}
					// Removing by position shifts later rows down; notifyDataSetChanged rebinds
					// them, so after deleting row 1 of 3 the old row 2 binds at position 1.
					list.remove(position);
					notifyDataSetChanged();
					if(list.size()==0){
						delete_all.setVisibility(View.GONE);
					}
				}
			});

			return convertView;
		}// getView

	}

	/**
	 * Cached references to one row's child views, stored as the row view's tag.
	 */
	public final class ViewHolder {
		public TextView tvNo;
		public MarqueeTextView tvDesc;
		public MarqueeTextView tvStation;
		public ImageButton btnDel;// 删除
	}
}
