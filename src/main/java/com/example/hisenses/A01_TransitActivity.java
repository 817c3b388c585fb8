/*
 * Runs a route search screen. A text box, filled by typing or by speech, filters the full route
 * list, and two tabs are rebuilt from the stored favourite and history entries. On create, the
 * route list is read from a cached file if the application object marks it as already fetched;
 * otherwise it is requested from the server using a saved timestamp. Worker threads and listeners
 * report through the static handler, which touches views only on the UI thread and starts more
 * threads for file reads, writes and parsing. The fields jStr, AllRouteList and routeList are
 * shared between those threads and the handler, so searching works only once routeList is set.
 * Picking a match writes a history row and opens the station list for that route.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.global.AbMenuItem;
import com.ab.util.AbViewUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.android.voice.AudioFileThread;
import com.baidu.android.voice.AudioRecordThread;
import com.baidu.mobstat.StatService;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.example.hisenses.adapter.ListPopAdapter;
import com.example.info.AllRouteDataInfo;
import com.example.info.AllRouteInfo;
import com.example.info.RouteStationSQL;
import com.example.tools.FileTool;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.ListAdapter;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.example.tools.StationListAdapter;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A01_TransitActivity extends AbActivity implements OnClickListener, OnTouchListener {

	private ListAdapter adapter;
	private StationListAdapter sadapter;
	private EditText routeEdit;
	private float downX;
	private float upX;
	private ImageView searchRouteButton;
	private PopupWindow popupWindow;
	private RelativeLayout Menu;
	
	private SharedPreferences sharedPreferences;
	private ArrayList<RouteStationSQL> favoriteList;
	private ArrayList<RouteStationSQL> historyList;
	/**
	 * Read by the search button handler; chooseWhat sets it to true when the route input layout is
	 * shown.
	 */
	private boolean isRouteEditVis = true;
	private Intent intent;

	private ListView searchList;

	private LinearLayout routeLayout;
	private LinearLayout stationLayout;
	private LinearLayout busLayout;

	/**
	 * Message codes for the handler built in initCallBack; each case in handleMessage matches one
	 * of these values.
	 */
	private static final int INIT = 0;
	private static final int REF_LINE = 1;
	private static final int REF_LINE_REFRESH = 2;
	private static final int REF_SEARCH_LIST = 4;
	private static final int SET_SEARCH_ADAPTER = 5;
	private static final int REFRESH_ADAPTER = 6;
	private static final int REF_SEARCH_ST_LIST = 7;
	private ImageView moreBtn;
	private AllRouteDataInfo AllRouteList;
	/**
	 * Static and replaced on every onCreate by initCallBack, so worker threads and listeners post
	 * to whichever handler was created last.
	 */
	public static Handler handler;
	private static final int Write_And_Json = 3;
	private String jStr;
	private Thread busListThread;

	ArrayList<AllRouteInfo> routeList;
	private ImageView voiceButton;
	private AudioRecordThread mAudioRecordThread;
	private AudioFileThread mAudioFileThread;
	private VoiceRecognitionClient mClient;
	private DialogRecognitionListener mRecognitionListener;
	private AbSlidingTabView mAbSlidingTabView;
	private static final int ERROR = 3;// 错误
	private static final int NULL = 4;// 回空

	// 请设置你创建的应用的API_KEY和SECRET_KEY
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	private BaiduASRDigitalDialog mDialog = null;
	private boolean isRecognition = false;
	/**
	 * Static, so every instance shares it; the value 1 sends recognised text into the route search
	 * box.
	 */
	private static int voiceType = 1;
	/**
	 * Delay in milliseconds between volume polls, passed to postDelayed.
	 */
	private static final int POWER_UPDATE_INTERVAL = 100;

	private Runnable mUpdateVolume = new UpdateVolum();
	private Button curDel_btn;
	private TextView tv_Title;
	private ImageView leftMenu;
	private TextView txt_home;
	/**
	 * Set by onPause, so onResume reloads the lists only after a real pause, not on the first
	 * resume after onCreate (chooseWhat has already loaded them).
	 */
	private boolean isPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of steps matters. initUI must find the views before the listeners use them.
		// initCallBack must create the handler before chooseWhat posts to it. The preferences must
		// be loaded before getBusList's thread reads the timestamp.
		try {
			super.onCreate(savedInstanceState);
			setAbContentView(R.layout.activity_transit);
			mAbTitleBar = this.getTitleBar();
			initUI();
			sharedPreferences = getSharedPreferences("Time", Activity.MODE_PRIVATE);
			initCallBack();
			setListener();
			chooseWhat();

			M00_BMapApiDemoApp appState = (M00_BMapApiDemoApp) getApplicationContext();

			// The flag lives on the application object, so it outlasts this activity and lets a
			// later instance skip the network request.
			boolean isGet = appState.isAllRoute_GOT();
			if (isGet) {
				handler.sendEmptyMessage(SET_SEARCH_ADAPTER);
			} else {
				getBusList();
			}
			mAbTitleBar.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds both tabs from scratch on each call. Page i gets type i, so type 0 sits under the
	 * favourites label and type 1 under the history label, along with the category string passed
	 * in.
	 */
	private void LoadSlidingTab(String category) {
		this.mAbSlidingTabView.removeAllItemViews();
		this.mAbSlidingTabView.getViewPager().setOffscreenPageLimit(0);
		List<Fragment> mFragments = new ArrayList<Fragment>();
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("收藏信息");
		tabTexts.add("历史信息");
		for (int i = 0; i < 2; i++) {
			S01_ListFragment page = new S01_ListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			bundle.putString("category", category);
			page.setArguments(bundle);
			mFragments.add(page);
		}
		this.mAbSlidingTabView.setTabTextColor(Color.BLACK);// 设置tab文字的默认颜色

		this.mAbSlidingTabView.setTabBackgroundResource(R.drawable.tabs_bg);// 设置tab每选项的背景
		this.mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);// 设置tab整个背景

		this.mAbSlidingTabView.addItemViews(tabTexts, mFragments);
		this.mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
	}

	private void getBusList() {
		busListThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Without a saved time, the default asks for routes changed since that moment. The
				// space becomes %20 for the URL, for example "2000-01-01 00:00:01" becomes
				// "2000-01-01%2000:00:01".
				String timeStamp = sharedPreferences.getString("AllRouteTime", "2000-01-01 00:00:01").replace(" ",
						"%20");
				try {

					// The request runs on this worker thread; the result goes back to the UI only
					// through handler messages.
					jStr = HttpHelper.getServerGetResult(LocalUrl.getAllRouteUrl(timeStamp));
					System.out.println("得到的地址1" + LocalUrl.getAllRouteUrl(timeStamp));

					L.v("json", jStr);
					M00_BMapApiDemoApp appState = (M00_BMapApiDemoApp) getApplicationContext();
					// The flag is set only once a usable reply has come. Later creations of this
					// activity then go straight to the cached file instead of fetching again;
					// after an error or empty reply they fetch again.
					// "[]" means nothing newer than the timestamp, and "error" or "" means no
					// usable reply. In these cases, and on any exception including a parse
					// failure, the list is loaded from the cached file.
					if (jStr.equals("[]")) {
						appState.setAllRoute_GOT(true);
						handler.sendEmptyMessage(SET_SEARCH_ADAPTER);
					} else if (jStr.equals("error") || jStr.equals("")) {
						handler.sendEmptyMessage(SET_SEARCH_ADAPTER);
					} else {
						Gson gson = new Gson();
						// The parsed list is kept in AllRouteList, and jStr is kept so the
						// Write_And_Json case can save the raw reply as the cache file.
						AllRouteList = gson.fromJson(jStr, AllRouteDataInfo.class);
						appState.setAllRoute_GOT(true);
						handler.sendEmptyMessage(Write_And_Json);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(SET_SEARCH_ADAPTER);
				}
			}
		});
		busListThread.start();
	}

	private void initCallBack() {
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				// Called through setList(true); it rebuilds the favourite and history tabs for the
				// route category "r".
				case REF_LINE:
					LoadSlidingTab("r");
					break;
				// Posted by setList(false) on resume; it does no view work, so a resume only
				// refreshes the lists stored on the application object.
				case REF_LINE_REFRESH:
					break;
				case REF_SEARCH_ST_LIST:
					break;
				case REF_SEARCH_LIST:
					// An empty box hides the suggestion list instead of filtering with an empty
					// key.
					if (routeEdit.getText().toString().equals("")) {
						searchList.setVisibility(View.GONE);
					} else {
						searchList.setVisibility(View.VISIBLE);
						adapter.searchData(routeEdit.getText().toString());
						// A new click listener is set on each keystroke and replaces the previous
						// one.
						searchList.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								try {
									routeEdit.setText("");
									searchList.setVisibility(View.GONE);
									// The route key and name are read back from the clicked row's
									// text views, not from routeList.
									String key = ((TextView) view.findViewById(R.id.number)).getText().toString();
									String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
									// 写数据库
									ContentValues cv = new ContentValues();
									cv.put("key2", key);
									// Category "r" is the same value setList uses to read the
									// history table.
									cv.put("key1", "r");
									cv.put("key3", name);
									RWDBtool.del_repeatHistory(A01_TransitActivity.this, "historySearch", "r", key);
									RWDBtool.writeInDB(A01_TransitActivity.this, "historySearch", cv);
									intent = new Intent();
									intent.setClass(A01_TransitActivity.this, A02_StationList1Activity.class);
									intent.putExtra("RouteID", key);
									startActivity(intent);
								} catch (Exception e) {
									Log.e("ERROR", "ERROR IN CODE: " + e.toString());
									e.printStackTrace();
								}
							}
						});
					}
					break;
				// File reading and JSON parsing run off the UI thread. The adapter itself is
				// attached later under REFRESH_ADAPTER, because views may only be touched on the
				// UI thread.
				case SET_SEARCH_ADAPTER: {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Gson gson = new Gson();
							// Reads the cache written by the Write_And_Json case.
							jStr = FileTool.read(A01_TransitActivity.this, "ALLROUTE_JSON");
							AllRouteList = gson.fromJson(jStr, AllRouteDataInfo.class);
							Log.v("json", jStr);
							// Cleared once parsed, so the large reply string is not kept after the
							// list is built.
							jStr = null;
							if (AllRouteList != null) {
								if (AllRouteList.getRouteList() == null || AllRouteList.getRouteList().size() == 0) {
									// No case handles 99. An empty or missing cache leaves routeList
									// null, and the text watcher then never posts searches.
									handler.sendEmptyMessage(99);
								} else {
									routeList = AllRouteList.getRouteList();
									handler.sendEmptyMessage(REFRESH_ADAPTER);
								}
							} else {
								handler.sendEmptyMessage(99);
							}
						}
					}).start();
				}
					break;
				// Runs on the UI thread after the worker thread has set routeList; attaching the
				// adapter here is what makes search results appear.
				case REFRESH_ADAPTER: {
					adapter = new ListAdapter(A01_TransitActivity.this);
					adapter.setDataSource(routeList);
					searchList.setAdapter(adapter);
				}
					break;
				// Saving the reply is moved to a thread, while the adapter is built at once from
				// AllRouteList, which getBusList has already parsed.
				case Write_And_Json: {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Log.v("json", "开始写文件");
							try {
								FileTool.save(A01_TransitActivity.this, "ALLROUTE_JSON", jStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
							jStr = null;
						}
					}).start();
					// Setting routeList here lets the text watcher start posting searches.
					routeList = AllRouteList.getRouteList();
					adapter = new ListAdapter(A01_TransitActivity.this);
					adapter.setDataSource(routeList);
					searchList.setAdapter(adapter);
				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void setList(boolean refresh) {
		// Route type "1" selects the route favourites in the favourite table.
		String routetype = 1 + "";
		favoriteList = RWDBtool.readDB_RouteStationSQL(this, "FavouriteRouteStation1", routetype);
		historyList = RWDBtool.readDB_RouteStationTruckHistory(this, "historySearch", "r");
		M00_BMapApiDemoApp appState = (M00_BMapApiDemoApp) getApplicationContext();
		// The lists are stored on the application object; the method then only posts a message, so
		// the calling order does not depend on the fragments.
		appState.setHistoryList(historyList);
		appState.setFavoriteList(favoriteList);

		// true rebuilds the tabs (REF_LINE); false posts REF_LINE_REFRESH, which changes no views.
		if (refresh) {
			handler.sendEmptyMessage(REF_LINE);
		} else {
			handler.sendEmptyMessage(REF_LINE_REFRESH);
		}
	}

	private void setListener() {
		routeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Searching waits until routeList holds the route list. Before that, typing posts
				// nothing.
				if (routeList != null) {
					handler.sendEmptyMessage(REF_SEARCH_LIST);
				}

			}
		});
	}

	private void initUI() {
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		searchRouteButton = (ImageView) findViewById(R.id.searchline);
		searchRouteButton.setOnClickListener(this);
		voiceButton = (ImageView) findViewById(R.id.searchlineVoice);
		voiceButton.setOnClickListener(this);
		routeEdit = (EditText) findViewById(R.id.searchkey);
		routeLayout = (LinearLayout) findViewById(R.id.route_edit_layout);
		stationLayout = (LinearLayout) findViewById(R.id.station_edit_layout);
		busLayout = (LinearLayout) findViewById(R.id.bus_edit_layout);

		searchList = (ListView) findViewById(R.id.list_search);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		// The title comes from the launching intent's "title" extra; when it is absent, the text
		// view is set to null.
		String title = getIntent().getStringExtra("title");
		tv_Title.setText(title);
		moreBtn = (ImageView) findViewById(R.id.moreBtn);
		leftMenu = (ImageView) findViewById(R.id.leftMenu);
		txt_home = (TextView) findViewById(R.id.txt_home);
		leftMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings back an index activity already on the stack instead of stacking
				// a new one, and finish closes this screen.
				Intent intent = new Intent(A01_TransitActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		txt_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(A01_TransitActivity.this, A00IndexPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		moreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 更多按钮监听事件
				try {

					// 加载布局
					View popView = mInflater.inflate(R.layout.list_pop, null);

					// 加载数据
					ListView mListView = (ListView) popView.findViewById(R.id.pop_list);
					List<AbMenuItem> lm = new ArrayList<AbMenuItem>();
					lm.add(new AbMenuItem("设置"));
					lm.add(new AbMenuItem("关于"));
					lm.get(0).setIconId(R.drawable.set);
					lm.get(1).setIconId(R.drawable.about);
					
					ListPopAdapter mListPopAdapter = new ListPopAdapter(A01_TransitActivity.this, lm,
							R.layout.list_pop_item);
					mListView.setAdapter(mListPopAdapter);

					showWindow(popView);
					mListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// An id of 0 opens settings, and any other id opens the information
							// screen; the popup is dismissed after either start.
							if (id == 0) {
								Intent intent = new Intent();
								intent.setClass(A01_TransitActivity.this, D06_SettingActivity.class);
								startActivity(intent);
								popupWindow.dismiss();
							} else {
								Intent intent = new Intent();
								intent.setClass(A01_TransitActivity.this, D07_InformationActivity.class);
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

		// The recognition client is set up once here with the keys; the dialog built in onClick
		// gets the same keys through its params.
		mClient = VoiceRecognitionClient.getInstance(this);
		mClient.setTokenApis(API_KEY, SECRET_KEY);

		mRecognitionListener = new DialogRecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				// Only the first candidate in the "results_recognition" list is used, and a null
				// or empty result changes nothing.
				ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
				if (rs != null && rs.size() > 0) {
					if (voiceType == 1) {
						routeEdit.setText(convertTextToNum(rs.get(0)));
					}
				}
			}
		};
	}

	/**
	 * Anchors the popup under the more button, with its width fitted to the button (offsetMode
	 * true).
	 */
	public void showWindow(View view) {
		showWindow(moreBtn, view, true);
	}

	// 显示弹窗窗口
	public void showWindow(View parent, View view, boolean offsetMode) {
		// Measuring first makes the popup's measured width valid before it is shown. For example,
		// with a 40px-wide parent and a 120px-wide popup, popWidth becomes 120, plus 10 gives 130.
		AbViewUtil.measureView(view);
		Menu = (RelativeLayout) findViewById(R.id.Menu);
		int popWidth = parent.getMeasuredWidth();
		// Centres the drop-down below the title bar. For example, a Menu height of 60 and an
		// anchor height of 40 give a margin of 10, so the popup shows 12px below the anchor.
		int popMargin = (Menu.getMeasuredHeight() - parent.getMeasuredHeight()) / 2;
		if (view.getMeasuredWidth() > parent.getMeasuredWidth()) {
			popWidth = view.getMeasuredWidth();
		}
		if (offsetMode) {
			popupWindow = new PopupWindow(view, popWidth + 10, LayoutParams.WRAP_CONTENT, true);
		} else {
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		// Outside touches dismiss the popup when a background drawable is set, so a transparent
		// one is used.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		popupWindow.showAsDropDown(parent, 0, popMargin + 2);
	}

	private void ClearSearch() {
		routeEdit.setText("");
		searchList.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super is not called and false is returned for every key, so the activity's default key
		// handling, including back, is skipped.
		return false;
	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {

			case R.id.searchlineVoice:
				// 线路查询输入语音监听事件
				routeEdit.setText(null);
				// voiceType 1 routes recognised text into the route search box through
				// convertTextToNum.
				voiceType = 1;
				// The dialog is created once, on the first voice tap, and reused; the settings
				// below are applied again before each show.
				if (mDialog == null) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					Bundle params = new Bundle();
					params.putString("open_api_key", API_KEY);
					params.putString("open_secret_key", SECRET_KEY);
					params.putInt("BaiduASRDigitalDialog_theme", 33554434);

					mDialog = new BaiduASRDigitalDialog(this, params);
					mDialog.setDialogRecognitionListener(mRecognitionListener);
				}
				mDialog.setSpeechMode(0);
				mDialog.getParams().putBoolean("nlu_enable", false);
				mDialog.getParams().putString("language", "cmn-hans-CN");
				mDialog.show();
				break;
			case R.id.searchline:
				// 线路查询搜索按钮监听事件
				if (isRouteEditVis) {
					// Typed text is never searched directly: a route must be picked from the
					// suggestion list, and an empty box only gets a hint.
					if (!routeEdit.getText().toString().trim().equals("")) {
						Toast.makeText(this, "请从下拉提示列表中选择线路!", Toast.LENGTH_SHORT).show();
					} else {
						T.showLong(getApplicationContext(), "未输入所查线路！");
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Shows the route input layout, hides the station and bus layouts, clears any old search and
	 * loads the lists with a tab rebuild.
	 */
	private void chooseWhat() {
		ClearSearch();
		routeLayout.setVisibility(View.VISIBLE);
		isRouteEditVis = true;
		stationLayout.setVisibility(View.GONE);
		busLayout.setVisibility(View.GONE);
		setList(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning false lets each touch pass on to the view's own handling.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The delete button is hidden only on a press when no view has focus, and only if one
			// has been assigned.
			if (getCurrentFocus() == null) {
				if (curDel_btn != null) {
					curDel_btn.setVisibility(View.GONE);// 点击空白处，显示删除按钮消失
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// 释放语音识别对话框
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		// A recognition still running when the screen leaves the foreground is stopped so it does
		// not continue in the background.
		if (isRecognition) {
			mClient.stopVoiceRecognition();
		}
		isPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		StatService.onResume(this);
		// Clearing focus on return keeps the search box from taking input focus on its own.
		routeEdit.clearFocus();
		if (isPause) {
			isPause = false;
			setList(false);
		}	

	}

	private void resetUI() {

	}

	/**
	 * Each thread is exited and its field set to null, so calling this again, as several status
	 * callbacks do, does nothing extra.
	 */
	private void stopRecordThread() {
		if (mAudioRecordThread != null) {
			mAudioRecordThread.exit();
			mAudioRecordThread = null;
		}

		if (mAudioFileThread != null) {
			mAudioFileThread.exit();
			mAudioFileThread = null;
		}
	}

	/**
	 * 语音识别状态回调
	 */
	class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {
		private static final String TAG = "MyVoiceRecogListener";

		@Override
		public void onClientStatusChange(int status, Object obj) {
			switch (status) {
			case 0: // 识别开始，定时刷新音量
				isRecognition = true;
				// Removing the pending poll before posting keeps at most one volume update queued.
				handler.removeCallbacks(mUpdateVolume);
				handler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
				break;

			case 4:
				stopRecordThread();
				break;

			case 5: // 识别结束
				stopRecordThread();
				updateRecognitionResult(obj);
				isRecognition = false;
				resetUI();
				break;

			case 10: // 识别中
				updateRecognitionResult(obj);
				break;

			case 11: // 音频数据回调
				if (obj != null && obj instanceof byte[]) {
					Log.d(TAG, "obj is " + obj);
				}
				break;

			case 61440:
				isRecognition = false;
				resetUI();
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(int errorType, int errorCode) {
			isRecognition = false;
			// The error code is shown in hexadecimal in the search box, for example 256 appears as
			// "100".
			routeEdit.setText(getString(R.string.error_occur, Integer.toHexString(errorCode)));
			resetUI();
			stopRecordThread();
		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {

		}

	}

	/**
	 * Polls the level meter every POWER_UPDATE_INTERVAL ms. It stops rescheduling once
	 * isRecognition is false, which ends the loop.
	 */
	class UpdateVolum implements Runnable {
		@Override
		public void run() {
			if (isRecognition) {

				VoiceRecognitionClient.getInstance(A01_TransitActivity.this).getCurrentDBLevelMeter();

				handler.removeCallbacks(mUpdateVolume);
				handler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
			}
		}
	}

	private void updateRecognitionResult(Object result) {
		// Intermediate and final results arrive as a List, and only its first element is converted
		// and placed in the search box.
		if (result != null && result instanceof List) {
			List results = (List) result;
			if (results.size() > 0) {
				if (voiceType == 1) {
					routeEdit.setText(convertTextToNum(results.get(0).toString()));
				}
			}
		}
	}

	/**
	 * Converts spoken Chinese digits in a recognition result to Arabic digits. A "十" counts only
	 * in first position, where it becomes "1", so "十五" gives "15" and "二十五" gives "25"; with no digit
	 * after it, it adds "0", so "十路" gives "10路" and "二十" gives "20". Characters not in the map are
	 * kept as they are. An empty string returns "".
	 */
	private String convertTextToNum(String s) {
		// The map is rebuilt on each call; "十" maps to "1" only for the first-position case below.
		Map map = new HashMap();
		map.put("一", "1");
		map.put("二", "2");
		map.put("三", "3");
		map.put("四", "4");
		map.put("五", "5");
		map.put("六", "6");
		map.put("七", "7");
		map.put("八", "8");
		map.put("九", "9");
		map.put("十", "1");
		String r = "";
		for (int i = 0; i < s.length(); i++) {
			// For example, "三十路": 三 gives "3" at i=0, and 十 at i=1 is skipped here. The check
			// below then adds "0" because 路 is not in the map, and 路 is copied, giving "30路".
			if (i > 0 && s.substring(i, i + 1).equals("十")) {
				// 非首位的“十”跳过
			} else {
				Object z = map.get(s.substring(i, i + 1));
				if (z != null) {
					r = r + z.toString();
				} else {
					r = r + s.substring(i, i + 1);
				}
			}
			// A "十" with no digit after it gives the ones place "0".
			if (s.substring(i, i + 1).equals("十") && (i == s.length() - 1 || map.get(s.substring(i + 1, i + 2)) == null)) {
				r = r + "0";
			}
		}
		return r;
	}
}
