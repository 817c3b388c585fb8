/*
 * Shows three tabs of saved favourites: route plans, route/station entries and news items. Each
 * tab is read from a local database table through RWDBtool into a list field, and one of three
 * adapters reads that field on every call. choseWhatButton records the open tab, and initListView
 * uses it to highlight the tab button, install a fresh adapter and send item clicks to the
 * matching detail screen. Row delete buttons remove an entry from both the table and the in-memory
 * list. The clear-all button is shown only on a non-empty route/station tab and empties that table
 * after a confirmation dialog. After a pause, onResume rereads the current tab's table so the list
 * matches the database.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.global.AbMenuItem;
import com.ab.util.AbViewUtil;
import com.baidu.mobstat.StatService;
import com.e2future.widget.MarqueeTextView;
import com.example.hisenses.adapter.ListPopAdapter;
import com.example.info.NewsInfo;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.RouteStationSQL;
import com.example.tools.ListViewForScrollView;
import com.example.tools.RWDBtool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 */
public class D04_FavoritesActivity extends AbActivity {

	private Context _Context;
	/**
	 * Selected tab: 1 is route plans, 2 is route/station entries, 3 is news. initListView, the row
	 * click listener and onResume all branch on it.
	 */
	private int choseWhatButton = 1;
	private Button curDel_btn;// 当前被选中的删除按钮
	private ArrayList<NewsInfo> newList;
	private ImageView leftMenu;
	private PopupWindow popupWindow;
	private RelativeLayout Menu;
	private TextView txt_home;
	private ImageView moreBtn;
	private Button planButton, routeStationButton, newsButton;
	private ListViewForScrollView listView;
	private TextView tv_Title;
	/**
	 * Set in onPause and cleared at the end of onResume, so the first resume after onCreate does
	 * not reread the database.
	 */
	private boolean isPause = false;
	private Intent intent;
	/**
	 * Displayed in reverse order, so list row p maps to index size - 1 - p wherever this list is
	 * read or changed.
	 */
	private ArrayList<RouteStationSQL> historyList;
	private PlanListAdapter planAdapter;
	private XianLuListAdapter xianluAdapter;
	private NewsAdapter newAdapter;
	private float upX, downX;
	Type listType1;
	private ArrayList<RoutePlanInfoSQL> routePlanList;
	private Button delete_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup is wrapped so any exception is logged rather than thrown out of onCreate.
		try {
			super.onCreate(savedInstanceState);
			_Context = this;
			setAbContentView(R.layout.activity_favorites);
			mAbTitleBar = getTitleBar();
			// initUI must run before initListView, because it finds the tab buttons and list view
			// and loads routePlanList, which initListView reads for the default plan tab.
			initUI();
			choseWhatButton = 1;
			initListView();
			
			mAbTitleBar.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		delete_all = (Button) findViewById(R.id.delete_all);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		// The plan list is loaded here so the first tab can be shown without a tab click.
		routePlanList = RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
		delete_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadExitsDialog();
			}
		});
		planButton = (Button) findViewById(R.id.xianlu);
		planButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clear-all applies only to route/station entries, so it is hidden on the plan and
				// news tabs.
				delete_all.setVisibility(View.GONE);
				routePlanList = RWDBtool.readDB_PoutePlanSQL(D04_FavoritesActivity.this, "FavouritePlan");
				choseWhatButton = 1;
				initListView();
			}
		});
		routeStationButton = (Button) findViewById(R.id.gongjiao);
		routeStationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloaded on each tab click. Clear-all appears only when at least one entry
				// exists; its dialog handler reads historyList, which is assigned only here and in
				// onResume.
				historyList = RWDBtool.readDB_RouteStationSQL(D04_FavoritesActivity.this, "FavouriteRouteStation1" ,"");
				choseWhatButton = 2;
				if (historyList.size() > 0) {
					delete_all.setVisibility(View.VISIBLE);
				} else {
					delete_all.setVisibility(View.GONE);
				}
				initListView();
			}
		});
		newsButton = (Button) findViewById(R.id.news);
		newsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete_all.setVisibility(View.GONE);
				newList = RWDBtool.readDB_FavouriteNewsList(D04_FavoritesActivity.this, "FavouriteNews");
				choseWhatButton = 3;
				initListView();
			}
		});
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		String title = getIntent().getStringExtra("title");
		tv_Title.setText(title);
		moreBtn = (ImageView) findViewById(R.id.moreBtn);
		leftMenu = (ImageView) findViewById(R.id.leftMenu);
		txt_home = (TextView) findViewById(R.id.txt_home);
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both home controls go to A00IndexPageActivity with FLAG_ACTIVITY_CLEAR_TOP,
				// which drops activities above an existing instance of it, and finish() closes
				// this screen.
				Intent intent = new Intent(D04_FavoritesActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		txt_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(D04_FavoritesActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The popup is rebuilt on each press with two entries, settings first and
					// about second, and is anchored under moreBtn.
					View popView = mInflater.inflate(R.layout.list_pop, null);
					ListView popListView = (ListView) popView.findViewById(R.id.pop_list);
					List<AbMenuItem> list = new ArrayList<AbMenuItem>();
					list.add(new AbMenuItem("设置"));
					list.add(new AbMenuItem("关于"));
					list.get(0).setIconId(R.drawable.set);
					list.get(1).setIconId(R.drawable.about);

					ListPopAdapter mListPopAdapter = new ListPopAdapter(D04_FavoritesActivity.this, list, R.layout.list_pop_item);
					popListView.setAdapter(mListPopAdapter);
					// 显示窗口
					showWindow(popView);
					popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Compares the id given by ListPopAdapter with 0. An id of 0 opens
							// D06_SettingActivity, any other id opens D07_InformationActivity, and
							// the popup is dismissed in both cases.
							if (id == 0) {
								Intent intent = new Intent();
								intent.setClass(D04_FavoritesActivity.this, D06_SettingActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							} else {
								Intent intent = new Intent();
								intent.setClass(D04_FavoritesActivity.this, D07_InformationActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							}
						}
					});
				} catch (Exception e) {
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	public void showWindow(View view) {
		showWindow(moreBtn, view, true);
	}

	public void showWindow(View parent, View view, boolean offsetMode) {
		// 测量View的长宽
		AbViewUtil.measureView(view);
		Menu = (RelativeLayout) findViewById(R.id.Menu);
		int popWidth = parent.getMeasuredWidth();
		// This is half the height difference between the Menu bar and the anchor. For example, a
		// Menu of 100 px and a button of 60 px give 20, so the popup drops 22 px below the button.
		int popMargin = (Menu.getMeasuredHeight() - parent.getMeasuredHeight()) / 2;

		if (view.getMeasuredWidth() > parent.getMeasuredWidth()) {
			popWidth = view.getMeasuredWidth();
		}
		// In offset mode the width is the larger of the anchor and content widths plus 10 px.
		// Otherwise the popup spans the parent width.
		if (offsetMode) {
			popupWindow = new PopupWindow(view, popWidth + 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		} else {
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		// Focusable and outside-touchable with a transparent background, so a tap outside the
		// popup closes it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		popupWindow.showAsDropDown(parent, 0, popMargin + 2);
	}

	private void initListView() {

		// All three tabs are reset first, so only the chosen one ends up highlighted.
		planButton.setBackgroundResource(android.R.color.transparent);
		routeStationButton.setBackgroundResource(android.R.color.transparent);
		newsButton.setBackgroundResource(android.R.color.transparent);

		switch (choseWhatButton) {
		case 1:
			// A new adapter is built on each call. Adapters read the list field on every call, so
			// later reassigning the field and calling notify is enough to refresh.
			planAdapter = new PlanListAdapter();
			listView.setAdapter(planAdapter);
			planAdapter.notifyDataSetChanged();
			planButton.setBackgroundResource(R.drawable.tab_selected_holo);
			break;
		case 2:
			routeStationButton.setBackgroundResource(R.drawable.tab_selected_holo);

			xianluAdapter = new XianLuListAdapter();
			listView.setAdapter(xianluAdapter);
			xianluAdapter.notifyDataSetChanged();
			break;
		case 3:
			newsButton.setBackgroundResource(R.drawable.tab_selected_holo);
			newAdapter = new NewsAdapter();
			listView.setAdapter(newAdapter);
			newAdapter.notifyDataSetChanged();

			break;
		}

		// The listener is replaced on each call and reads choseWhatButton when a row is tapped, so
		// it always follows the tab that is open.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (choseWhatButton) {
				case 1:
					intent = new Intent();
					intent.setClass(D04_FavoritesActivity.this, B040_RoutePlanDetailActivity.class);
					intent.putExtra("plan", routePlanList.get(position).getPlanMemo());
					// The default target is B040 with planMemo. If isTransitFavourite accepts the
					// entry, favouritePlanIntent replaces the whole intent, including the "plan"
					// extra set above.
					if (DaoChengActivity.isTransitFavourite(routePlanList.get(position))) {
						intent = DaoChengActivity.favouritePlanIntent(D04_FavoritesActivity.this, routePlanList.get(position));
					}
					startActivity(intent);
					break;
				case 2:
					intent = new Intent();
					// 列表按倒序显示
					String name = historyList.get(historyList.size() - 1 - position).getName();
					int routeID = historyList.get(historyList.size() - 1 - position).getRouteID();
					// A route id of -1 opens StationInfoActivity for the station alone. Any other
					// value opens the route's station list with both ids passed as strings.
					if (routeID != -1) {
						intent.setClass(D04_FavoritesActivity.this, A02_StationList1Activity.class);
						intent.putExtra("RouteID", String.valueOf(historyList.get(historyList.size() - 1 - position).getRouteID()));
						intent.putExtra("StationID", historyList.get(historyList.size() - 1 - position).getStationID().toString());
						// SegmentName is the name without its first two characters and is set only
						// when the name is longer than two. For example, a 5-character name gives
						// its last 3.
						if (!"".equals(name) && name.length() > 2) {
							String segmentName = name.substring(2);
							intent.putExtra("SegmentName", segmentName);
						}
					} else {
						intent.setClass(D04_FavoritesActivity.this, StationInfoActivity.class);
						intent.putExtra("DianZhanXuFanHui", true);
						intent.putExtra("StationID", historyList.get(historyList.size() - 1 - position).getStationID().toString());
					}

					startActivity(intent);
					break;

				case 3:
					intent = new Intent();
					// Serialises the whole favourite news list to JSON using a TypeToken for
					// List<NewsInfo>. The receiving screen gets every item plus the tapped index
					// as "num".
					Gson gson = new Gson();
					listType1 = new TypeToken<List<NewsInfo>>() {
					}.getType();
					String newsJson = gson.toJson(newList, listType1);
					intent.putExtra("value", newsJson);
					intent.putExtra("type", "f");
					intent.putExtra("num", position);
					intent.putExtra("isfav", "true");
					intent.setClass(D04_FavoritesActivity.this, D031_SlidingNewsActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
	}

	/**
	 * 删除数据库全部数据的对话框
	 */

	private void loadExitsDialog() {
		// Confirmation before clearing. Both buttons share the same listener.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("提示");
		// 设置对话框消息
		isExit.setMessage("是否清空所有历史纪录");
		// 添加选择按钮并注册监听
		isExit.setButton("是", listener);
		isExit.setButton2("取消", listener);
		// 显示对话框
		isExit.show();

	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "是"按钮清空收藏的线路站点
			{
				// historyList is set whenever this dialog can open, because clear-all is visible
				// only after the route/station tab has loaded it. Each entry is deleted by name,
				// route id and station id before the list is cleared. Execution then falls into
				// the BUTTON2 case, which only breaks.
				if (historyList.size() > 0) {
					for (int i = 0; i < historyList.size(); i++) {
						RWDBtool.del_repeat(D04_FavoritesActivity.this , "FavouriteRouteStation1", historyList.get(i).getName(), historyList.get(i).getRouteID(), historyList.get(i).getStationID());
					}
					historyList.clear();
				}
				xianluAdapter.notifyDataSetChanged();
				delete_all.setVisibility(View.GONE);
			}
			case AlertDialog.BUTTON2:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 资讯列表适配器
	 *
	 */
	class NewsAdapter extends BaseAdapter {
		/**
		 * getItem returns the position rather than the NewsInfo. Clicks index newList directly.
		 */
		public int getCount() {
			return newList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			NewsHolder holder;
			if (convertView == null) {
				holder = new NewsHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_push2, null);
				holder.TitleText = (MarqueeTextView) convertView.findViewById(R.id.tv_title);
				holder.ContentText = (TextView) convertView.findViewById(R.id.textView2);
				holder.TimeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_New = (ImageView) convertView.findViewById(R.id.iv_new);
				holder.btnDel2 = (ImageButton) convertView.findViewById(R.id.delete);

				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}
			if (newList != null) {
				if (newList.size() == 0) {
				} else {
					holder.iv_New.setVisibility(View.GONE);
					holder.TitleText.setText(newList.get(position).getTitle());
					holder.ContentText.setText(newList.get(position).getContent().toString());
					// Takes the first ten characters of the release time and removes the dashes,
					// leaving eight yyyyMMdd digits. A leading zero of month and day is dropped:
					// month "03" becomes "3", and day "10" stays "10" because only the tens digit
					// is tested. The release time must be at least ten characters long.
					String Time = newList.get(position).getRealeaseTime().toString().substring(0, 10).replace("-", "");

					holder.TimeText.setText(Time.substring(0, 4) + "年" + Time.substring(4, 5).replace("0", "") + Time.substring(5, 6) + "月" + Time.substring(6, 7).replace("0", "") + Time.substring(7, 8) + "日" + "  通告");
				}
			}

			// The listener is reset on every getView with this row's position, so a recycled view
			// deletes the entry it now shows.
			holder.btnDel2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn != null)
						curDel_btn.setVisibility(View.INVISIBLE);
					// The entry is deleted from FavouriteNews by its ID string, then removed from
					// the list at the same position and refreshed, so later rows shift up.
					RWDBtool.del_repeat(D04_FavoritesActivity.this, "FavouriteNews", String.valueOf(newList.get(position).getID()));
					newList.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's views in its tag so findViewById runs only when a row is inflated.
	 */
	public final class NewsHolder {
		public ImageView iv_New;
		public MarqueeTextView TitleText;
		public TextView ContentText;
		public TextView TimeText;
		public Button btnDel;
		public ImageButton btnDel2;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// True only when resuming after onPause. The current tab's table is reread into the field,
		// and notify makes the adapter read the new list.
		if (isPause == true) {
			if (choseWhatButton == 1) {
				routePlanList = RWDBtool.readDB_PoutePlanSQL(D04_FavoritesActivity.this, "FavouritePlan");
				planAdapter.notifyDataSetChanged();
			} else if (choseWhatButton == 2) {
				historyList = RWDBtool.readDB_RouteStationSQL(D04_FavoritesActivity.this, "FavouriteRouteStation1" ,"");
				xianluAdapter.notifyDataSetChanged();

			} else {
				newList = RWDBtool.readDB_FavouriteNewsList(D04_FavoritesActivity.this, "FavouriteNews");
				newAdapter.notifyDataSetChanged();
			}
		}
		isPause = false;
	}

	@Override
	protected void onPause() {
		// Marks the pause so the next onResume knows to reload.
		isPause = true;
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// On each press, hides the recorded delete button if one exists, then lets the
			// superclass handle the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (curDel_btn != null)
					curDel_btn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 路线规划列表适配器
	 *
	 */
	class PlanListAdapter extends BaseAdapter {
		public int getCount() {
			return routePlanList.size();
		}

		public Object getItem(int position) {
			return routePlanList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.sql_item, null);
				holder.nameTextView1 = (MarqueeTextView) convertView.findViewById(R.id.textView1);
				holder.btnDel = (ImageButton) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row label is the plan's start and end joined as "start->end".
			holder.nameTextView1.setText(routePlanList.get(position).getStart() + "->" + routePlanList.get(position).getEnd());

			holder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn != null)
						curDel_btn.setVisibility(View.INVISIBLE);
					// Plans are deleted by planMemo, the same value passed to the detail screen on
					// click.
					RWDBtool.del_repeat(D04_FavoritesActivity.this, "FavouritePlan", routePlanList.get(position).getPlanMemo());
					routePlanList.remove(position);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	/**
	 * Shared by two adapters. Plan rows use nameTextView1 and btnDel; route/station rows use tvNo,
	 * tvDesc, tvStation and btnDel2.
	 */
	public final class ViewHolder {
		public TextView tvNo;
		public MarqueeTextView tvDesc, tvStation;
		public ImageButton btnDel2;
		public MarqueeTextView nameTextView1;
		public ImageButton btnDel;
	}

	/**
	 * 收藏的线路站点列表适配器（倒序显示）
	 *
	 */
	class XianLuListAdapter extends BaseAdapter {
		public int getCount() {
			return historyList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item8, null);
				holder.tvDesc = (MarqueeTextView) convertView.findViewById(R.id.tvDesc);
				holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
				holder.tvStation = (MarqueeTextView) convertView.findViewById(R.id.tvStation);
				holder.btnDel2 = (ImageButton) convertView.findViewById(R.id.delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row reads reversed index size - 1 - position. tvNo joins route name, entry name
			// and station name with spaces, and all three must be non-null because toString is
			// called on them.
			holder.tvNo.setText(historyList.get(historyList.size() - 1 - position).getRouteName().toString() + " " + historyList.get(historyList.size() - 1 - position).getName().toString() + " " + historyList.get(historyList.size() - 1 - position).getStationName().toString());
			holder.tvDesc.setText(historyList.get(historyList.size() - 1 - position).getName().toString());
			holder.tvStation.setText(" " + historyList.get(historyList.size() - 1 - position).getStationName().toString());

			holder.btnDel2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn != null)
						curDel_btn.setVisibility(View.INVISIBLE);
					// Deletes by the same three keys as clear-all, then removes the same reversed
					// index. For example, with 3 entries, row 0 removes index 2.
					RWDBtool.del_repeat(D04_FavoritesActivity.this, "FavouriteRouteStation1", historyList.get(historyList.size() - 1 - position).getName(), historyList.get(historyList.size() - 1 - position).getRouteID(), historyList.get(historyList.size() - 1 - position).getStationID());
					historyList.remove(historyList.size() - 1 - position);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

}
