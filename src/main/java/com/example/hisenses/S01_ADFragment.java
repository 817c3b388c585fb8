/*
 * Shows a pull-to-refresh, load-more list of advertisement entries fetched ten per page. Two task
 * items share list, newList, currentPage and jStr through the shared AbTaskQueue. In each, get()
 * pauses, downloads and parses a page into newList, then update() applies it to the adapter's list
 * and stops the matching spinner. The refresh task resets to page 1 and replaces the rows, while
 * the load-more task advances the page and appends. The refresh task also runs once as soon as the
 * list is set up.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.example.hisenses.adapter.ADListAdapter;
import com.example.info.ADDateInfo;
import com.example.info.ADInfo;
import com.example.tools.AD;
import com.example.tools.HttpHelper;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

public class S01_ADFragment extends Fragment {	
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	private String jStr;//JSON字符串
	/**
	 * Last page requested: refresh sets it to 1, and load-more increments it and steps back when
	 * its request fails.
	 */
	private int currentPage;
	private AbPullListView mAbPullListView = null;
	/**
	 * list is the adapter's backing list, so it is changed in place and followed by
	 * notifyDataSetChanged. newList carries the latest page from get() to update().
	 */
	private List<ADDateInfo> list,newList;
	private ADListAdapter myListViewAdapter = null;
	private AbTaskQueue mAbTaskQueue = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mActivity = getActivity();
		mInflater = inflater;
		View view=inflater.inflate(R.layout.activity_ad_list, null);
		mAbPullListView = (AbPullListView) view.findViewById(R.id.myListView1);
		initUI();
		initListView();
		return view;
	}
	
	
	private void initUI(){
		mAbTaskQueue = AbTaskQueue.getInstance();
		
		//设置可以下拉刷新
	    mAbPullListView.setPullRefreshEnable(true);
	    //设置可以加载更多
	    mAbPullListView.setPullLoadEnable(true);
        //显示进度条
	    mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    mAbPullListView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	protected void initListView() {
		list = new ArrayList<ADDateInfo>();
		// The adapter is built over this same list instance, which is why it is never reassigned.
		myListViewAdapter = new ADListAdapter(mActivity, list,
				R.layout.item_ad,new String[] {},new int[] {},"1");
		mAbPullListView.setAdapter(myListViewAdapter);
		AbTaskItem item1 = new AbTaskItem();
		item1.listener = new AbTaskListener(){
			@Override
			public void update() {
				// newList is null only after a failed fetch (see get()): the rows shown stay and the
				// user is told.
				if(newList==null){
					T.showShort(mActivity, "网络异常");
				}else{
					// A successful refresh drops all old rows, even when the new page turns out
					// empty.
					list.clear();
				}
				if(newList!=null&&newList.size()>0){
					list.addAll(newList);
					newList.clear();
				}
				myListViewAdapter.notifyDataSetChanged();
				mAbPullListView.stopRefresh();
			}
			
			@Override
	        public void get() {
	        	//download
	        	try {
					// Each request waits one second before it is sent.
					Thread.sleep(1000);
					currentPage=1;
					jStr = HttpHelper.getServerGetResult(AD.getCityData(String.valueOf(currentPage), "10"));
					Gson gson = new Gson();
					ADInfo adInfo = gson.fromJson(jStr, ADInfo.class);
					newList=adInfo.getData();
	        	} catch (Exception e) {
	        		newList=null;
	        	}
			}
		};
		
		AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener(){
			@Override
			public void update() {
				// Only a non-empty page is appended; the footer spinner stops either way.
				if(newList!=null&&newList.size()>0){
					list.addAll(newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}
				mAbPullListView.stopLoadMore();
			}
			
			@Override
	        public void get() { 
				try {
					// The page is advanced before the request, so a failure can step it back. If
					// page 3 fails, currentPage returns to 2 and the next load-more retries 3.
					currentPage++;
					Thread.sleep(1000);
					jStr = HttpHelper.getServerGetResult(AD.getCityData(String.valueOf(currentPage), "10"));
					Gson gson = new Gson();
					ADInfo adInfo = gson.fromJson(jStr, ADInfo.class);
					newList=adInfo.getData();
	        	} catch (Exception e) {
	        		currentPage--;
	        		// On failure newList is emptied instead of nulled, so update() appends nothing
	        		// and shows no message.
	        		if(newList!=null){
	        			newList.clear();
	        		}
	        	}
			}
		};
		
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() { 
				mAbTaskQueue.execute(item1);
			}
			@Override
			public void onLoadMore() { 
				mAbTaskQueue.execute(item2);
			}
		});
		// Loads the first page once without waiting for a pull.
		mAbTaskQueue.execute(item1);
	}
}
