package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.RealtimeInfo;
import com.example.info.StationRealTimeInfo;

import java.util.List;

/**
 * 站点的线路实时信息：每行显示一条线路名和离本站最近车辆的预报。
 */
public class StationInfoAdapter extends BaseAdapter {
	private Context context;
	private List<StationRealTimeInfo> list;

	public StationInfoAdapter(Context context, List<StationRealTimeInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent,
					false);
		}
		StationRealTimeInfo info = list.get(position);
		TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
		TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
		text1.setText(info.getRouteName());
		text1.setTextColor(Color.BLACK);
		text2.setTextColor(Color.DKGRAY);
		List<RealtimeInfo> buses = info.getRealtimeInfoList();
		if (buses != null && buses.size() > 0) {
			text2.setText(buses.get(0).getArriveStaName() + "  " + buses.get(0).getForeCastInfo2());
		} else {
			text2.setText("暂无车辆");
		}
		return convertView;
	}
}
