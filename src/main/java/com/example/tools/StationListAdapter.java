/*
 * Binds a list of similar-station records to rows showing number, name and distance. setInfoList
 * replaces the list and a null list yields no rows. Row views are recycled through a view cache
 * held in each row's tag.
 */
package com.example.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e2future.widget.MarqueeTextView;
import com.example.info.SimilarStationInfo;
import com.hisense.gybus.R;

import java.text.DecimalFormat;
import java.util.List;

public class StationListAdapter  extends BaseAdapter {
	
	private Context context;
	private List<SimilarStationInfo> SimilarStationInfoList;
	
	private DecimalFormat df = new DecimalFormat("0.0");
	
	public StationListAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return SimilarStationInfoList == null ? 0:SimilarStationInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return  SimilarStationInfoList != null ? SimilarStationInfoList.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache = null;
		View mView = convertView;
		if(mView == null)
		{
			viewCache = new ItemViewCache();
			mView = LayoutInflater.from(context).inflate(R.layout.station_listview, null);
			viewCache.StationName = (MarqueeTextView) mView.findViewById(R.id.name);
			viewCache.StationID = (TextView) mView.findViewById(R.id.number);
			viewCache.StationMemo = (TextView) mView.findViewById(R.id.memo);
			viewCache.distance = (TextView) mView.findViewById(R.id.distance);
			mView.setTag(viewCache);
		}
		else
		{
			viewCache = (ItemViewCache) mView.getTag();
		}
		viewCache.StationID.setText(SimilarStationInfoList.get(position).getStationID()+"");
		viewCache.StationName.setText(SimilarStationInfoList.get(position).getStationName().toString());
		viewCache.StationMemo.setText("("+SimilarStationInfoList.get(position).getStationMemo().toString()+")");
		// The memo text is still filled in but then hidden, so no row ever shows it.
		viewCache.StationMemo.setVisibility(View.GONE);
		// Distance is formatted to one decimal place and followed by the kilometre unit, so 0.346
		// is shown as 0.3.
		viewCache.distance.setText(df.format(SimilarStationInfoList.get(position).getDistance())+"公里");
		return mView;
	}
	
	/**
	 * Only stores the reference; the caller must notify the adapter so the rows redraw from the
	 * new list.
	 */
	public void setInfoList(List<SimilarStationInfo> datasource){
		SimilarStationInfoList = datasource;
	}
	
	/**
	 * Child views of one row, set as the row's tag when the row is first inflated.
	 */
	public class ItemViewCache{
		public MarqueeTextView StationName;
		public TextView StationID;
		public TextView StationMemo;
		public TextView distance;
	}
}
