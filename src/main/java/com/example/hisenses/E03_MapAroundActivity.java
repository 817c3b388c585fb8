/*
 * Lists places around a centre point and hands the chosen one back to the calling screen. For the
 * keywords IC card top-up, bus stations and bike rental, the list is built from lists held in
 * SlidingMenuLeftActivity. For any other keyword, it is fetched page by page from Baidu's nearby
 * POI search. Both paths append to poilist, which backs MyListAdapter. load_Index and totalPage
 * drive paging through onLoadMore and onGetPoiResult. Tapping a row returns its name, address,
 * location and 1-based index through setResult, then finishes.
 */
package com.example.hisenses;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.e2future.widget.MarqueeTextView;
import com.example.info.CycleInfo;
import com.example.info.ICInfo;
import com.example.info.StaInfo;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//搜索周边,点击选择地点后回到地图页
public class E03_MapAroundActivity extends AbActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener{
	MapView mMapView;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch=null;
	private ImageButton back_btn;
	private MarqueeTextView textView1;
	private AbPullListView mAbPullListView=null;
	/**
	 * Search keyword from the "keyStr" extra; initView calls equals on it, so the extra must be
	 * present.
	 */
	private String keyStr="";
	/**
	 * Zero-based number of the last page requested from the nearby search.
	 */
	private int load_Index = 0;
	private LatLng centerpoint;//搜索周边的地理中心点
	private int distanse=1000;//默认搜索周边1000米
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Single list behind the adapter; local lists and every search page are appended here in
	 * order.
	 */
	private List<PoiInfo> poilist= new ArrayList<PoiInfo>();
	private MyListAdapter myListAdapter;
	/**
	 * Page count from the latest successful search; it stays 0 for the locally built lists.
	 */
	private int  totalPage=0;
	private PoiResult result;
	private UiSettings mUiSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_around);
		// Must run before initView, which may start a search on mPoiSearch straight away.
		initMap();
		initView();
	
	}
	
	/**
	 * 初始化POI检索
	 */
	private void initMap()
	{
		try {
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	public void onGetPoiResult(PoiResult result) {
		// On a failed or missing result, load-more is switched off and both indicators are stopped
		// so the list no longer waits.
		if(result==null||result.error!=SearchResult.ERRORNO.NO_ERROR)
		{
			mAbPullListView.setPullLoadEnable(false);
			mAbPullListView.stopLoadMore();
			mAbPullListView.stopRefresh();
		}
		else if(result.error==SearchResult.ERRORNO.NO_ERROR)
		{
			totalPage=result.getTotalPageNum();
			// Pages are appended, so the list grows as the user scrolls further down.
			poilist.addAll(result.getAllPoi());
			// The first successful page creates and attaches the adapter; later pages only refresh
			// it.
			if(myListAdapter==null)
			{
				myListAdapter=new MyListAdapter();
				mAbPullListView.setAdapter(myListAdapter);
			}else{
				myListAdapter.notifyDataSetChanged();	
			}
			mAbPullListView.stopLoadMore();
			mAbPullListView.stopRefresh();
			
			// A page with fewer than 10 entries is treated as the last; for example, 7 entries
			// turns load-more off, while 10 keeps it on.
			if(result.getAllPoi().size()<10)
			{
				System.out.println("小于10条了");
				 mAbPullListView.setPullLoadEnable(false);
			}else{
				 mAbPullListView.setPullLoadEnable(true);
			}
	
		}
		
		
		
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, result.getName() + ": "
					+ result.getAddress(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void initView() {
		Intent intent = this.getIntent();
		keyStr = intent.getStringExtra("keyStr") ;
		centerpoint = intent.getParcelableExtra("centerpoint");
		// Radius in metres, falling back to 1000 when the caller sets none.
		distanse=intent.getIntExtra("distanse", 1000);
		back_btn=(ImageButton)findViewById(R.id.back_btn);
		textView1=(MarqueeTextView)findViewById(R.id.textView1);
		textView1.setText("周边信息");
		
		mAbPullListView=(AbPullListView)findViewById(R.id.search_ls);
		// 关闭下拉刷新,开启上拉加载
		mAbPullListView.setPullRefreshEnable(false);
		mAbPullListView.setPullLoadEnable(true);
		// 设置进度条的样式
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				E03_MapAroundActivity.this.finish();
			}
		});
		
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				
				// Restarts from page 0 with an empty list, so old results are not mixed with new
				// ones.
				if(poilist.size()>0)
				{
					poilist.clear();
				}
				load_Index=0;
				mPoiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword(keyStr).location(centerpoint)
				.pageNum(load_Index)
				.radius(distanse));
			}

			@Override
			public void onLoadMore() {
				// The index is raised before the check; with totalPage 3, pages 0, 1 and 2 load,
				// and reaching 3 only stops the footer.
				load_Index++;
				if(load_Index<totalPage)
				{
					mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(keyStr).location(centerpoint)
					.pageNum(load_Index)
					.radius(distanse));
			
				}else{
					System.out.println("最后一页");
            	 mAbPullListView.stopLoadMore();
            	 
				}
			}
		});
		
		// These three keywords are served from lists held in SlidingMenuLeftActivity with no
		// search. Because totalPage stays 0, onLoadMore then only stops the footer. If the list is
		// null or empty, no adapter is set and the list stays blank.
		if(keyStr.equals("IC卡充值"))
		{
			LinkedList<ICInfo> ics=SlidingMenuLeftActivity.ics;
			if(ics!=null&&ics.size()>0)
			{
			for (int i=0;i<ics.size();i++)
			{
				PoiInfo piInfo=new PoiInfo();
				piInfo.name=ics.get(i).getICPosName();
				piInfo.address=ics.get(i).getAddress();
				// Each entry's position is copied into a new LatLng so the row can return it as
				// the selected point.
				LatLng ll=new LatLng(ics.get(i).getICPosition().getLatitude(), ics.get(i).getICPosition().getLongitude());
				piInfo.location=ll;
				poilist.add(piInfo);
			}
			myListAdapter=new MyListAdapter();
			mAbPullListView.setAdapter(myListAdapter);
			}
		}else if(keyStr.equals("公交站点"))
		{
			LinkedList<StaInfo> sta=SlidingMenuLeftActivity.stas;
	        if(sta!=null&&sta.size()>0)
	        {
	        	for(int i=0;i<sta.size();i++)
	        	{
	        		PoiInfo piInfo=new PoiInfo();
					piInfo.name=sta.get(i).getStationName();
					piInfo.address=sta.get(i).getStationMemo();
					LatLng ll=new LatLng(sta.get(i).getStationPostion().getLatitude(),sta.get(i).getStationPostion().getLongitude() );
					piInfo.location=ll;
					poilist.add(piInfo);
				}
				myListAdapter=new MyListAdapter();
				mAbPullListView.setAdapter(myListAdapter);
			}
	        
	        
		}else if(keyStr.equals("自行车租赁")){
			LinkedList<CycleInfo> cycles=SlidingMenuLeftActivity.cycs;
			if(cycles!=null&&cycles.size()>0)
			{
				for(int i=0;i<cycles.size();i++)
				{
					PoiInfo piInfo=new PoiInfo();
					piInfo.name=cycles.get(i).getHireCycleName();
					piInfo.address=cycles.get(i).getHireCycleMemo();
					LatLng ll= new LatLng(cycles.get(i).getHireCyclePosition().getLatitude(), cycles.get(i).getHireCyclePosition().getLongitude());
					piInfo.location=ll;
					poilist.add(piInfo);
				}
				myListAdapter=new MyListAdapter();
				mAbPullListView.setAdapter(myListAdapter);
			}		
		}else{
			// Any other keyword fetches page 0 by search; the result arrives later in
			// onGetPoiResult.
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
			.keyword(keyStr).location(centerpoint)
			.pageNum(load_Index)
			.radius(distanse));
		}

	}
	 
	/**
	 * 构造android.widget.BaseAdapter抽象类的实现类myAdapter
	 */
	class MyListAdapter extends BaseAdapter {
		public MyListAdapter() {
		}

	

		/**
		 * 获取列表项中组件对象viewHolder，依次实例化组件，并设置监听器。
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Row views are recycled: a new row inflates the layout and caches its views in a
			// ViewHolder tag, and a reused row reads them back.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.search_list_item, null);		
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.address= (TextView) convertView.findViewById(R.id.tv_address);	
				holder.range= (TextView) convertView.findViewById(R.id.tv_range);
				holder.all=(RelativeLayout) convertView.findViewById(R.id.tv_all);
				holder.iv_icon=(TextView)convertView.findViewById(R.id.iv_icon);		
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are numbered from 1, which matches the "index" value returned on selection.
			holder.iv_icon.setText(String.valueOf(position+1));
			holder.title.setText(poilist.get(position).name);
			
			holder.address.setText(poilist.get(position).address);
			
			// The listener is set on every bind so a recycled row uses its current position, not
			// the one it was first built for.
			holder.all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					 Intent intent = new Intent();
					 Bundle bundle = new Bundle();
					System.out.println("传递的title是"+poilist.get(position).name);
					 // The caller reads "mar_title", "mar_adress", "point" and "index" from the
					 // result extras.
					 bundle.putString("mar_title", poilist.get(position).name);
					 bundle.putString("mar_adress", poilist.get(position).address);
					 bundle.putParcelable("point",poilist.get(position).location);
					 bundle.putInt("index", position+1);
					 intent.putExtras(bundle);
					 E03_MapAroundActivity.this.setResult(RESULT_OK, intent);
					 finish();
				}
			});
		
			return convertView;
		}

		@Override
		public int getCount() {
			return poilist.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * ViewHolder用来缓存列表项中的组件对象
	 */
	public final class ViewHolder {
	    public RelativeLayout all;       
		public TextView title;   //标题
		public TextView address;//地址
		public TextView range;  //范围
		public TextView iv_icon;
	
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the search instance before the activity itself is torn down.
		mPoiSearch.destroy();
	    super.onDestroy();
	}

}
