/*
 * Lets the user choose a start or end point for a trip, either from "my location", from saved
 * search history or from live keyword suggestions. onCreate loads history from SearchDao, reads
 * the "gettype" and "point" extras, builds the views and then the suggestion search. Typing sends
 * a suggestion request, and the async callback refills poilist and switches from the history panel
 * to the results panel. Any selection is returned to the caller through setResult with a code
 * chosen by gettype, and then the activity finishes.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.hisenses.adapter.HistorySearchPlaceAdapter;
import com.example.hisenses.adapter.PoiSearchAdapter;
import com.example.info.SearchPlace;
import com.example.tools.CleanableEditText;
import com.example.tools.CleanableEditText.OnTextClearListener;
import com.example.tools.SearchDao;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends AbActivity {
	// 定义顶部标题
	private ImageButton back_btn; // 标题-返回

	/******** 地图搜索部分 *********/
	private PoiSearch mPoiSearch = null; // 坐标搜索
	private SuggestionSearch mSuggestionSearch = null; // 关键字搜索
	private CleanableEditText edt_keywords = null; // 关键字搜索框
	private ListView lv_poi; // 列表显示关键字结果
	/**
	 * The adapter is built over this same list object, so results are cleared and re-added in
	 * place; replacing the list would leave the adapter showing stale rows.
	 */
	private List<SuggestionInfo> poilist = new ArrayList<SuggestionInfo>(); // 列表，存放搜索结果
	private PoiSearchAdapter poiadapter = null; // 自定义适配器
	private LatLng center_point; // 传入的地图中心点
	
	private ListView lv_history = null; // 列表显示搜索的历史纪录
	private LinearLayout ly_history = null; // 列表显示搜索的历史纪录
	private LinearLayout ly_poi = null; // 列表显示搜索结果
	private LinearLayout ly_myloc = null; // 我的位置
	/**
	 * "1" selects result codes 11 or 13; any other value selects 12 or 14.
	 */
	private String gettype = null; // 获取是起点还是终点
	
	private SearchDao mSearchDao = null; // 读取历史纪录的dao
	private List<SearchPlace> historylist; // 所有搜索历史
	private int historypage = 1; // 历史记录的页码
    private HistorySearchPlaceAdapter historyadpter;
    /**
     * Holds at most the first ten history entries, and its indices line up with the rows of
     * lv_history.
     */
    private List<SearchPlace> historyshowlist;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.activity_selectloc);
		// The DAO must exist before loadHistorySearch, and history must be loaded before initView,
		// which builds the history list from historylist.
		mSearchDao = new SearchDao(getApplicationContext());
        //设置顶部标题
		initTitleBar();
        //加载数据
        loadHistorySearch(); 
		gettype = getIntent().getStringExtra("gettype");
		// Used only to construct the results adapter.
		center_point = getIntent().getParcelableExtra("point");
        //初始化模块
		initView(); 
		// The suggestion instance is created after initView has wired the text watcher that uses
		// it, but still within onCreate, so it exists before any typing can reach that watcher.
		initSearch();
	}

	// Init module
	private void initSearch() {
		mPoiSearch = PoiSearch.newInstance();
		// Both callbacks are empty, and this class issues no POI search.
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult arg0) {
			}
			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {
			}
		});
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			public void onGetSuggestionResult(SuggestionResult resault) {
				// A null suggestion list leaves the current rows and panel state untouched.
				if (resault.getAllSuggestions() == null) {
					return;
				}

				if (poilist.size() > 0) {
					poilist.clear();
				}
				// Only suggestions with coordinates are kept: for example, 5 suggestions with 2
				// lacking pt give 3 rows.
				for (int i = 0; i < resault.getAllSuggestions().size(); i++) {
					if (resault.getAllSuggestions().get(i).pt != null) {
						poilist.add(resault.getAllSuggestions().get(i));
					}
				}
				// The adapter is created lazily on the first result and is only notified
				// afterwards.
				if (poiadapter == null) {
					poiadapter = new PoiSearchAdapter(
							SelectLocationActivity.this, poilist, center_point);
					lv_poi.setAdapter(poiadapter);
				} else {
					poiadapter.notifyDataSetChanged();
				}
				// Switches to the results panel even when no suggestion has coordinates, which
				// leaves an empty list.
				showpoi();
			}
		});
	}

	// Set Title Bar
	private void initTitleBar() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("选择位置");
		mAbTitleBar.setLogo(R.drawable.arrow_back);
		mAbTitleBar.setTitleBarBackground(R.color.black);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	}

	/**
	 * Init module
	 */
	private void initView() {
		// 顶部标题
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edt_keywords = (CleanableEditText) findViewById(R.id.edt_keywords);
		lv_poi = (ListView) findViewById(R.id.lv_poi);
		lv_history = (ListView) findViewById(R.id.lv_history);
		ly_myloc = (LinearLayout) findViewById(R.id.ly_myloc);
		ly_poi = (LinearLayout) findViewById(R.id.ly_poi);
		ly_history = (LinearLayout) findViewById(R.id.ly_history);
		// The screen starts on the history panel; the results panel appears only once a suggestion
		// result arrives.
		ly_poi.setVisibility(View.GONE);
		ly_history.setVisibility(View.VISIBLE);
		
		// With no history, no adapter is set and the history list stays empty.
		if( historylist != null && historylist.size() >0 ) {
			historyshowlist = new ArrayList<SearchPlace>();
			int initcount = 0;
			// Caps the shown entries at ten: 25 saved places show 10, and 4 show 4.
			if( historylist.size() < 10 ) {
				initcount = historylist.size();
			} else {
				initcount = 10;
			}
			for(int i=0;i<initcount;i++) {
				historyshowlist.add(historylist.get(i));
			}    		
    		historyadpter = new HistorySearchPlaceAdapter(getApplicationContext(),historyshowlist);
    		lv_history.setAdapter(historyadpter);
		}
		
		ly_myloc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent();
				myintent.putExtra("type", gettype);
				myintent.putExtra("key", "我的位置");
				// Returns only the fixed key text with no coordinates, using code 11 for a start
				// point and 12 otherwise.
				if (gettype.equals("1")) {
					setResult(11, myintent);
				} else {
					setResult(12, myintent);
				}
				finish();
			}
		});

		edt_keywords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A non-empty query asks for suggestions limited to the fixed city, and rows
				// arrive later in the suggestion callback.
				if (!editable.toString().equals("")) {
					mSuggestionSearch.requestSuggestion(new 
							SuggestionSearchOption().keyword(editable
									.toString()).city("贵阳市"));
				} else {
					// Emptying the text clears the rows but does not switch back to the history
					// panel.
					if (poilist != null) {
						poilist.clear();
						// 尚未收到搜索结果时适配器还未创建
						if (poiadapter != null) {
							poiadapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// 重写cleanedittext的监听
		edt_keywords.setOnTextClearListener(new OnTextClearListener() {
			@Override
			public void onTextClear(CleanableEditText arg0) {
				// The clear button empties the results and shows history again.
				if (poilist != null)
					poilist.clear();
				showhistory();
			}
		});

		lv_poi.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (poilist != null) {
					
					// Rows come only from suggestions with pt, so this check keeps the coordinate
					// reads below from failing.
					if(poilist.get(pos).pt != null) {
						//保存历史纪录。
						boolean saveresult =  saveSearchPlace(poilist.get(pos));
						// A failed history write only shows a toast; the selection is still
						// returned.
						if (!saveresult) {
							Toast.makeText(getApplicationContext(), "写入手机缓存失败，请检查软件权限！", Toast.LENGTH_LONG).show();
						}
						
						Intent myintent = new Intent();
						myintent.putExtra("type", gettype);
						myintent.putExtra("key", poilist.get(pos).key);
						myintent.putExtra("lat", poilist.get(pos).pt.latitude);
						myintent.putExtra("lon", poilist.get(pos).pt.longitude);
						System.out.println("传递的坐标和key" + poilist.get(pos).key);
						// Codes 13 and 14 carry coordinates, unlike 11 and 12 from "my location".
						if (gettype.equals("1")) {
							setResult(13, myintent);
						} else {
							setResult(14, myintent);
						}
						finish();
					}

				}
			}
		});

		lv_history.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent myintent = new Intent();
				myintent.putExtra("type", gettype);
				// Indexes historyshowlist, not historylist, because only the shown subset backs
				// the rows.
				myintent.putExtra("key", historyshowlist.get(pos).getKey());
				myintent.putExtra("lat", historyshowlist.get(pos).getLatitude());
				myintent.putExtra("lon", historyshowlist.get(pos).getLongitude());
				if (gettype.equals("1")) {
					setResult(13, myintent);
				} else {
					setResult(14, myintent);
				}
				finish();
			}
		});
	}
	
	//保存历史纪录
	private boolean saveSearchPlace(SuggestionInfo place) {
		// Opens a writable connection for a single insert and closes it straight after, so no
		// connection stays open between selections.
		SearchPlace searchplace = new SearchPlace(place.key, place.pt.latitude, place.pt.longitude);
		mSearchDao.startWritableDatabase(false);
		long insert = mSearchDao.insert(searchplace);
		mSearchDao.closeDatabase(true);
		// An insert id of -1 is treated as a failed write.
		if(insert==-1) {
			return false;
		} else {
			return true;
		}
	}
	
	//加载数据库中保存的全部匹配
	private void loadHistorySearch() {
		// Reads the full history once at startup; later saves are not reflected until the activity
		// is opened again.
		mSearchDao.startReadableDatabase(true);
		historylist = mSearchDao.queryList();
		mSearchDao.closeDatabase(true);
	}
	
	// 清除所有匹配历史记录
	private void DeleteHistory() {
		mSearchDao.deleteAll();
		mSearchDao.closeDatabase(true);
	}

	// 显示搜索结果
	private void showpoi() {
		// showpoi and showhistory keep exactly one of the two panels visible.
		ly_history.setVisibility(View.GONE);
		ly_poi.setVisibility(View.VISIBLE);
	}

	// 显示历史纪录
	private void showhistory() {
		ly_history.setVisibility(View.VISIBLE);
		ly_poi.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Releases both search instances before the activity is torn down.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
}
