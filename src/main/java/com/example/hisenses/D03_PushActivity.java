/*
 * Shows a list of news items: either a paged general feed or, when the launching Intent carries a
 * route or station ID, one notice list for that route or station. onCreate reads the extras,
 * builds views in initUI and then wires the list in initListView; that order matters because
 * initListView uses views initUI looks up. Two queued tasks fill the list: item1 reloads page 1
 * and replaces the rows, and item2 moves to the next page and appends. Each task's get() parses
 * JSON into the shared field newList, and its update() copies that into info, the list behind the
 * adapter. The handler toggles the no-data label, and tapping a row marks it read before opening a
 * detail screen.
 */
package com.example.hisenses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.global.AbMenuItem;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.util.AbViewUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.mobstat.StatService;
import com.e2future.widget.MarqueeTextView;
import com.example.hisenses.adapter.ListPopAdapter;
import com.example.hisenses.adapter.NewsListAdapter;
import com.example.info.NewsInfo;
import com.example.service.NewsService;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class D03_PushActivity extends AbActivity
{
	private Context _Context;
	@SuppressWarnings("unused")
	private String _OpenType, _RouteID, _StationID, _Title;
	private RelativeLayout Menu, Menu2;
	@SuppressWarnings("unused")
	private Button about;
	private ImageButton back;
	private MarqueeTextView tvname;

	private AbPullListView mAbPullListView = null;

	private int currentPage = 1;

	private AbTaskQueue mAbTaskQueue = null;
	private NewsListAdapter myListViewAdapter = null;

	private TextView tv_Title;

	private ImageView moreBtn, leftMenu;

	private TextView txt_home;

	private List<NewsInfo> newList = null;
	private String jstr = "";
	private PopupWindow popupWindow;
	Intent intent;
	List<NewsInfo> info;
	private TextView no_data;
	private ImageButton back_btnHome;

	/**
	 * get() sends what 1 when the response is null, empty or "[]", and what 2 when it parsed a
	 * list, so the no-data label changes here rather than inside get().
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				no_data.setVisibility(View.VISIBLE);
				break;
			case 2:
				no_data.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each missing extra becomes "", so the later checks against "" and "-1" need no null tests.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this._Context = this;

		intent = getIntent();
		this._OpenType = intent.getStringExtra("OpenType");
		if (this._OpenType == null)
		{
			this._OpenType = "";
		}
		this._RouteID = intent.getStringExtra("RouteID");
		if (this._RouteID == null)
		{
			this._RouteID = "";
		}
		this._StationID = intent.getStringExtra("StationID");
		if (this._StationID == null)
		{
			this._StationID = "";
		}
		this._Title = intent.getStringExtra("Title");
		if (this._Title == null)
		{
			this._Title = "";
		}
		setAbContentView(R.layout.activity_push);
		mAbTitleBar = this.getTitleBar();
		initUI();
		initListView();
		// Opening this screen resets "hasNew" in the "News" preferences to false; commit() writes
		// it synchronously.
		SharedPreferences sp = this.getSharedPreferences("News", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("hasNew", false);
		ed.commit();
		mAbTitleBar.setVisibility(View.GONE);

	}

	protected void initListView()
	{

		info = new ArrayList<NewsInfo>();
		// info is the adapter's backing list, and every task update mutates it in place, so the
		// same instance must be kept.
		myListViewAdapter = new NewsListAdapter(this, info, R.layout.item_push, new String[] {},
				new int[] {});

		mAbPullListView.setAdapter(myListViewAdapter);

		Menu = (RelativeLayout) findViewById(R.id.Menu);
		// General mode means RouteID is "" or "-1" and StationID is "": RouteID "-1" with
		// StationID "" shows Menu2, while RouteID "5" shows Menu with _Title or the default
		// heading.
		if (("".equals(_RouteID) || "-1".equals(_RouteID)) && "".equals(_StationID))
		{
			Menu2.setVisibility(View.VISIBLE);
			Menu.setVisibility(View.GONE);
		} else
		{
			Menu2.setVisibility(View.GONE);
			Menu.setVisibility(View.VISIBLE);
			if ("".equals(_Title))
			{
				tvname.setText("资讯消息");
			} else
			{
				tvname.setText(_Title);
			}
		}
		back = (ImageButton) findViewById(R.id.back_btn);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
		back_btnHome.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(D03_PushActivity.this, A00IndexPageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row is looked up by id, while the index passed on uses position.
				NewsInfo item = info.get((int) id);
				String ID = item.getID();
				// The read flag is stored through NewsService and also set on the in-memory item,
				// so the row redraws as read without a refetch.
				new NewsService().setRead(_Context, ID);
				info.get((int) id).setRead(true);
				myListViewAdapter.notifyDataSetChanged();
				// The whole current list is stored on the application object before the detail
				// screen starts.
				M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplicationContext();
				app.setNewsList(info);
				intent = new Intent();
				intent.setClass(D03_PushActivity.this, D031_SlidingNewsActivity.class);
				// Position 0 maps to 0 and any other position to one less, so a tap at position 3
				// passes num 2.
				intent.putExtra("num", position == 0 ? 0 : position - 1);
				intent.putExtra("type", "f");
				startActivity(intent);
			}
		});

		// The dialog stays up until item1's update() removes it.
		showProgressDialog();
		AbTaskItem item1 = new AbTaskItem();
		item1.listener = new AbTaskListener()
		{

			@Override
			public void update()
			{
				// Runs after get(). The list is cleared first, so an empty fetch leaves it empty;
				// after a failed fetch newList is null and the rows shown stay. newList is then
				// cleared so its items are not added again.
				removeProgressDialog();
				// 刷新UI
				if (newList != null)
				{
					info.clear();
				}
				if (newList != null && newList.size() > 0)
				{
					info.addAll(newList);
					newList.clear();
				}
				myListViewAdapter.notifyDataSetChanged();
				// 更新完后调用该方法结束刷新
				mAbPullListView.stopRefresh();
			}

			@Override
			public void get()
			{
				try
				{
					// Every fetch waits one second first.
					Thread.sleep(1000);
					// A refresh always restarts at page 1, so the next load-more asks for page 2.
					currentPage = 1;
					if ("".equals(_StationID) && ("".equals(_RouteID) || "-1".equals(_RouteID)))
					{
						// General mode fetches one page of the feed; route/station mode fetches a
						// single list with no page number.
						jstr = HttpHelper.getServerGetResult(LocalUrl.getNewsPageUrl(currentPage));
					} else
					{
						jstr = HttpHelper.getServerGetResult(LocalUrl.getNewsNPUrl(_RouteID, _StationID));
						System.out.println("线路公告"+LocalUrl.getNewsNPUrl(_RouteID,
								_StationID));
					}
					// On no data newList keeps its old value: an emptied list makes update() clear
					// the rows, while null leaves them.
					if (jstr != null && !jstr.equals("") && !jstr.equals("[]"))
					{
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<NewsInfo>>()
						{
						}.getType();
						// A malformed body makes Gson throw, which lands in the catch below.
						newList = gson.fromJson(jstr, listType);
						handler.sendEmptyMessage(2);
					} else
					{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e)
				{
					// Setting newList to null makes update() keep the rows already shown.
					newList = null;
					showToastInThread("网络异常");
				}
			}
		};

		// item2 appends the next page; it is reached only through onLoadMore.
		AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener()
		{
			@Override
			public void update()
			{
				// Only a non-empty result is appended, but stopLoadMore runs in every case so the
				// footer ends its loading state.
				if (newList != null && newList.size() > 0)
				{
					info.addAll(newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}
				mAbPullListView.stopLoadMore();
			}

			@Override
			public void get()
			{
				try
				{
					// The page moves forward before the fetch and the catch moves it back, so a
					// failed page is requested again next time: 2 becomes 3, and on failure 2.
					currentPage++;
					Thread.sleep(1000);
					if ("".equals(_StationID) && ("".equals(_RouteID) || "-1".equals(_RouteID)))
					{
						jstr = HttpHelper.getServerGetResult(LocalUrl.getNewsPageUrl(currentPage));
					} else
					{
						jstr = HttpHelper.getServerGetResult(LocalUrl.getNewsNPUrl(_RouteID, _StationID));
					}
					if (jstr != null && !jstr.equals("") && !jstr.equals("[]"))
					{
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<NewsInfo>>()
						{
						}.getType();
						newList = gson.fromJson(jstr, listType);
						handler.sendEmptyMessage(2);
					} else
					{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e)
				{
					currentPage--;
					// Clearing newList here stops update() from appending a list parsed before the
					// failure.
					if (newList != null)
					{
						newList.clear();
					}
					showToastInThread(e.getMessage());
				}
			}
		};

		// Pull down reruns item1 and pull up runs item2; both go through the same AbTaskQueue
		// instance.
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener()
		{
			@Override
			public void onRefresh()
			{
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore()
			{
				mAbTaskQueue.execute(item2);
			}
		});
		// The first load runs as a refresh.
		mAbTaskQueue.execute(item1);
	}

	private void initUI()
	{
		no_data = (TextView) findViewById(R.id.no_data);
		mAbTaskQueue = AbTaskQueue.getInstance();
		mAbPullListView = (AbPullListView) findViewById(R.id.myListView1);
		tvname = (MarqueeTextView) findViewById(R.id.name);
		// 设置进度条的样式
		if ("".equals(_StationID) && ("".equals(_RouteID) || "-1".equals(_RouteID)))
		{
			mAbPullListView.setPullRefreshEnable(true);
			mAbPullListView.setPullLoadEnable(true);
		} else
		{
			mAbPullListView.setPullRefreshEnable(false);
			mAbPullListView.setPullLoadEnable(false);
		}
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		Menu2 = (RelativeLayout) findViewById(R.id.Menu2);
		// tv_Title shows the "title" extra, which is read separately from the "Title" extra held
		// in _Title.
		String title = getIntent().getStringExtra("title");
		tv_Title.setText(title);
		moreBtn = (ImageView) findViewById(R.id.moreBtn);
		leftMenu = (ImageView) findViewById(R.id.leftMenu);
		txt_home = (TextView) findViewById(R.id.txt_home);
		// The left menu icon and the home text both return to the index screen with
		// FLAG_ACTIVITY_CLEAR_TOP and close this one.
		leftMenu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(D03_PushActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		txt_home.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(D03_PushActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		// The popup view, its two menu items and its adapter are rebuilt on each tap.
		moreBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					View popView = mInflater.inflate(R.layout.list_pop, null);
					ListView popListView = (ListView) popView.findViewById(R.id.pop_list);
					List<AbMenuItem> list = new ArrayList<AbMenuItem>();
					list.add(new AbMenuItem("设置"));
					list.add(new AbMenuItem("关于"));

					list.get(0).setIconId(R.drawable.set);
					list.get(1).setIconId(R.drawable.about);
					ListPopAdapter mListPopAdapter = new ListPopAdapter(D03_PushActivity.this, list, R.layout.list_pop_item);
					popListView.setAdapter(mListPopAdapter);
					showWindow(popView);
					popListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							// Item id 0 opens settings and any other id opens the information
							// screen; the popup is dismissed after starting either.
							if (id == 0)
							{
								Intent intent = new Intent();
								intent.setClass(D03_PushActivity.this, D06_SettingActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							} else
							{
								Intent intent = new Intent();
								intent.setClass(D03_PushActivity.this, D07_InformationActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							}

						}
					});

				} catch (Exception e)
				{
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 菜单
	 * 
	 * @param view
	 */
	public void showWindow(View view)
	{
		// The popup anchors below moreBtn and is sized from it.
		showWindow(moreBtn, view, true);
	}

	public void showWindow(View parent, View view, boolean offsetMode)
	{
		// The view is measured first so that getMeasuredWidth has a value before the window is
		// sized.
		AbViewUtil.measureView(view);
		int popMargin = 0;
		int popWidth = parent.getMeasuredWidth();
		// The offset centres the drop under Menu2: Menu2 96 px and button 48 px give popMargin 24,
		// so the popup appears 26 px below the button.
		popMargin = (Menu2.getMeasuredHeight() - parent.getMeasuredHeight()) / 2;

		// Width is the larger of button and content, plus 10 in offset mode: a 48 px button and
		// 200 px content give 210.
		if (view.getMeasuredWidth() > parent.getMeasuredWidth())
		{
			popWidth = view.getMeasuredWidth();
		}

		if (offsetMode)
		{
			popupWindow = new PopupWindow(view, popWidth + 10, LayoutParams.WRAP_CONTENT, true);
		} else
		{
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because on older platform versions PopupWindow only
		// dismisses on outside touch or back when it has one.
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		popupWindow.showAsDropDown(parent, 0, popMargin + 2);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onResume(this);
		// Rows are redrawn from info on return, for example after the detail screen.
		myListViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

}
