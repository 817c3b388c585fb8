/*
 * Lists the routes serving a station in the two-line system row: the route name, then the forecast
 * for the first bus in that route's real-time list.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;

import com.example.info.RealtimeInfo;
import com.example.info.StationRealTimeInfo;

import java.util.List;

/**
 * 站点的线路实时信息：每行显示一条线路名和离本站最近车辆的预报。
 */
public class StationInfoAdapter extends ItemAdapter<StationRealTimeInfo> {
	public StationInfoAdapter(Context context, List<StationRealTimeInfo> list) {
		super(context, list, android.R.layout.simple_list_item_2);
	}

	@Override
	void bind(View row, StationRealTimeInfo info, int position) {
		List<RealtimeInfo> buses = info.getRealtimeInfoList();
		// A null or empty bus list shows 暂无车辆; otherwise only the first entry is shown.
		lines(row, info.getRouteName(), buses != null && buses.size() > 0
				? buses.get(0).getArriveStaName() + "  " + buses.get(0).getForeCastInfo2() : "暂无车辆");
	}
}
