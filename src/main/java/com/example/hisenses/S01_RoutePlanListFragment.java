/*
 * Shows one of two lists in a list view, chosen by the "type" argument: saved route plans (0) or
 * route history (1). The rows come from the static lists on B01_RouteActivity, which are re-read
 * on resume, when the page becomes visible, and when row 0 is drawn. A horizontal swipe on a row
 * reveals its delete button, which removes the entry from the database through RWDBtool and from
 * the shared list; the clear-all dialog does the same for every row. Tapping a plan opens the
 * detail activity, while tapping a history entry hands it to the activity's handler.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import com.e2future.widget.MarqueeTextView;
import com.example.info.HistoryDirection;
import com.example.info.RoutePlanInfoSQL;
import com.example.tools.ListViewForScrollView;
import com.example.tools.RWDBtool;
import com.hisense.gybus.R;

import java.util.ArrayList;

public class S01_RoutePlanListFragment extends Fragment {
	private Activity mActivity = null;
	/**
	 * The delete button currently revealed by a swipe; a new press or a delete hides it, so at
	 * most one shows at a time.
	 */
	private ImageButton curDel_btn;
	private Button delete_all;
	private String category;
	private M00_BMapApiDemoApp app;
	private LayoutInflater mInflater = null;
	private ListViewForScrollView MylistView;
	/**
	 * X of the last press and of the latest move, shared by every row; their difference decides
	 * whether a gesture is a swipe.
	 */
	private float downX, upX;
	/**
	 * Set in initUI, so onResume and setUserVisibleHint skip touching delete_all and listAdapter
	 * when they run before the view exists.
	 */
	private boolean isCreate = false;
	private int type;// 0为路线规划,1为路线历史记录
	private ArrayList<RoutePlanInfoSQL> routePlanList;
	private ArrayList<HistoryDirection> historyList;
	private MyListAdapter listAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mInflater = inflater;
		// The fragment needs arguments holding "type"; any value other than 0 or 1 makes getCount
		// return 0, so the list is empty.
		type = getArguments().getInt("type");
		View view = inflater.inflate(R.layout.activity_list, null);
		delete_all = (Button) view.findViewById(R.id.delete_all);
		MylistView = (ListViewForScrollView) view
				.findViewById(R.id.myListView1);
		// These fields point at the same list objects as the activity's statics, so removing rows
		// here also changes the activity's lists.
		routePlanList = B01_RouteActivity.routePlanList;
		historyList = B01_RouteActivity.historyList;
		initUI();
		// Assigned after initUI, but it is only read inside the item click handler, which cannot
		// run before this line.
		app = (M00_BMapApiDemoApp) mActivity.getApplicationContext();

		((B01_RouteActivity) mActivity)
				.registerMyTouchListener(mTouchListener);

		return view;
	}

	private void initUI() {
		
		// This first setting does not depend on contents; onResume then shows the button only when
		// the chosen list is non-empty.
		if (type == 0) {
			delete_all.setVisibility(View.GONE);
		} else if (type == 1) {
			delete_all.setVisibility(View.VISIBLE);
		}
		isCreate = true;
		listAdapter = new MyListAdapter();
		MylistView.setAdapter(listAdapter);
		delete_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showClearAllDialog();
			}
		});

		MylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				if (type == 0) {
					intent.setClass(mActivity, B040_RoutePlanDetailActivity.class);
					// The detail screen receives the plan's memo under the "plan" extra.
					intent.putExtra("plan", routePlanList.get(position).getPlanMemo());
					mActivity.startActivity(intent);
				} else if (type == 1) {
					HistoryDirection history = historyList.get(position);
					// The chosen history is stored on the application before Get_History is sent,
					// so whoever handles the message can read it from there.
					app.setHistory(history);
					((B01_RouteActivity) mActivity).handler.sendEmptyMessage(B01_RouteActivity.Get_History);

				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCreate) {
			// The activity may have put new list objects in its static fields, so they are read
			// again before redrawing.
			routePlanList = B01_RouteActivity.routePlanList;
			historyList = B01_RouteActivity.historyList;
			if (type == 1) {
				if (historyList != null && historyList.size() > 0) {
					delete_all.setVisibility(View.VISIBLE);
				} else {
					delete_all.setVisibility(View.GONE);
				}

			} else if (type == 0) {
				if (routePlanList != null && routePlanList.size() > 0) {
					delete_all.setVisibility(View.VISIBLE);
				} else {
					delete_all.setVisibility(View.GONE);
				}
			}
			listAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isCreate) {
			// Refreshes the rows when the page becomes visible, but leaves delete_all as it is.
			routePlanList = B01_RouteActivity.routePlanList;
			historyList = B01_RouteActivity.historyList;
			listAdapter.notifyDataSetChanged();
		}
	}

	private B01_RouteActivity.MyTouchListener mTouchListener = new B01_RouteActivity.MyTouchListener() {

		@Override
		public void onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
		}
	};

	class MyListAdapter extends BaseAdapter {

		public int getCount() {
			// Throws if the list for the chosen type is null.
			return type == 0 ? routePlanList.size()
					: type == 1 ? historyList.size() : 0;
		}

		public Object getItem(int position) {
			// Returns the position rather than the entry, and so does getItemId.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (position == 0) {
				// Re-reading the lists here lets a redraw that starts from the top pick up list
				// objects the activity has replaced.
				routePlanList = B01_RouteActivity.routePlanList;
				historyList = B01_RouteActivity.historyList;
			}
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sql_item, null);
				viewHolder.btnDel = (ImageButton) convertView
						.findViewById(R.id.delete);
				// Both branches use textView1 for the name; Memo is looked up only for history and
				// is never given text here.
				if (type == 0) {
					viewHolder.nameTextView1 = (MarqueeTextView) convertView
							.findViewById(R.id.textView1);
				} else {
					viewHolder.nameTextView1 = (MarqueeTextView) convertView
							.findViewById(R.id.textView1);
					viewHolder.Memo = (MarqueeTextView) convertView
							.findViewById(R.id.textView2);
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (type == 0) {
				RoutePlanInfoSQL item = routePlanList.get(position);
				viewHolder.nameTextView1.setText(item.getStart() + "->"
						+ item.getEnd());
			} else if (type == 1) {
				HistoryDirection item = historyList.get(position);
				viewHolder.nameTextView1.setText(item.getBPoiName() + "->"
						+ item.getEPoiName());
			}
			// A new listener is set on each bind, so a recycled row always deletes the position it
			// is currently showing.
			viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (curDel_btn != null)
						curDel_btn.setVisibility(View.INVISIBLE);

					// Deletes from the database first, then from the list; removing position 2 of
					// 5 leaves 4 rows, and the old row 3 is drawn as row 2.
					if (type == 0) {
						RWDBtool.del_repeat(mActivity, "FavouritePlan",
								routePlanList.get(position).getPlanMemo());
						routePlanList.remove(position);
					} else {
						RWDBtool.del_planHistory(
								mActivity,
								"HistoryDC",
								historyList.get(position).getBPoiPosition(),
								historyList.get(position).getEPoiPosition());
						historyList.remove(position);
					}
					notifyDataSetChanged();
				}
			});
			// This listener consumes DOWN, so the list never sees a complete tap. UP replays it as
			// an item click through performItemClick, unless the move revealed this row's delete
			// button.
			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setPressed(true);
						// Records the start of the gesture and hides any button revealed earlier.
						downX = event.getX();

						if (curDel_btn != null)
							curDel_btn.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_UP:
						v.setPressed(false);
						// Replays the tap unless this row's delete button is the one currently
						// showing, so a tap after a swipe only leaves the button open.
						if (curDel_btn != v.findViewById(R.id.delete) || curDel_btn.getVisibility() != View.VISIBLE)
							MylistView.performItemClick(v, position,
									MylistView.getItemIdAtPosition(position));
						return false;
					case MotionEvent.ACTION_MOVE:
						
						upX = event.getX();
						ImageButton del_btn = (ImageButton) v
								.findViewById(R.id.delete);

						// a horizontal swipe reveals the row's delete button
						if (del_btn != null && Math.abs(upX - downX) > 20.0F) {

							// Example: a press at x=100 and a move to x=125 give 25, which is more
							// than 20, so the button shows; a move to 110 gives 10, which does
							// not.
							curDel_btn = del_btn;
							curDel_btn.setVisibility(View.VISIBLE);
							return true;
						}
						break;
					}
					// Returning true for DOWN and for small moves keeps the gesture here, which is
					// what makes the UP replay necessary.
					return true;

				}
			});
			return convertView;
		}
	}

	public final class ViewHolder {

		public MarqueeTextView nameTextView1;

		public ImageButton btnDel;

		public MarqueeTextView Memo;

	}

	private void showClearAllDialog() {
		// setButton and setButton2 bind the labels to BUTTON1 and BUTTON2, the values the shared
		// listener switches on.
		AlertDialog clearAllDialog = new AlertDialog.Builder(getActivity()).create();
		clearAllDialog.setTitle("提示");
		clearAllDialog.setMessage("是否清空所有历史纪录");
		clearAllDialog.setButton("是", listener);
		clearAllDialog.setButton2("取消", listener);
		clearAllDialog.show();
	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// BUTTON1 is the "是" button and BUTTON2 is "取消", as set in showClearAllDialog.
			case AlertDialog.BUTTON1:
				if (type == 0) {
					if (routePlanList != null && routePlanList.size() > 0) {
						// Each entry is deleted from the database one by one, and the list is then
						// cleared in one step; a null or empty list skips all of this.
						for (int i = 0; i < routePlanList.size(); i++) {
							RWDBtool.del_repeat(mActivity, "FavouritePlan",
									routePlanList.get(i).getPlanMemo());
						}
						routePlanList.clear();
					}

				} else if (type == 1) {
					if (historyList != null && historyList.size() > 0) {
						for (int i = 0; i < historyList.size(); i++) {
							RWDBtool.del_planHistory(
									mActivity,
									"HistoryDC",
									historyList.get(i).getBPoiPosition(),
									historyList.get(i).getEPoiPosition());
						}
						historyList.clear();
					}

				}
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				// Hidden whichever type is shown, since nothing is left to clear.
				delete_all.setVisibility(View.GONE);
				break;
			case AlertDialog.BUTTON2:
				break;
			}
		}

	};
}
