/*
 * Shows a screen with two tabs: a paged list of lost-item records and a list of find posts, each
 * in its own pull list, with qiehuan_bj choosing the active tab (0 for lost items, 1 for find
 * posts). Two reusable task items run on the shared AbTaskQueue: item1 reloads the active tab and
 * item2 loads more. Each task's get() fetches JSON through HttpHelper and parses it with Gson into
 * newList or wupin_list, and its update() moves those results into the adapters' backing lists and
 * notifies them. Tab clicks, pull gestures, onResume and a returning create screen all queue
 * item1. The arc menu opens the create screen for whichever tab is active.
 */
package com.example.hisenses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.util.AbViewUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.capricorn.ArcMenu;
import com.example.hisenses.adapter.ListPopAdapter;
import com.example.hisenses.adapter.LostListAdapter;
import com.example.info.FindInfo;
import com.example.info.LostInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class D02_LostActivity extends AbActivity
{
	private TextView tv_Title;
	private TextView txt_home;
	/**
	 * Backing list handed to LostListAdapter in initListView; the lost-list item click reads rows
	 * from it by row id.
	 */
	private List<LostInfo> list = null;
	/**
	 * Backing list of MyListAdapter. item1.update() refills it on the main thread, while
	 * item2.get() clears and refills it inside the fetch itself.
	 */
	private List<FindInfo> list2 = new ArrayList<FindInfo>();

	/**
	 * Latest parsed page of lost items, written by either task's get() and drained by its
	 * update(); item1 sets it to null when its fetch throws.
	 */
	private List<LostInfo> newList = null;

	/**
	 * Latest parsed find posts, written by both tasks and copied into list2; a failed fetch does
	 * not reset it.
	 */
	private List<FindInfo> wupin_list = null;
	private AbPullListView mAbPullListView = null;
	private AbPullListView mAbPullListView2 = null;
	private ImageView moreBtn;
	private ImageView leftMenu;
	private PopupWindow popupWindow;
	private RelativeLayout Menu;
	/**
	 * Page number sent to the lost-items URL: a refresh resets it to 1, and a load-more adds 1
	 * before fetching and takes 1 back if the fetch throws.
	 */
	private int currentPage = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private LostListAdapter myListViewAdapter = null;
	private MyListAdapter myListViewAdapter2 = null;
	private Button btn_shiwu, btn_zhaoxun;// 失物招寻创建按钮
	private int qiehuan_bj = 0;// 标记切换的那个界面0代表失物1代表招寻

	private Context _Context;
	private String jsonStr2 = "";

	/**
	 * Kept as fields so the listeners set in initListView stay attached and the same task objects
	 * can be queued again from every trigger.
	 */
	final AbTaskItem item1 = new AbTaskItem();
	final AbTaskItem item2 = new AbTaskItem();

	private String jsonStr = "";
	
	/**
	 * A single icon, so the arc menu gets exactly one item, at position 0.
	 */
	private static final int[] ITEM_DRAWABLES = { R.drawable.luru};
	private ArcMenu arc_menu;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_lost);

		_Context = this;
		mAbTitleBar = this.getTitleBar();
		// The base title bar is hidden; the title, back and menu views come from activity_lost
		// instead.
		mAbTitleBar.setVisibility(View.GONE);

		// Must run before onResume, which queues item1 and relies on the listener assigned here.
		initListView();

		loadArcMenu();
	}
	
	

	private void loadArcMenu()
	{
		arc_menu = (ArcMenu) findViewById(R.id.arc_menu);
		initArcMenu(arc_menu, ITEM_DRAWABLES);
	}

	/**
	 * Adds one ImageView per drawable and copies the index into a final local, so each click
	 * handler knows its slot; only slot 0 acts.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables)
	{
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++)
		{
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			menu.addItem(item, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch (position)
					{
					case 0:

						sendActivity();
						break;
					default:
						break;
					}

				}
			});

		}
	}
	
	private void sendActivity()
	{
		// The lost tab starts its create screen plainly; the find tab starts its create screen for
		// result with request code 0, which onActivityResult uses to switch to the find tab.
		if (qiehuan_bj == 0)// 标记切换的那个界面0代表失物1代表招寻
		{
			Intent intent = new Intent(this, InsertShiWuActivity.class);
			startActivity(intent);
		}
		else if (qiehuan_bj == 1)
		{
			Intent intent = new Intent(this, InsertFinditemsActivity.class);
			startActivityForResult(intent, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 0 is handled whatever the resultCode is, so cancelling the find-create
		// screen also switches tabs. onActivityResult runs before onResume, so item1 is queued
		// here and again in onResume.
		switch (requestCode)
		{
		case 0:
			System.out.println("进来了");
			qiehuan_bj = 1;
			btn_zhaoxun.setBackgroundResource(R.drawable.buttonleft);
			btn_zhaoxun.setTextColor(Color.WHITE);
			btn_shiwu.setBackgroundResource(android.R.color.transparent);
			btn_shiwu.setTextColor(getResources().getColor(R.color.topbuttoncolor));
			mAbPullListView2.setVisibility(View.VISIBLE);
			mAbPullListView.setVisibility(View.GONE);
			showProgressDialog();
			mAbTaskQueue.execute(item1);
			break;
		}
	}

	// 初始化
	private void initListView()
	{
		btn_shiwu = (Button) findViewById(R.id.btn_shiwu);
		btn_zhaoxun = (Button) findViewById(R.id.btn_zhaoxun);

		// 初始化任务队列
		mAbTaskQueue = AbTaskQueue.getInstance();

		mAbPullListView = (AbPullListView) findViewById(R.id.myListView1);
		mAbPullListView2 = (AbPullListView) findViewById(R.id.myListView2);

		// Only the lost list takes pull gestures. The find list is reloaded only through item1
		// runs from tab clicks, onResume and returning results.
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(true);
		mAbPullListView2.setPullRefreshEnable(false);
		mAbPullListView2.setPullLoadEnable(false);

		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView2.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView2.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		tv_Title = (TextView) findViewById(R.id.tv_Title);
		String title = getIntent().getStringExtra("title");
		tv_Title.setText(title);
		moreBtn = (ImageView) findViewById(R.id.moreBtn);
		leftMenu = (ImageView) findViewById(R.id.leftMenu);
		txt_home = (TextView) findViewById(R.id.txt_home);
		leftMenu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The back icon and the home text both open the index screen with
				// FLAG_ACTIVITY_CLEAR_TOP, which drops the activities stacked above it, and then
				// finish this one.
				Intent intent = new Intent(D02_LostActivity.this,A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				D02_LostActivity.this.finish();
			}
		});

		txt_home.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(D02_LostActivity.this,A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				D02_LostActivity.this.finish();
			}
		});
		

		moreBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// The two-entry menu and a new PopupWindow are built each time the button is
					// clicked.
					View popView = mInflater.inflate(R.layout.list_pop, null);
					ListView popListView = (ListView) popView.findViewById(R.id.pop_list);
					List<AbMenuItem> list = new ArrayList<AbMenuItem>();
					list.add(new AbMenuItem("设置"));
					list.add(new AbMenuItem("关于"));
				
					list.get(0).setIconId(R.drawable.set);
					list.get(1).setIconId(R.drawable.about);
					
					ListPopAdapter mListPopAdapter = new ListPopAdapter(D02_LostActivity.this,list,R.layout.list_pop_item);
					popListView.setAdapter(mListPopAdapter);
					showWindow(popView);
					
					popListView.setOnItemClickListener(new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3)
						{
							
								//设置
							if(arg3 == 0){
								// The branch is chosen on the row id, not the position: id 0 opens
								// settings, and any other id opens the information screen.
								Intent intent = new Intent();
								intent.setClass(D02_LostActivity.this, D06_SettingActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							}else{
								//关于
								Intent intent = new Intent();
								intent.setClass(D02_LostActivity.this, D07_InformationActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							}
						}
					});
				}
				catch (Exception e)
				{
					Log.e("ERROR", "ERROR IN CODE: " + e.toString());
					e.printStackTrace();
				}
			}
		});

		list = new ArrayList<LostInfo>();
		myListViewAdapter = new LostListAdapter(this, list, R.layout.item_lost_list, new String[]
		{  }, new int[]
		{ });
		mAbPullListView.setAdapter(myListViewAdapter);

		myListViewAdapter2 = new MyListAdapter();// 招寻创建
		mAbPullListView2.setAdapter(myListViewAdapter2);

		mAbPullListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row id, cast to int, indexes list. Each extra gets a label prefix, except
				// GoodsName; IsGet is compared as a string, so "1" gives the claimed text and any
				// other value the unclaimed one.
				LostInfo item = list.get((int) id);
				Intent intent = new Intent();
				intent.setClass(D02_LostActivity.this, D020_LostConActivity.class);
				intent.putExtra("RouteName", "拾取线路：" + item.getRouteName());
				intent.putExtra("LostTime", "拾取日期：" + item.getLostTime());
				intent.putExtra("GoodsName", item.getGoodsName());
				intent.putExtra("GoodsDescribe", "物品描述：" + item.getGoodsDescribe());
				intent.putExtra("ContactPerson", "拾取人：" + item.getContactPerson());
				intent.putExtra("Telephone", "联系方式：" + item.getTelephone());
				intent.putExtra("AddressInfo", "联系地址：" + item.getAddressInfo());
				intent.putExtra("IsGet", "是否领取：" + (item.getIsGet().equals("1") ? "已领取" : "未领取"));
				startActivity(intent);
			}
		});

		mAbPullListView2.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});

		// The dialog shown here is removed at the start of item1.update().
		this.showProgressDialog();
		// 获取数据线程
		item1.listener = new AbTaskListener()
		{
			@Override
			public void update()
			{
				// 更新列表
				D02_LostActivity.this.removeProgressDialog();
				// newList is cleared after copying, so a later update with no new result leaves
				// list empty rather than showing the same rows twice. It is null after a failed
				// fetch, and the rows shown then stay.
				if (qiehuan_bj == 0)
				{
					if (newList != null)
					{
						list.clear();
					}
					if (newList != null && newList.size() > 0)
					{
						list.addAll(newList);
						newList.clear();
					}
					myListViewAdapter.notifyDataSetChanged();
				}
				else if (qiehuan_bj == 1)
				{
					// The find list is refilled here on the main thread, from what get() fetched.
					list2.clear();
					if (wupin_list != null && wupin_list.size() > 0)
					{
						list2.addAll(wupin_list);
					}
					myListViewAdapter2.notifyDataSetChanged();
				}
				mAbPullListView.stopRefresh();
			}

			@Override
			public void get()
			{
				try
				{
					// Waits one second before each reload request.
					Thread.sleep(1000);
					if (qiehuan_bj == 0)// 标示符==0获取失物信息
					{
						// A refresh always restarts at page 1, so the next load-more asks for page
						// 2.
						currentPage = 1;
						jsonStr = HttpHelper.getServerGetResult(LocalUrl.getLostUrl(currentPage));// 获取服务器上的数据
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic type
						// LinkedList<LostInfo>, so Gson builds LostInfo elements instead of maps.
						Type listType = new TypeToken<LinkedList<LostInfo>>()
						{
						}.getType();
						newList = gson.fromJson(jsonStr, listType);
					}
					else if (qiehuan_bj == 1)// 标示符==1获取寻物信息
					{
						// Every find query sends this same fixed date string.
						String datetime = "2010-01-01";
						
						
						jsonStr2 = HttpHelper.getServerGetResult(LocalUrl.GetWuPin(datetime));// 获取服务器上的数据
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<FindInfo>>()
						{
						}.getType();
						wupin_list = gson.fromJson(jsonStr2, listType);
					}
				}
				catch (Exception e)
				{
					// Only newList is reset. After a failed find fetch, update() copies the
					// previous wupin_list into list2 again.
					newList = null;
					showToastInThread("网络异常");
				}
			}
		};

		// Load-more task. For the lost tab it fetches the next page and adds it to the list.
		item2.listener = new AbTaskListener()
		{
			@Override
			public void update()
			{
				// For the lost tab the page is appended; an empty or null page leaves the list and
				// adapter untouched.
				if (qiehuan_bj == 0)
				{
					if (newList != null && newList.size() > 0)
					{
						list.addAll(newList);
						myListViewAdapter.notifyDataSetChanged();
						newList.clear();
					}
				}
				else if (qiehuan_bj == 1)
				{
					// For the find tab get() has already rewritten list2, so update() only
					// notifies.
					myListViewAdapter2.notifyDataSetChanged();
				}
				// stopLoadMore is called on the lost list whichever tab is active.
				mAbPullListView.stopLoadMore();
			}

			@Override
			public void get()
			{
				try
				{
					if (qiehuan_bj == 0)
					{
						// Incremented before fetching so the catch can undo it. For example, with
						// page 1 shown a load-more asks for page 2; if that throws, currentPage
						// returns to 1 and the next pull asks for page 2 again.
						currentPage++;
						Thread.sleep(1000);
						jsonStr = HttpHelper.getServerGetResult(LocalUrl.getLostUrl(currentPage));// 获取服务器上的数据
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<LostInfo>>()
						{
						}.getType();
						newList = gson.fromJson(jsonStr, listType);
					}
					else if (qiehuan_bj == 1)
					{
						// Unlike item1, this branch changes list2 during get() itself, before
						// update() notifies the adapter.
						if (list2.size() > 0)
						{
							list2.clear();
						}
						String datetime = "2010-01-01";
						
						jsonStr2 = HttpHelper.getServerGetResult(LocalUrl.GetWuPin(datetime));// 获取服务器上的数据
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<FindInfo>>()
						{
						}.getType();
						wupin_list = gson.fromJson(jsonStr2, listType);
						if (wupin_list != null && wupin_list.size() > 0)
						{
							list2.addAll(wupin_list);
						}
					}
				}
				catch (Exception e)
				{
					currentPage--;
					if (newList != null)
					{
						newList.clear();
					}
					// Shows the exception's own message, which may be null.
					showToastInThread(e.getMessage());
				}
			}
		};
		// Pull-down reruns item1 and pull-up runs item2, the same task objects the tab buttons and
		// onResume queue.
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

		mAbPullListView2.setAbOnListViewListener(new AbOnListViewListener()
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

		btn_shiwu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The flag is set before item1 is queued, so get() and update() take the lost-item
				// branch; item1.update() removes the dialog.
				qiehuan_bj = 0;
				btn_shiwu.setBackgroundResource(R.drawable.buttonleft);
				btn_shiwu.setTextColor(Color.WHITE);

				btn_zhaoxun.setBackgroundResource(android.R.color.transparent);
				btn_zhaoxun.setTextColor(getResources().getColor(R.color.topbuttoncolor));

				mAbPullListView.setVisibility(View.VISIBLE);
				mAbPullListView2.setVisibility(View.GONE);

				showProgressDialog();
				mAbTaskQueue.execute(item1);
			}

		});

		btn_zhaoxun.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Same sequence as the lost tab, but with flag 1, so item1 fetches find posts and
				// refills list2.
				qiehuan_bj = 1;
				btn_zhaoxun.setBackgroundResource(R.drawable.buttonleft);
				btn_zhaoxun.setTextColor(Color.WHITE);

				btn_shiwu.setBackgroundResource(android.R.color.transparent);
				btn_shiwu.setTextColor(getResources().getColor(R.color.topbuttoncolor));

				mAbPullListView2.setVisibility(View.VISIBLE);

				mAbPullListView.setVisibility(View.GONE);

				showProgressDialog();
				mAbTaskQueue.execute(item1);
			}
		});

	}

	/**
	 * 弹出下拉列表
	 */
	public void showWindow(View view)
	{
		// Anchors the popup under the more button in width-matching mode.
		showWindow(moreBtn, view, true);
	}

	/**
	 * 弹出下拉列表
	 */
	public void showWindow(View parent, View view, boolean offsetMode)
	{
		// Measures the content so getMeasuredWidth is valid. The popup is as wide as the wider of
		// the anchor and the content, plus 10 pixels: an anchor of 48 and content of 120 give a
		// width of 130.
		AbViewUtil.measureView(view);
		Menu = (RelativeLayout) findViewById(R.id.Menu);
		int popWidth = parent.getMeasuredWidth();
		// Half of the difference between the Menu bar height and the anchor height. For example,
		// 96 and 48 give 24, and the popup drops 26 pixels below the anchor.
		int popMargin = (Menu.getMeasuredHeight() - parent.getMeasuredHeight()) / 2;
		if (view.getMeasuredWidth() > parent.getMeasuredWidth())
		{
			popWidth = view.getMeasuredWidth();
		}
		if (offsetMode)
		{
			popupWindow = new PopupWindow(view, popWidth + 10, LayoutParams.WRAP_CONTENT, true);
		}
		else
		{
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		// setBackgroundDrawable 这里是设置这里点击外面PopupWindow消失
		popupWindow.setFocusable(true);
		// Outside touch together with the non-null background set next lets a tap outside the
		// popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		popupWindow.showAsDropDown(parent, 0, popMargin + 2);
	}
	
	@Override
	protected void onResume()
	{
		System.out.println("标记值"+qiehuan_bj);
		// Reloads the active tab every time the screen returns to the foreground, including first
		// start right after onCreate.
		this.showProgressDialog();
		mAbTaskQueue.execute(item1);
		super.onResume();
	}

	/**
	 * Renders find posts from list2; getItem and getItemId both return the position, not the
	 * record.
	 */
	class MyListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return (list2 != null) ? list2.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// A new row view and holder are made only when there is no recycled view; otherwise
			// the cached holder is read from the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();

				convertView = getLayoutInflater().inflate(R.layout.item_suggest2, null);

				holder.ContentText = (TextView) convertView.findViewById(R.id.textView1);
				holder.ReplyText = (TextView) convertView.findViewById(R.id.textView2);
				holder.Num = (TextView) convertView.findViewById(R.id.tv_num);

				holder.delete = (ImageButton) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (list2 != null && list2.size() != 0)
			{

				holder.Num.setText((position + 1) + ".");

				if ((list2.get(position).getContent() != null) && !(list2.get(position).getContent().equals("")))
				{

					// Text longer than 8 characters is cut to its first 8 plus "...": a
					// 10-character message shows 8 and the dots, and an 8-character one shows in
					// full.
					if (list2.get(position).getContent().length() > 8)
						holder.ContentText.setText("留言内容:" + list2.get(position).getContent().substring(0, 8) + "...");
					else
						holder.ContentText.setText("留言内容:" + list2.get(position).getContent());
				}
				else
				{
					holder.ContentText.setText("留言内容:");
				}

			
				if ((list2.get(position).getAnsContent() != null) && (!(list2.get(position).getAnsContent()).equals("")))
				{					
						if (list2.get(position).getAnsContent().length() > 8)
							holder.ReplyText.setText("留言回复:" + list2.get(position).getAnsContent().substring(0, 8) + "...");
						else
							holder.ReplyText.setText("留言回复:" + list2.get(position).getAnsContent());
				}					
				else
				{
					holder.ReplyText.setText("留言回复:");
				}
			}

			holder.delete.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

				}
			});

			// Row clicks are handled here, because the list's own item click listener is empty;
			// the listener is rebound on every getView and captures that call's position.
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(D02_LostActivity.this, D090_SuggestConActivity.class);
					intent.putExtra("bj", "xunwu");// 寻物
					intent.putExtra("Quescontent", list2.get(position).getContent());//留言内容
					intent.putExtra("QuesDate", list2.get(position).getQueTime());
					intent.putExtra("Answcontent", list2.get(position).getAnsContent());
				// A null answer time is sent as an empty string; the other fields are passed as
				// they are.
				if(list2.get(position).getAnsTime()==null)
					{
					intent.putExtra("AnswDate", "");
					}
				else
				{
				intent.putExtra("AnswDate", list2.get(position).getAnsTime());
				}
					startActivity(intent);

				}
			});

			return convertView;
		}

	}

	// 为了方便使用以及获取item的控件
	public final class ViewHolder
	{

		public TextView ContentText;
		public TextView ReplyText;
		public TextView Num;
		public ImageButton delete;
	}
}
